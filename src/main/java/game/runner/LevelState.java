package game.runner;

import gfx.AnimationPlayer;
import gfx.AnimationSet;

import javax.microedition.lcdui.Graphics;

/**
 * The runner of a run: where it is, what it rides and what it plays. The status is the ride that
 * select() chose (0 bike, 1 ship, 3 gravity, 4 shield) or RUN on foot; 2 while a sequence of
 * SEQUENCE_FRAMES frames plays (a crash, or losing the ride), during which the run reacts to
 * nothing. A key or a tap jumps; on the ship it lifts while held, with gravity it turns gravity.
 */
public final class LevelState {
	/**
	 * RUN is a status, while CRASH is a sequence number; status 3 is gravity.
	 */
	private static final int RUN = 5;
	private static final int CRASH = 3;
	private static final int SEQUENCE_FRAMES = 15;
	private static final int GRAVITY = 2;
	private static final int JUMP = 16;
	private static final int BIKE_JUMP = 19;
	private static final int LIFT = 6;
	/** Frame counter of the playing sequence. */
	public int frame;
	private int status = RUN;
	private int sequence;
	private AnimationSet files;
	private AnimationSet altFiles;
	private AnimationPlayer player;
	private int x;
	private int y;
	private int speedY;
	/**
	 * Added to speedY each frame; negative while gravity is turned.
	 */
	private int fall = GRAVITY;
	private boolean onSurface;
	private boolean holding;
	private boolean paused;
	private boolean active = true;

	/** Loads the runner's sheets: player.GT and, for gravity, player_alt.GT. */
	public final void start() {
		this.files = new AnimationSet();
		this.files.load(AnimationSet.load("/player.GT"), true);
		this.altFiles = new AnimationSet();
		this.altFiles.load(AnimationSet.load("/player_alt.GT"), true);
	}

	public final void clear() {
		this.files.release();
		this.altFiles.release();
	}

	/** A new run: on foot on the ground, a fifth of the screen in. */
	public final void reset() {
		this.status = RUN;
		this.frame = 0;
		this.fall = GRAVITY;
		this.speedY = 0;
		this.holding = false;
		this.paused = false;
		this.active = true;
		show(this.files, 1);
		this.x = GameResources.screenWidth / 5;
		// y is the top, so standing means groundY less the frame's height.
		this.y = GameResources.groundY - getHeight();
	}

	private void show(AnimationSet set, int sequence) {
		this.sequence = sequence;
		this.player = set.get(sequence);
	}

	public final void update() {
		if (this.paused || !this.active) {
			// a touch or a new ride drops the key that was held
			this.paused = false;
			this.active = true;
			this.holding = false;
		}
		GameScreen screen = MainCanvas.getInstance().mainMenu;
		if (this.status == 2) {
			// Only the crash leads out of the run; any other sequence returns to running on foot.
			if (++this.frame >= SEQUENCE_FRAMES) {
				if (this.sequence == CRASH) {
					// The return skips movement on this last frame.
					MainCanvas.getInstance().setState(screen.getSaveData().isFlag() ? 12 : 10);
					return;
				}
				this.status = RUN;
				GameScreen.setPhase(1);
				show(this.files, 1);
			}
		} else if (screen.levelEnded) {
			// the level is over: run off to the right, then the result
			this.x += GameScreen.getScrollSpeed();
			if (this.x > GameResources.screenWidth) {
				MainCanvas.getInstance().setState(13);
				return;
			}
		}
		if (this.status == 1) {
			// Holding lifts at 6 at once; released, the ship sinks 1 faster per frame, so from -6
			// it takes 12 frames to reach 6.
			this.speedY = this.holding ? -LIFT : Math.min(this.speedY + 1, LIFT);
		} else {
			// A foot jump of 16 under gravity 2 rises for 8 frames.
			this.speedY += this.fall;
		}
		this.y += this.speedY;
		int floor = GameResources.groundY - getHeight();
		this.onSurface = false;
		if (this.y >= floor) {
			this.y = floor;
			this.speedY = 0;
			// Only the side gravity pulls towards counts as standing: the floor when fall is
			// positive, the HUD edge when negative.
			this.onSurface = this.fall > 0;
		} else if (this.y <= GameResources.hudHeight) {
			this.y = GameResources.hudHeight;
			this.speedY = 0;
			this.onSurface = this.fall < 0;
		}
		if (this.status == RUN) {
			// On foot only: sequence 1 standing, 2 in the air; rides keep their sequence.
			int seq = this.onSurface ? 1 : 2;
			if (seq != this.sequence) {
				show(this.files, seq);
			}
		}
	}

