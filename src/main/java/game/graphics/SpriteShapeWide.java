/*
 * Builds a 409 by 206 shape from 16 points and twelve triangles in six same-colored pairs, with
 * the widest scale range of these shapes, 10 to 120 percent.
 */
package game.graphics;

public final class SpriteShapeWide extends PolygonShape
{
    public SpriteShapeWide()
    {
        super(409, 206);
        points = new int[][] {
            new int[] { 400, 0 },
            new int[] { 409, 21 },
            new int[] { 7, 0 },
            new int[] { 0, 21 },
            new int[] { 28, 205 },
            new int[] { 28, 21 },
            new int[] { 37, 153 },
            new int[] { 37, 45 },
            new int[] { 0, 205 },
            new int[] { 378, 205 },
            new int[] { 409, 205 },
            new int[] { 369, 148 },
            new int[] { 378, 21 },
            new int[] { 378, 45 },
            new int[] { 369, 45 },
            new int[] { 28, 45 } };
        // The first pair added is drawn last, on top of the others.
        addTriangleIndexed(1, 2, 4, 0xc0b5b5);
        addTriangleIndexed(1, 3, 4, 0xc0b5b5);
        addTriangleIndexed(4, 9, 5, 0x342e2e);
        addTriangleIndexed(4, 5, 6, 0x342e2e);
        addTriangleIndexed(5, 7, 16, 0x181010);
        addTriangleIndexed(7, 8, 16, 0x181010);
        addTriangleIndexed(6, 14, 16, 0x342e2e);
        addTriangleIndexed(6, 13, 14, 0x342e2e);
        addTriangleIndexed(12, 15, 14, 0xc0b5b5);
        addTriangleIndexed(12, 10, 14, 0xc0b5b5);
        addTriangleIndexed(13, 10, 11, 0x342e2e);
        addTriangleIndexed(13, 11, 2, 0x342e2e);
        points = null;

        endScale = 120;
        // Halfway, scale 1 of 2 gives ts = 10 + 110*1/2 = 65, so the shape is 409*65/100 = 265
        // pixels wide before screen adjustment.
        startScale = 10;

        scaleToScreen();
    }
}
