/*
 * Draws a flat shape made of colored triangles, scaled, centered and optionally mirrored around a
 * point. Subclass constructors fill a 1-based points table and add triangles from it. They then
 * set startScale and endScale and call scaleToScreen. paint later picks a percentage between those
 * two scales and fills every stored triangle.
 */
package game.graphics;

import app.race.GameAssets;
import util.DeviceUtil;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class PolygonShape
{

    public PolygonShape(int baseWidth, int baseHeight)
    {
        triangles = new Vector();
        width = baseWidth;
        height = baseHeight;
    }

    public final void addTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color)
    {
        // Inserting at the front makes paint fill the last added triangle first, so the first
        // added one ends up on top.
        triangles.insertElementAt(new Triangle(x1, y1, x2, y2, x3, y3, color), 0);
    }

    public final void addTriangleIndexed(int t1, int t2, int t3, int color)
    {
        // Indices are 1-based into points, so points must be set first; 0 or a value past its
        // length throws.
        t1--;
        t2--;
        t3--;
        addTriangle(points[t1][0], points[t1][1],
                    points[t2][0], points[t2][1],
                    points[t3][0], points[t3][1], color);
    }

    public final void paint(Graphics g, int x, int y, int scale, int targetScale, boolean mirrorX, int alignment)
    {
        // The percentage moves from startScale toward endScale as scale nears targetScale: with 50
        // and 100, scale 3 of 6 gives 50 + 50*3/6 = 75. A targetScale of 0 throws.
        int ts = ((startScale + ((endScale - startScale) * scale) / targetScale));
        int cwidth = (width * ts) / 100;
        int cheight = (height * ts) / 100;
        int xi = 0;
        for(; xi < triangles.size(); xi++)
        {
            Triangle triangle = (Triangle)triangles.elementAt(xi);

            int px0 = x - (cwidth >> 1);
            // Mirrored points are drawn at px0 minus their scaled x, so the shape grows leftward
            // from px0: with cwidth 100 and x 200, the normal shape spans 150 to 250 and the
            // mirrored one 175 to 275.
            if(mirrorX)
                px0 = (x - (cwidth >> 1) + cwidth) + (cwidth >> 2);
            if(alignment == 0)
                px0 -= cwidth >> 1;
            else if(alignment == 1)
                px0 += cwidth >> 1;

            int py0 = (y - (cheight >> 1));
            g.setColor(triangle.color);

            if(mirrorX)
                g.fillTriangle(px0 + (triangle.x1 * ts) / 100 - 2 * ((px0 + (triangle.x1 * ts) / 100) - px0), py0 + (triangle.y1 * ts) / 100, px0 + (triangle.x2 * ts) / 100 - 2 * ((px0 + (triangle.x2 * ts) / 100) - px0), py0 + (triangle.y2 * ts) / 100, px0 + (triangle.x3 * ts) / 100 - 2 * ((px0 + (triangle.x3 * ts) / 100) - px0), py0 + (triangle.y3 * ts) / 100);
            else
                g.fillTriangle(px0 + (triangle.x1 * ts) / 100, py0 + (triangle.y1 * ts) / 100, px0 + (triangle.x2 * ts) / 100, py0 + (triangle.y2 * ts) / 100, px0 + (triangle.x3 * ts) / 100, py0 + (triangle.y3 * ts) / 100);
        }
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    protected final void scaleToScreen()
    {
        // Percent by which the screen exceeds a 360 by 640 baseline, taking the larger axis: 480
        // by 800 gives 33 and 25, so 33 is used.
        int widthRatio = (100 * (GameAssets.screenWidth - 360)) / 360;
        int heightRatio = (100 * (GameAssets.screenHeight - 640)) / 640;
        endScale = DeviceUtil.scale(endScale, Math.max(widthRatio, heightRatio));
        startScale = DeviceUtil.scale(startScale, Math.max(widthRatio, heightRatio));
    }

    int points[][];
    private Vector triangles;
    private int width;
    private int height;
    int endScale = 100;
    int startScale = 50;
}
