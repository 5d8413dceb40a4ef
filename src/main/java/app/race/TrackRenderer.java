package app.race;

import javax.microedition.lcdui.Graphics;

/**
 * Grass and road surface, drawn under the roadBG overlay. The road runs between the road-edge
 * path (gaugeLimits, laneOffsets) and its mirror; its segments are shaded in turn, and the
 * shading moves down one segment every speedLevel frames, with the edge markers.
 */
public final class TrackRenderer {

    private static int phase;
    private static int ticks;

    public static void init() {
        phase = 0;
        ticks = 0;
    }

    public static void update() {
        if (++ticks >= RaceScreen.getSpeedLevel()) {
            ticks = 0;
            // The phase flips every speedLevel frames, the period of an Event's segment, so the
            // shading moves with the markers.
            phase ^= 1;
        }
    }

    public static void paint(Graphics g) {
        int w = GameAssets.screenWidth;
        g.setColor(0x2E7D32);
        // Grass covers the whole screen first, and the road is drawn over it.
        g.fillRect(0, 0, w, GameAssets.screenHeight);
        for (int i = 0; i < GameAssets.laneCount - 1; i++) {
            int xTop = GameAssets.gaugeLimits[i];
            int yTop = GameAssets.laneOffsets[i];
            int xBottom = GameAssets.gaugeLimits[i + 1];
            int yBottom = GameAssets.laneOffsets[i + 1];
            // Neighbouring segments take different shades, and the phase swaps them.
            g.setColor(((i + phase) & 1) == 0 ? 0x555555 : 0x606060);
            // The two triangles fill the trapezoid between the edge at x and its mirror w - x.
            g.fillTriangle(xTop, yTop, w - xTop, yTop, xBottom, yBottom);
            g.fillTriangle(w - xTop, yTop, w - xBottom, yBottom, xBottom, yBottom);
        }
    }
}
