package ui;

import javax.microedition.lcdui.Canvas;

import app.race.GameAssets;
import app.race.RaceScreen;

/**
 * Touch steering of the race: a finger on the left half of the screen steers left, on the right
 * half right, for as long as it is down; each update poll() moves the car one step that way.
 */
public final class InputHandler {

    private static InputHandler instance;
    private RaceScreen screen;
    /** Canvas.LEFT, Canvas.RIGHT or 0 when no finger is down. */
    private int direction;

    /**
     * Created on first use; every caller shares one handler.
     */
    public static InputHandler getInstance() {
        if (instance == null) {
            instance = new InputHandler();
        }
        return instance;
    }

    public final void setScreen(RaceScreen screen) {
        this.screen = screen;
    }

    public final void pressAt(int x) {
        // Exactly half the width counts as right: on a 360-wide screen x 180 steers right.
        this.direction = x < (GameAssets.screenWidth >> 1) ? Canvas.LEFT : Canvas.RIGHT;
    }

    /** The finger moved: its new half decides the way. */
    public final void dragTo(int x) {
        pressAt(x);
    }

    public final void releaseAll() {
        this.direction = 0;
    }

    public final void poll() {
        // A finger held before setScreen moves nothing until a screen is set.
        if (this.direction != 0 && this.screen != null) {
            this.screen.moveByKey(this.direction);
        }
    }
}
