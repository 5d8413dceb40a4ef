/*
 * Moves a text panel off one edge of its container or of the info panel, one step per frame after
 * an optional delay, and can fade it by changing alpha each frame. readParams must fill the
 * settings before begin turns them into a per-frame speed; advance then calls update until the
 * panel crosses the limit. Being anchored, the panel stays where it ended and is not put back at
 * its origin.
 */
package app.motion;

import ui.InfoPanel;
import ui.LayoutUtil;

public final class EdgeBounce extends AnchoredMotion {
    /**
     * 0 moves right, 1 left, 2 down, 3 up; any other value leaves speed unset, so update never
     * moves the panel or finishes.
     */
    private int direction;
    /**
     * 0 treats step as a frame count and derives speed from the distance; any other value uses
     * step itself as pixels per frame.
     */
    private int speedMode;
    private int step = 5;
    private int speed;
    /**
     * 1 measures against the parent container in local coordinates; otherwise against the info
     * panel in absolute coordinates.
     */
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
        super.begin();
        delayCounter = startDelay;

        if (boundMode == 1 && target.getContainer() != null) {
            limitX = target.getContainer().getWidth();
                limitY = target.getContainer().getHeight();
        } else {
            limitX = InfoPanel.width;
                limitY = InfoPanel.height;
        }

        // Example: limitX 240, extentX 40 and step 5 give speed (240-40)/5 = 40, so the panel
        // reaches the right edge in five frames; integer division drops any remainder.
        if (speedMode == 0) switch (direction) {
            case 0: speed = (limitX - extentX) / step; break;
            case 1: speed = (extentX + target.getWidth()) / step; break;
            case 2: speed = (limitY - extentY) / step; break;
            case 3: speed = (extentY + target.getHeight()) / step; break;
        } else speed = step;

        // With snap the panel starts fully transparent, and update then adds offset to alpha each
        // frame.
        if (snap) target.setAlpha(0);
    }

    @Override
    public final void update() {
        // Each frame of startDelay is spent here without moving the panel or touching alpha.
        if (delayCounter > 0) { delayCounter--; return; }

        if (snap) target.setAlpha(target.getAlpha() + offset);

        switch (direction) {
            case 0:
                int gx = target.getX() + speed;
                if (boundMode == 1) {
                    // The move is applied whether or not the limit is passed, so the last frame
                    // leaves the panel at or beyond the edge before finishing.
                    if (gx < limitX) target.setX(gx);
                    else { target.setX(gx); setFinished(true); }
                } else {
                    // The test uses the absolute position while the move changes the local X, so
                    // the limit is checked in the info panel's frame.
                    if (LayoutUtil.absoluteX(target) + speed < limitX) target.setX(gx);
                    else { target.setX(gx); setFinished(true); }
                }
                break;
            case 1:
                gx = target.getX() - speed;
                if (boundMode == 1) {
                    if (gx > -target.getWidth()) target.setX(gx);
                    else { target.setX(gx); setFinished(true); }
                } else {
                    if (LayoutUtil.absoluteX(target) - speed > -target.getWidth()) target.setX(gx);
                    else { target.setX(gx); setFinished(true); }
                }
                break;
            case 2:
                int gy = target.getY() + speed;
                if (boundMode == 1) {
                    if (gy < limitY) target.setY(gy);
                    else { target.setY(gy); setFinished(true); }
                } else {
                    if (LayoutUtil.absoluteY(target) + speed < limitY) target.setY(gy);
                    else { target.setY(gy); setFinished(true); }
                }
                break;
            case 3:
                gy = target.getY() - speed;
                if (boundMode == 1) {
                    if (gy > -target.getHeight()) target.setY(gy);
                    else { target.setY(gy); setFinished(true); }
                } else {
                    if (LayoutUtil.absoluteY(target) - speed > -target.getHeight()) target.setY(gy);
                    else { target.setY(gy); setFinished(true); }
                }
                break;
        }
    }

    @Override
    public final java.io.ByteArrayInputStream readParams(java.io.ByteArrayInputStream in) throws java.io.IOException {
        // Reads one byte each for direction, speed mode, step, bound mode and delay, then a
        // boolean and a signed two-byte alpha offset; closes the stream and returns null.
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
