package app.race;

import javax.microedition.lcdui.Graphics;

import gfx.AnimationPlayer;
import gfx.AnimationSet;

/**
 * The player's car. State 0 drives, 1 has crashed (RaceScreen draws the blast), 4 runs on
 * nitro, which ends by itself after NITRO_TIME ms and gives back the speed level it started
 * at. Its animation has sequence 0 driving, 1 nitro and 2 the wobble after hitting the road edge.
 */
public final class Player2 {

    public static final long NITRO_TIME = 3000;

    private static int width;
    private static int height;
    private AnimationSet sheet;
    private AnimationPlayer animation;
    private int state;
    private boolean stopped;
    private long actionTime;
    /**
     * This is the speed level nitro gives back, 6 until the first nitro.
     */
    private int levelBeforeNitro = 6;

    /** Built with GameAssets at class load, so it loads nothing here; start() loads. */
    public Player2() {
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public final void start() {
        this.sheet = new AnimationSet();
        this.sheet.load(AnimationSet.load("/360x640images/player.GT"), true);
        this.animation = new AnimationPlayer(this.sheet, 0);
        // These are static and read by Event.hitsPlayer. They stay 0 until start runs.
        width = this.sheet.getFrameWidth(0);
        height = this.sheet.getFrameHeight(0);
    }

    public final void setState(int state) {
        if (state == 4 && this.state != 4) {
            // The level is saved only on entering nitro, so a second setState(4) during nitro
            // keeps the level from before the first.
            this.levelBeforeNitro = RaceScreen.speedLevel;
        }
        this.state = state;
        if (state == 0) {
            // Only state 0 clears stopped.
            this.stopped = false;
        }
        // A crash keeps the current sequence. Before start nothing is touched.
        if (this.animation != null && state != 1) {
            this.animation.setSequence(state == 4 ? 1 : 0);
        }
    }

    public final int getState() {
        return this.state;
    }

    /** Draws the car at (x, y), its top-left corner, and ends nitro when its time is up. */
    public final void draw(int x, int y, Graphics g) {
        // The end is checked only here. Nitro lasts until the first frame drawn more than 3000 ms
        // after setActionTime, so the caller must set the time when nitro starts.
        if (this.state == 4 && System.currentTimeMillis() - this.actionTime > NITRO_TIME) {
            setState(0);
            RaceScreen.speedLevel = this.levelBeforeNitro;
        }
        this.animation.draw(g, x, y, 0, false);
        if (this.animation.isFinished()) {
            // A finished sequence, such as the wobble, goes back to driving or nitro.
            this.animation.setSequence(this.state == 4 ? 1 : 0);
        }
    }

    /** After a bounce off the road edge: steering waits until the car is back on its target. */
    public final void reset() {
        this.stopped = true;
    }

    public final AnimationPlayer getAnimation() {
        return this.animation;
    }

    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public final boolean isStopped() {
        // A crashed car counts as stopped whatever the flag says.
        return this.stopped || this.state == 1;
    }

    public final void setActionTime(long time) {
        this.actionTime = time;
    }
}
