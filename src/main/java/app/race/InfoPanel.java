package app.race;

import javax.microedition.lcdui.Graphics;

import app.level.LevelSelectScreen;
import app.level.LevelState;
import app.listener.ScreenListener;
import game.graphics.SoftKeyBar;
import util.DeviceUtil;

/**
 * A challenge's result over the frozen race: completed (state 10) or failed (state 9). The
 * striped panel slides in from the left. The left soft key goes to the main menu; the right one
 * plays the next challenge (10; the list after the last) or the same again (9). Fire is the
 * right soft key.
 */
public final class InfoPanel extends SoftKeyBar implements ScreenListener {

    private String text;
    private int slideX;

    public InfoPanel(String text, String left, String right) {
        super(left, right);
        this.text = text;
        setListener(this);
    }

    public final void reset() {
        // The panel starts one screen width to the left, off screen.
        this.slideX = -GameAssets.screenWidth;
    }

    protected final void draw(Graphics g) {
        // The panel is four large-font lines high and centred vertically.
        int height = GameAssets.fontLarge.getHeight() << 2;
        int top = (GameAssets.screenHeight - height) >> 1;
        ScanlinePainter.drawStripes(g, this.slideX, top, GameAssets.screenWidth, height);
        if (this.slideX < 0) {
            // The panel moves an eighth of the width each frame, so it is in place after 8 frames,
            // held at 0.
            this.slideX = Math.min(0, this.slideX + (GameAssets.screenWidth >> 3));
        }
        GameAssets.fontLarge.drawTextInRect(g, this.text, this.slideX, top, GameAssets.screenWidth, height, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final void onKeyAction(int keyCode, int gameAction) {
        if (DeviceUtil.isFire(keyCode, gameAction)) {
            onSoftKey(1);
        }
    }

    protected final void onPointerAction(int x, int y) {
    }

    public final void onItemSelected(int item) {
    }

    public final void onFire(int item) {
    }

    public final void onSoftKey(int key) {
        GameCanvas canvas = GameCanvas.getInstance();
        if (key == 0) {
            // State 15 leaves the race for the main menu.
            canvas.setState(15);
        } else if (canvas.getState() == 9) {
            // After a failure the board is reset and the same challenge runs again.
            canvas.gameBoard.reset();
            canvas.setState(4);
        } else if (canvas.getState() == 10) {
            int next = canvas.gameBoard.getDefaultState().level + 1;
            if (next < LevelState.GOALS.length) {
                // complete has just opened this challenge, so start does not return early.
                LevelSelectScreen.start(next);
            } else {
                LevelSelectScreen.openFromRace();
            }
        }
    }
}
