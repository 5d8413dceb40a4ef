/*
 * Swings a text panel around its saved origin on one axis or along an ellipse, reading a
 * fixed-point sine each frame. The angle advances by angleStep degrees per update; with shrinking,
 * the working radii drop by shrinkRate until one reaches zero, which finishes the motion and
 * restores the origin. onResize can rescale the configured radii and shrink rate to the tile size.
 */
package app.motion;

import ui.LayoutUtil;

public final class OrbitMotion extends RotatingMotion {
    /**
     * 0 moves only Y, 1 only X, 2 both.
     */
    private int axisMode = 0;
    private int radiusX = 5, radiusY = 5;
    private int currentRadiusX, currentRadiusY;
    /**
     * Not reset by begin, so a restarted orbit continues from its last phase.
     */
    private int angle;
    private int angleStep = 5;
    private boolean shrinking = false;
    private int shrinkRate = 1;

    private boolean rescaleRadius, rescaleSpeed;

    // public methods
    @Override
    public final void begin() {
        super.begin();
        // Working radii start from the configured ones, so shrinking never alters the settings.
        currentRadiusX = radiusX; currentRadiusY = radiusY;
    }

    @Override
    public final void update() {
        // the wave value is fixed-point with 14 fractional bits
        int px = originX + ((currentRadiusX * LayoutUtil.sin(angle)) >> 14);
        // With both axes Y takes the cosine (the sine 90 degrees on), so the panel moves on an
        // ellipse; a single axis swings out from its origin.
        int py = originY + ((currentRadiusY * LayoutUtil.sin(axisMode == 2 ? angle + 90 : angle)) >> 14);
        // Example: radius 5 at angle 90, if sin returns 16384 (1.0 with 14 fractional bits), gives
        // 5*16384 >> 14 = 5 pixels from the origin.
        if (axisMode == 1 || axisMode == 2) target.setX(px);
        if (axisMode == 0 || axisMode == 2) target.setY(py);

        angle += angleStep;
        // Only values above 360 wrap, so 360 itself is kept, and the +90 above can pass 360.
        if (angle > 360) angle -= 360;

        if (shrinking) {
            boolean done = false;
            if (axisMode == 1 || axisMode == 2) {
                currentRadiusX -= shrinkRate;
                if (currentRadiusX <= 0) done = true;
            }
            // With axisMode 2 the motion ends when either radius reaches zero.
            if (axisMode == 0 || axisMode == 2) {
                currentRadiusY -= shrinkRate;
                if (currentRadiusY <= 0) done = true;
            }
            // Example: radius 5 with shrink rate 1 finishes on the fifth shrinking update.
            if (done) setFinished(true);
        }
    }

    @Override
    public final java.io.ByteArrayInputStream readParams(java.io.ByteArrayInputStream in) throws java.io.IOException {
        // Reads the radii (two bytes each), axis mode (one byte), angle step (two bytes), the
        // shrinking flag, a signed two-byte shrink rate and the two rescale flags, in that order.
        radiusX       = LayoutUtil.readUnsigned(in, 2);
        radiusY       = LayoutUtil.readUnsigned(in, 2);
        axisMode      = LayoutUtil.readUnsigned(in, 1);
        angleStep     = LayoutUtil.readUnsigned(in, 2);
        shrinking     = LayoutUtil.readBoolean(in);
        shrinkRate    = LayoutUtil.readSigned(in, 2);
        rescaleRadius = LayoutUtil.readBoolean(in);
        rescaleSpeed  = LayoutUtil.readBoolean(in);
        in.close();
        return null;
    }

    @Override
    public final void onResize() {
        // Only radiusX and radiusY change here; the working radii keep their values until the next
        // begin.
        int sw = LayoutUtil.getTileWidth(), sh = LayoutUtil.getTileHeight();
        if (rescaleRadius) {
            radiusX = LayoutUtil.scale(radiusX, sw);
            radiusY = LayoutUtil.scale(radiusY, sh);
        }
        if (rescaleSpeed) {
            // The shrink rate follows tile width for X-only motion and tile height for Y-only
            // motion and for both axes.
            if (axisMode == 1) shrinkRate = LayoutUtil.scale(shrinkRate, sw);
            else shrinkRate = LayoutUtil.scale(shrinkRate, sh);
        }
    }
}
