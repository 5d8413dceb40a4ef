/*
 * Empty marker base: MotionBase leaves panels of these motions where they stop and reports event
 * 6.
 */
package app.motion;

public abstract class AnchoredMotion extends MotionBase {
}
