/*
 * Slides a text panel in from one edge of its container or of the info panel back to where it
 * stood when begin ran, optionally fading in. begin saves the origin through super.begin, derives
 * the speed from the distance, then parks the panel just outside the edge; update moves it back
 * each frame after the delay. Because it is not anchored, finishing restores the saved position
 * and alpha exactly.
 */
package app.motion;

import ui.InfoPanel;
import ui.LayoutUtil;

public final class EdgeSlide extends SlideMotion {
    private int direction;
    private int speedMode;
    private int step = 5;
    private int speed;
    private int boundMode;
    private int limitX;
    private int limitY;
    private int startDelay;
    private int delayCounter;
    private boolean snap;
    private int offset;

    // public methods
    @Override
    public final void begin() {
        // Must run before the panel is moved to the edge, because it records the origin position
        // and alpha that the slide aims for and that finishing restores.
        super.begin();

        int gx, gy;
        // gx and gy are the start position in the same frame as the limits: local for the
        // container, absolute for the info panel.
        if (boundMode == 1 && target.getContainer() != null) {
            limitX = target.getContainer().getWidth();
                limitY = target.getContainer().getHeight();
            gx = target.getX(); gy = target.getY();
        } else {
            limitX = InfoPanel.width;
                limitY = InfoPanel.height;
                gx = LayoutUtil.absoluteX(target);
                gy = LayoutUtil.absoluteY(target);
        }

        if (speedMode == 0) switch (direction) { // speed covers the distance in `step` frames
            case 0: speed = (limitX - gx) / step; break; // até à borda direita
            case 1: speed = (gx + target.getWidth()) / step; break; // até à borda esquerda
            case 2: speed = (limitY - gy) / step; break; // até ao fundo
            case 3: speed = (gy + target.getHeight()) / step; break; // até ao topo
        } else speed = step; // fixed speed

        // Places the panel outside the edge the slide starts from: direction 0 starts at the right
        // limit and moves left, 1 starts left of zero and moves right, 2 starts below and 3 above.
        switch (direction) {
            case 0: target.setX(limitX - LayoutUtil.offsetX(target)); break;
            case 1: target.setX(-target.getWidth() - LayoutUtil.offsetX(target)); break;
            case 2: target.setY(limitY - LayoutUtil.offsetY(target)); break;
            case 3: target.setY(-target.getHeight() - LayoutUtil.offsetY(target)); break;
        }

        // The delay is armed after positioning, so the panel waits at the edge, transparent when
        // snap is set.
        delayCounter = startDelay;
        if (snap) target.setAlpha(0);
    }

    @Override
    public final void update() {
        if (delayCounter > 0) { delayCounter--; return; }

        if (snap) target.setAlpha(target.getAlpha() + offset);

        int gx, gy;
        switch (direction) {
            case 0:
                // Example: starting at X 323 with origin 100 and step 5, speed is 44; the panel
                // goes 279, 235, 191, 147, 103, and the next move to 59 fails the test, so
                // finishing restores X 100 and covers the 3-pixel remainder.
                gx = target.getX() - speed;
                if (boundMode == 1) {
                    // The failing step is not applied; restoreOrigin inside setFinished puts the
                    // panel on its origin instead.
                    if (gx > originX) target.setX(gx);
                    else setFinished(true);
                } else if (LayoutUtil.absoluteX(target) - speed > extentX) target.setX(gx);
                else setFinished(true);
                break;
            case 1:
                gx = target.getX() + speed;
                if (boundMode == 1) {
                    if (gx < originX) target.setX(gx);
                    else setFinished(true);
                } else if (LayoutUtil.absoluteX(target) + speed < extentX) target.setX(gx);
                else setFinished(true);
                break;
            case 2:
                gy = target.getY() - speed;
                if (boundMode == 1) {
                    if (gy > originY) target.setY(gy);
                    else setFinished(true);
                } else {
                    if (LayoutUtil.absoluteY(target) - speed > extentY) target.setY(gy);
                    else setFinished(true);
                }
                break;
            case 3:
                gy = target.getY() + speed;
                if (boundMode == 1) {
                    if (gy < originY) target.setY(gy);
                    else setFinished(true);
                } else {
                    if (LayoutUtil.absoluteY(target) + speed < extentY) target.setY(gy);
                    else setFinished(true);
                }
                break;
        }
    }

    @Override
    public final java.io.ByteArrayInputStream readParams(java.io.ByteArrayInputStream in) throws java.io.IOException {
        // Same layout as EdgeBounce: five one-byte values, a boolean and a signed two-byte alpha
        // offset; the stream is closed and null returned.
        direction  = LayoutUtil.readUnsigned(in, 1);
        speedMode  = LayoutUtil.readUnsigned(in, 1);
        step       = LayoutUtil.readUnsigned(in, 1);
        boundMode  = LayoutUtil.readUnsigned(in, 1);
        startDelay = LayoutUtil.readUnsigned(in, 1);
        snap       = LayoutUtil.readBoolean(in);
        offset     = LayoutUtil.readSigned(in, 2);
        in.close();
        return null;
    }
}