	public final void paint(Graphics g) {
		if (this.active) {
			this.player.draw(g, this.x, this.y, 0, true);
		}
	}

	private void press() {
		if (this.status == 2) {
			return;
		}
		this.holding = true;
		// Gravity turns only while standing on the floor or the HUD edge.
		if (this.status == 3) {
			if (this.onSurface) {
				this.fall = -this.fall;
			}
		} else if (this.status != 1 && this.onSurface) {
			// The bike jumps 19; the shield and running on foot jump 16; the ship lifts by
			// holding.
			this.speedY = this.status == 0 ? -BIKE_JUMP : -JUMP;
		}
	}

	public final void keyPressed(int keyCode, int gameAction) {
		press();
	}

	public final void keyReleased(int keyCode, int gameAction) {
		this.holding = false;
	}

	public final void pointerPressed(int x, int y) {
		press();
	}

	public final void pointerReleased() {
		this.holding = false;
	}

	public final void pointerDragged(int x, int y) {
	}

	public final void pointerMoved(int x, int y) {
	}

	public final int getViewX() {
		return this.x;
	}

	public final int getViewY() {
		return this.y;
	}

	public final int getWidth() {
		// The size of the first entry of the current frame.
		return this.player.data.getFrameWidth(this.player.data.frames[this.player.getFrame()][0]);
	}

	public final int getHeight() {
		return this.player.data.getFrameHeight(this.player.data.frames[this.player.getFrame()][0]);
	}

	public final int getStatus() {
		return this.status;
	}

	/** Rides pickup i: 0 bike, 1 ship, 3 gravity, 4 shield. */
	public final void select(int i) {
		// The status is the pickup index itself; 2 is the sequence status, not a ride.
		this.status = i;
		this.fall = GRAVITY;
		if (i == 3) {
			// Gravity uses sequence 4 of the alt sheet; the others use 0 bike, 6 ship, 7 shield.
			show(this.altFiles, 4);
		} else {
			show(this.files, i == 0 ? 0 : i == 1 ? 6 : 7);
		}
	}

	/** Plays sequence n: 3 the crash on foot, 4 off the bike, 5 off the ship or the shield, 9 off gravity. */
	private void play(int n) {
		this.status = 2;
		this.frame = 0;
		// Gravity is reset so that a sequence out of turned gravity falls to the floor.
		this.fall = GRAVITY;
		show(this.files, n);
	}

	public final void setStage(int n) {
		play(n);
	}

	public final void setMode(int n) {
		play(n);
	}

	public final void setTarget(int n) {
		play(n);
	}

	public final void advance(int n) {
		play(n);
	}

	/** The playing sequence ends after frames more frames. */
	public final void finishWith(int frames) {
		// frames 5 sets frame 10, so the sequence ends on the fifth update.
		this.frame = SEQUENCE_FRAMES - frames;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setPosition(int x) {
		this.x = x;
	}

	public final AnimationSet getRenderers() {
		return this.files;
	}

	public final AnimationSet getFiles() {
		return this.files;
	}

	public final AnimationSet getAltRenderers() {
		return this.altFiles;
	}

	public final AnimationSet getAltFiles() {
		return this.altFiles;
	}

	/** The sparks a removed item turns into. */
	public final AnimationSet getIcon() {
		return MainCanvas.effectPlayer;
	}
}
