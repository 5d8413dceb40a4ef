package gfx;

/** Told when a player ends a sequence that does not loop. */
public interface AnimationCallback {

	/**
	 * Called once, from inside draw, right after the player becomes finished.
	 */
	void onAnimationFinished(AnimationPlayer player);
}
