package gfx;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one sequence of an AnimationSet. Every draw shows the current animation frame and then
 * counts one tick. A sequence drawn without looping stops on its last frame, reports finished
 * and tells the callback once.
 */
public final class AnimationPlayer {

	private static final int PLAYING = 0;
	private static final int FINISHED = 1;

	public AnimationSet data;
	private int sequence;
	private int step;
	private int tick;
	private int state;
	private AnimationCallback callback;
	private Object position;

	public AnimationPlayer(AnimationSet data, int sequence) {
		this.data = data;
		this.sequence = sequence;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
		restart();
	}

	public final void restart() {
		this.step = 0;
		this.tick = 0;
		this.state = PLAYING;
	}

	/** Index of the current animation frame in data.frames. */
	public final int getFrame() {
		// sequences[s][0] is the sequence's first animation frame; step counts on from it.
		return this.data.sequences[this.sequence][0] + this.step;
	}

	/** 0 while playing, 1 once finished. */
	public final int getState() {
		return this.state;
	}

	public final boolean isFinished() {
		return this.state == FINISHED;
	}

	public final void setCallback(AnimationCallback callback) {
		this.callback = callback;
	}

	public final void setPosition(Object position) {
		this.position = position;
	}

	public final Object getPosition() {
		return this.position;
	}

	/**
	 * Draws the current frame with its draw point at (x, y), transform as in
	 * Graphics.drawRegion, then advances; loop restarts the sequence after its last frame.
	 */
	public final void draw(Graphics g, int x, int y, int transform, boolean loop) {
		// With the images released nothing is drawn and the animation does not advance.
		if (this.data.images == null) {
			return;
		}
		int[] current = this.data.frames[getFrame()];
		this.data.drawFrame(g, current[0], x, y, transform);
		// A finished player keeps showing its last frame but no longer counts ticks.
		if (this.state == FINISHED) {
			return;
		}
		// frames[f][1] is how many draws a frame lasts: with 3, it is shown on three draws. A
		// count of 0 or 1 both mean one draw.
		if (++this.tick < current[1]) {
			return;
		}
		this.tick = 0;
		if (this.step + 1 < this.data.sequences[this.sequence][1]) {
			this.step++;
		} else if (loop) {
			this.step = 0;
		} else {
			// Stays finished until restart() or setSequence().
			this.state = FINISHED;
			if (this.callback != null) {
				this.callback.onAnimationFinished(this);
			}
		}
	}
}
