package app.level;

import javax.microedition.lcdui.Graphics;

import app.race.Event;
import app.race.GameAssets;
import app.race.GameCanvas;
import app.race.RaceScreen;

/**
 * The race's challenge. In challenge mode the goal shows on the HUD, a crash
 * leads to 9 and the pause key to 14. helpMode shows the challenge's help text (12) before the
 * race. Challenge 0 is a distance, 1 a number of nitro pickups, 2 a number of coins; reaching
 * the goal saves the progress and leads to 10, once.
 */
public final class LevelState {

    /** Goal of each challenge: distance units, nitro pickups, coins. */
    public static final int[] GOALS = new int[] { 40, 3, 5 };

    public boolean challengeMode;
    public boolean helpMode;
    /** The chosen challenge. */
    public int level;
    private int count;
    private boolean stopped;

    public LevelState() {
    }

    /** 2 every frame, 5 every distance unit, Event.PICKUP with the pickup's Sprite. */
    public final void onEvent(int code, Object arg) {
        // Nothing counts outside challenge mode, after the goal or a stop, or while the player's
        // car has crashed (state 1).
        if (!this.challengeMode || this.stopped || GameAssets.player.getState() == 1) {
            return;
        }
        // The pickups are matched by reference to the shared sprites, so other pickups never
        // count.
        if ((this.level == 0 && code == 5) || (code == Event.PICKUP && ((this.level == 1 && arg == GameAssets.nitroSprite) || (this.level == 2 && arg == GameAssets.effectCoin)))) {
            this.count++;
        }
        // stopped is set before anything else, so complete and setState(10) run only once per
        // race.
        if (this.count >= GOALS[this.level]) {
            this.stopped = true;
            LevelSelectScreen.complete(this.level);
            GameCanvas.getInstance().setState(10);
        }
    }

    public final void drawHud(Graphics g) {
        if (!this.challengeMode) {
            return;
        }
        // The HUD shows the name, then count/goal, for example "2/3".
        GameAssets.fontSmall.drawText(g, getText(21 + this.level) + " " + this.count + "/" + GOALS[this.level], GameAssets.margin, GameAssets.margin, Graphics.TOP | Graphics.LEFT);
    }

    /** An endless race never opens the help panel. */
    public final void load() {
        if (!this.challengeMode) {
            this.helpMode = false;
        }
    }

    public final void unload() {
        this.helpMode = false;
    }

    public final void reset() {
        this.count = 0;
        this.stopped = false;
        // The race timer restarts with the count.
        RaceScreen.resetTimer();
    }

    public final void stop() {
        this.stopped = true;
    }

    public final String getHelpText() {
        return getText(24 + this.level);
    }

    static String getText(int index) {
        return (String) GameCanvas.getInstance().getGameData().strings.elementAt(index);
    }
}
