/*
 * Builds a 140 by 200 shape from nine triangles given as raw coordinates, keeping the default 50
 * to 100 percent scale range.
 */
package game.graphics;

public final class SpriteShapeSmall extends PolygonShape
{

    public SpriteShapeSmall()
    {
        super(140, 200);
        // Added first, so drawn last and on top.
        addTriangle(79, 0, 140, 55, 118, 150, 0xbc4640);
        addTriangle(79, 0, 118, 150, 52, 96, 0xbc4640);
        addTriangle(79, 0, 52, 96, 37, 43, 0xdd726c);
        addTriangle(37, 43, 52, 96, 0, 148, 0xdd726c);
        addTriangle(0, 148, 52, 96, 118, 150, 0x65573d);
        addTriangle(4, 148, 4, 200, 118, 150, 0x65573d);
        addTriangle(4, 200, 118, 150, 118, 200, 0x65573d);
        addTriangle(118, 150, 118, 200, 135, 105, 0x65573d);
        addTriangle(118, 150, 135, 105, 135, 64, 0x65573d);
        scaleToScreen();
    }
}
