/*
 * Base for slide motions; being unanchored, finishing restores the saved origin.
 */
package app.motion;

public abstract class SlideMotion extends MotionBase {
}
