/*
 * Holds the target panel, the finished flag and the state saved at begin that each motion reads.
 * Callers set the target, read parameters through readFrom, call begin, then advance once per
 * frame; advance does nothing after finishing. setFinished restores the saved position and alpha
 * for motions that are not anchored and notifies the panel's listener.
 */
package app.motion;

import constraint.Constraints;
import ui.LayoutUtil;
import ui.MenuEvent;
import ui.TextPanel;

public abstract class MotionBase implements Constraints {
    private boolean finished;
    /**
     * originX/originY hold the panel's local position and extentX/extentY its absolute position,
     * both captured by begin.
     */
    int originX; int originY; int extentX; int extentY;
    private int originAlpha;
    /**
     * saved marks that begin has run; pending allows a single restore per begin.
     */
    private boolean saved = false, pending = false;
    TextPanel target;

    public final boolean isFinished() { return finished; }
    public final void setTarget(TextPanel t) { target = t; }

    public void begin() {
        // Passing false only clears the flag; it neither restores nor notifies.
        setFinished(false);
        originX = target.getX(); originY = target.getY();
        extentX = LayoutUtil.absoluteX(target); extentY = LayoutUtil.absoluteY(target);
        originAlpha = target.getAlpha();
        saved = true; pending = true;
    }

    public final void advance() { if (finished) return; update(); }
    public abstract void update();
    public void onResize() {}
    public abstract java.io.ByteArrayInputStream readParams(java.io.ByteArrayInputStream in) throws java.io.IOException;
    public final java.io.ByteArrayInputStream readFrom(java.io.ByteArrayInputStream in) throws java.io.IOException { return readParams(in); }

    public final void setFinished(boolean v) {
        finished = v;
        // The restore runs before the listener hears the event, so handlers see the panel back at
        // its origin.
        if (v && !(this instanceof AnchoredMotion)) restoreOrigin();
        if (v && target != null && target.getListener() != null) {
            // event code 6 reports an anchored motion, 5 any other motion
            if (this instanceof AnchoredMotion)
                target.getListener().handleEvent(new MenuEvent(6, target, null));
            else
                target.getListener().handleEvent(new MenuEvent(5, target, null));
        }
    }

    public final boolean restoreOrigin() {
        // Returns false before any begin, without a target, or when this begin's state was already
        // restored.
        if (!saved || target == null || !pending) return false;
        target.setX(originX); target.setY(originY); target.setAlpha(originAlpha);
        pending = false; return true;
    }
}
