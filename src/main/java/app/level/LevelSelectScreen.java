package app.level;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.listener.ScreenListener;
import app.race.GameAssets;
import app.race.GameCanvas;
import game.graphics.SoftKeyBar;
import game.util.ImageHolder;
import util.DeviceUtil;

/**
 * The challenge list (state 11): one row a challenge on its Challenges_i image, with its name and
 * whether it is locked or done. Up and down move, fire, the right soft key or a tap on an open
 * row starts it (help text first); the left soft key goes back to the main menu. Progress is one
 * byte a challenge in the record store: 0 locked, 1 open, 2 done; the first is open from the start.
 */
public final class LevelSelectScreen extends SoftKeyBar implements ScreenListener {

    public static final String RECORD = "ChallengeDB";
    public static final int LOCKED = 0;
    public static final int OPEN = 1;
    public static final int DONE = 2;

    /**
     * Defaults: the first challenge open, the other two locked. A stored record replaces them only
     * in loadProgress.
     */
    private static byte[] progress = new byte[] { OPEN, LOCKED, LOCKED };
    private static ImageHolder[] images = new ImageHolder[] { GameAssets.challengeImageA, GameAssets.challengeImageB, GameAssets.challengeImageC };
    private String title;
    private int selected;

    public LevelSelectScreen(String left, String right, String title) {
        super(left, right);
        this.title = title;
        setListener(this);
    }

    /** Reads the progress and loads the row images. */
    public static void loadProgress() {
        byte[] data = DeviceUtil.loadRecord(RECORD);
        // Only a record with exactly one byte per challenge is taken. A missing or differently
        // sized record keeps the current values.
        if (data != null && data.length == progress.length) {
            progress = data;
        }
        for (int i = 0; i < images.length; i++) {
            images[i].load();
        }
    }

    public static void releaseResources() {
        for (int i = 0; i < images.length; i++) {
            images[i].release();
        }
    }

    /** Marks the challenge done, opens the next and saves. */
    static void complete(int level) {
        // level must be an index of progress.
        progress[level] = DONE;
        // Only a LOCKED next challenge is opened, so replaying an earlier challenge never turns a
        // DONE one back to OPEN.
        if (level + 1 < progress.length && progress[level + 1] == LOCKED) {
            progress[level + 1] = OPEN;
        }
        DeviceUtil.saveRecord(RECORD, progress);
    }

    /** Starts challenge level if it is not locked: its help text, then the race. */
    public static void start(int level) {
        // Locked rows do nothing. Done rows can be played again.
        if (progress[level] == LOCKED) {
            return;
        }
        LevelState state = GameCanvas.getInstance().gameBoard.getDefaultState();
        state.level = level;
        state.challengeMode = true;
        // helpMode makes the race show the help text (state 12) first.
        state.helpMode = true;
        GameCanvas.getInstance().setState(16);
    }

    /** Leaves the race for this list, as state 15 leaves it for the main menu. */
    public static void openFromRace() {
        // The race's resources are released before the list images and the splash are loaded.
        GameCanvas.getInstance().gameBoard.unloadResources();
        loadProgress();
        GameAssets.splashImage.load();
        GameCanvas.getInstance().setState(11);
    }

    private int rowTop(int i) {
        // Three large-font lines sit above the rows, then each row takes an image height plus a
        // small-font line. Example: large font 20, image 80, small font 16 puts row 1 at 60 + 96 =
        // 156. Every row uses image 0's height, so the images must be the same height.
        return GameAssets.fontLarge.getHeight() * 3 + i * (images[0].getImage().getHeight() + GameAssets.fontSmall.getHeight());
    }

    protected final void draw(Graphics g) {
        int w = GameAssets.screenWidth;
        g.drawImage(GameAssets.splashImage.getImage(), 0, 0, 0);
        GameAssets.fontLarge.drawText(g, this.title, w >> 1, GameAssets.fontLarge.getHeight(), Graphics.HCENTER | Graphics.TOP);
        int fontHeight = GameAssets.fontSmall.getHeight();
        for (int i = 0; i < images.length; i++) {
            Image image = images[i].getImage();
            int top = rowTop(i);
            g.drawImage(image, w >> 1, top, Graphics.HCENTER | Graphics.TOP);
            if (i == this.selected) {
                g.setColor(0xFFFFFF);
                g.drawRect((w - image.getWidth()) >> 1, top, image.getWidth() - 1, image.getHeight() - 1);
                g.drawRect(((w - image.getWidth()) >> 1) + 1, top + 1, image.getWidth() - 3, image.getHeight() - 3);
            }
            // The name sits one small-font line above the row's middle. The status (27 locked, 28
            // done) sits at the middle, and an open row shows none.
            GameAssets.fontSmall.drawText(g, LevelState.getText(21 + i), w >> 1, top + (image.getHeight() >> 1) - fontHeight, Graphics.HCENTER | Graphics.TOP);
            if (progress[i] != OPEN) {
                GameAssets.fontSmall.drawText(g, LevelState.getText(progress[i] == LOCKED ? 27 : 28), w >> 1, top + (image.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    protected final void onKeyAction(int keyCode, int gameAction) {
        if (DeviceUtil.isUp(keyCode, gameAction)) {
            // Up and down wrap around the ends.
            this.selected = this.selected > 0 ? this.selected - 1 : images.length - 1;
        } else if (DeviceUtil.isDown(keyCode, gameAction)) {
            this.selected = this.selected < images.length - 1 ? this.selected + 1 : 0;
        } else if (DeviceUtil.isFire(keyCode, gameAction)) {
            onItemSelected(this.selected);
        }
    }

    protected final void onPointerAction(int x, int y) {
        for (int i = 0; i < images.length; i++) {
            Image image = images[i].getImage();
            // A tap on a locked row only moves the selection, since start returns at once.
            if (DeviceUtil.isPointerInside((GameAssets.screenWidth - image.getWidth()) >> 1, rowTop(i), image.getWidth(), image.getHeight(), x, y)) {
                this.selected = i;
                onFire(i);
            }
        }
    }

    public final void onItemSelected(int item) {
        start(item);
    }

    public final void onFire(int item) {
        start(item);
    }

    public final void onSoftKey(int key) {
        // Key 0 is the left soft key, which goes to the main menu (state 3).
        if (key == 0) {
            GameCanvas.getInstance().setState(3);
        } else {
            start(this.selected);
        }
    }
}
