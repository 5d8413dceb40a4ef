/*
 * Builds a 121 by 248 shape from 15 points and eight triangles, drawn between 60 and 150 percent
 * before screen adjustment.
 */
package game.graphics;

public final class SpriteShapeNarrow extends PolygonShape
{
    public SpriteShapeNarrow()
    {
        super(121, 248);
        points = new int[][] {
            new int[] { 77, 0 },
            new int[] { 121, 98 },
            new int[] { 0, 42 },
            new int[] { 27, 132 },
            new int[] { 32, 130 },
            new int[] { 115, 101 },
            new int[] { 107, 248 },
            new int[] { 27, 247 },
            new int[] { 54, 166 },
            new int[] { 101, 166 },
            new int[] { 93, 204 },
            new int[] { 49, 203 },
            new int[] { 10, 57 },
            new int[] { 31, 120 },
            new int[] { 4, 138 } };
        // Each color appears on two triangles sharing two points, so each pair fills one
        // quadrilateral: 1,2,3 and 2,3,4 cover 1-2-4-3.
        addTriangleIndexed(1, 2, 3, 0xbfbfbf);
        addTriangleIndexed(2, 3, 4, 0xbfbfbf);
        addTriangleIndexed(13, 15, 8, 0x7c9eb0);
        addTriangleIndexed(13, 14, 8, 0x7c9eb0);
        addTriangleIndexed(9, 10, 11, 0x24333b);
        addTriangleIndexed(9, 11, 12, 0x24333b);
        addTriangleIndexed(5, 6, 8, 0x344a56);
        addTriangleIndexed(6, 7, 8, 0x344a56);
        // The table is only needed while adding triangles, so it is dropped.
        points = null;
        endScale = 150;
        startScale = 60;
        scaleToScreen();
    }
}
