/*
 * Shows the challenge's help text in a black band across the middle of the screen. setText builds
 * the TextBox and must run before the dialog is drawn or gets input, since the box is null until
 * then. Drags and keys other than fire scroll the box; fire goes through onSoftKey(1).
 */
package app.level;

import javax.microedition.lcdui.Graphics;

import app.listener.ScreenListener;
import app.race.GameAssets;
import app.race.GameCanvas;
import app.race.RaceScreen;
import game.graphics.SoftKeyBar;
import ui.TextBox;
import util.DeviceUtil;

/**
 * The challenge's help text over the frozen race (state 12), wrapped and scrolled by keys and
 * drags. Fire or the right soft key starts the race.
 */
public final class TextDialog extends SoftKeyBar implements ScreenListener {

    private TextBox textBox;

    public TextDialog(Object left, String right) {
        super(left, right);
        setListener(this);
    }

    private int top() {
        return GameAssets.screenHeight >> 2;
    }

    public final void setText(String text) {
        // The box is the screen width less four margins wide and half the screen tall, and it is
        // painted two margins from the left edge.
        this.textBox = new TextBox(text, GameAssets.fontSmall, GameAssets.screenWidth - (GameAssets.margin << 2), GameAssets.screenHeight >> 1, GameAssets.pauseImage.getImage(), 0);
    }

    protected final void draw(Graphics g) {
        g.setColor(0);
        // The band reaches one margin past the box above and below it.
        g.fillRect(0, top() - GameAssets.margin, GameAssets.screenWidth, (GameAssets.screenHeight >> 1) + (GameAssets.margin << 1));
        this.textBox.paint(g, GameAssets.margin << 1, top());
    }

    protected final void onKeyAction(int keyCode, int gameAction) {
        if (DeviceUtil.isFire(keyCode, gameAction)) {
            onSoftKey(1);
        } else {
            this.textBox.scrollByKey(keyCode);
        }
    }

    protected final void onPointerAction(int x, int y) {
        this.textBox.pointerPressed(x, y);
    }

    public final void onPointerDragged(int x, int y) {
        this.textBox.pointerDragged(x, y);
    }

    public final void onItemSelected(int item) {
    }

    public final void onFire(int item) {
    }

    public final void onSoftKey(int key) {
        // Only the right key acts. Like Resume in the pause menus, it resets the race timer before
        // returning to state 4.
        if (key == 1) {
            RaceScreen.resetTimer();
            GameCanvas.getInstance().setState(4);
        }
    }
}
