/*
 * Builds a 315 by 561 shape from 15 points and ten triangles in five same-colored pairs, scaled
 * between 30 and 90 percent.
 */
package game.graphics;

public final class SpriteShapeTall extends PolygonShape
{
    public SpriteShapeTall()
    {
        super(315, 561);
        points = new int[][] {
            new int[] { 0, 0 },
            new int[] { 315, 141 },
            new int[] { 220, 0 },
            new int[] { 51, 142 },
            new int[] { 50, 561 },
            new int[] { 0, 261 },
            new int[] { 315, 561 },
            new int[] { 159, 395 },
            new int[] { 100, 473 },
            new int[] { 100, 395 },
            new int[] { 159, 473 },
            new int[] { 100, 217 },
            new int[] { 159, 217 },
            new int[] { 100, 295 },
            new int[] { 159, 295 } };
        addTriangleIndexed(1, 3, 2, 0x767574);
        addTriangleIndexed(1, 4, 2, 0x767574);
        addTriangleIndexed(1, 4, 5, 0xccc9c2);
        addTriangleIndexed(1, 6, 5, 0xccc9c2);
        addTriangleIndexed(8, 10, 9, 0x585756);
        addTriangleIndexed(8, 11, 9, 0x585756);
        addTriangleIndexed(13, 12, 14, 0x585756);
        addTriangleIndexed(13, 15, 14, 0x585756);
        // These two are added last, so paint fills them first and every earlier pair covers them
        // where they overlap.
        addTriangleIndexed(2, 4, 5, 0x8b8a88);
        addTriangleIndexed(2, 7, 5, 0x8b8a88);
        points = null;
        // At scale 0, ts is 30 and the shape is 315*30/100 = 94 pixels wide before screen
        // adjustment.
        endScale = 90;
        startScale = 30;
        scaleToScreen();
    }
}
