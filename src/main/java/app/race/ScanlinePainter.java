/*
 * Draws horizontal lines on every second row of a band, white at the top and bottom edges and
 * black between them.
 */
package app.race;

import javax.microedition.lcdui.Graphics;

public final class ScanlinePainter {

    public static void drawStripes(Graphics g, int x, int y, int width, int verticalPadding) {
        for (int i = y; i <= y + verticalPadding; i += 2) {
            if (i == y) {
                g.setColor(16777215);
                g.drawLine(x, i, x + width, i);
            } else if (i == (y + verticalPadding) || i == (y + verticalPadding) - 1) {
                g.setColor(16777215);
                g.drawLine(x, i, x + width, i);
            } else {
                g.setColor(0);
                g.drawLine(x, i, x + width, i);
            }
        }
    }
}
