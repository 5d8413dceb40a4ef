package app.medal;

import core.BaseScreen;
import event.Listener;
import game.runner.AppInfo;
import game.runner.GameResources;
import game.runner.GameScreen;
import game.runner.MainCanvas;
import gfx.BitmapFont;
import game.sprites.SpriteView;
import game.util.ImageHolder;

import javax.microedition.lcdui.Graphics;

/**
 * PauseScreen displays a list of labels with a slide-in animation,
 * an optional medal sprite, the score and the best score.
 */
public final class PauseScreen extends BaseScreen implements Listener {

    // Fonts and text display
    private BitmapFont font;

    // Sliding animation
    private int slideX;
    /**
     * slideXEnd moves from the right edge toward the centre and is the x used while sliding.
     */
    private int slideXEnd;
    private boolean sliding = true;

    // Menu items and logic
    private String[][] labels;
    private SpriteView medalView;

    // Dynamic content
    private ImageHolder medalImage;

    // Menu position
    public int recordTextY = GameResources.screenHeight + 10;
    /**
     * About a quarter of the screen height; the medal and text rows are placed from here.
     */
    private final int menuBaseY = GameResources.screenHeight - (GameResources.screenHeight >> 1) - (GameResources.screenHeight >> 2);

    /**
     * Constructor that initializes the pause screen.
     *
     * @param font     font to render the menu
     * @param labels   array of labels for the menu
     * @param left     left soft key command
     * @param right    right soft key command
     */
    public PauseScreen(BitmapFont font, String[][] labels, Object left, Object right) {
        super(left, right);
        this.font = font;
        this.labels = labels;
        this.setListener(this);
    }

    @Override
    public final void onSelect(int key) {
        // Not used on this screen
    }

    /**
     * Rebuilds the medal sprite and loads the medal image.
     */
    public final void reset() {
        // The sprite is centred using the bronze medal size, so all medal images should match it.
        this.medalView = new SpriteView(
            1, 1,
            (GameResources.screenWidth >> 1) - (GameResources.bronzeMedalSprite.getImage().getWidth() >> 1),
            menuBaseY - GameResources.bronzeMedalSprite.getImage().getHeight()
        );

        MainCanvas.getInstance();
        // The medal image follows the level grid's current medal code, so reset must run after
        // that code changes.
        this.medalImage = MedalScreen.imageFor(MainCanvas.getInstance().levelSelectScreen.medalCode());
        this.medalView.reset();
    }

    /**
     * Restarts the pause menu animation and state.
     */
    public final void restart() {
        slideX = -GameResources.screenWidth;
        slideXEnd = GameResources.screenWidth;
        sliding = true;
        recordTextY = GameResources.screenHeight + 10;
        // The slide values are set before reset rebuilds the sprite, so it doesn't show until
        // sliding ends.
        this.reset();
    }

    /**
     * Handles soft key commands.
     *
     * @param command command identifier
     */
    public final void handleCommand(int command) {
        switch (command) {
            case 0:
                MainCanvas.getInstance().setState(18);
                break;
            case 1:
                // As on the credits screen, the level advances only when leaving from
                // state 13.
                if (MainCanvas.getInstance().getState() == 13) {
                    MainCanvas.getInstance().mainMenu.getSaveData().advance();
                }
                MainCanvas.getInstance().setState(19);
                break;
        }
    }

    /**
     * Activates an item; item 0 switches to state 19.
     */
    public final void activateItem(int command) {
        switch (command) {
            case 0:
                MainCanvas.getInstance().setState(19);
                break;
        }
    }

    /**
     * Main paint method that renders the pause screen UI and updates animations.
     *
     * @param g Graphics context
     */
    public final void paint(Graphics g) {
        PauseScreen self = this;

        // Slide animation for entry
        if (sliding) {
            // slideX moves width / 8 per frame, so the slide takes about 8 frames; the text moves
            // half as far, from the right edge to the centre.
            self.slideX += GameResources.screenWidth / 8;
            self.slideXEnd -= GameResources.screenWidth / 16;

            if (self.slideX >= 0) {
                self.sliding = false;
            }
        }

        // Medal sprite
        if (MainCanvas.getInstance().mainMenu.getSaveData().isFlag() && !sliding) {
            // The medal is drawn only in level mode and when sliding has ended.
            medalView.paint(g, medalImage);
        }

        // Render menu text options
        int verticalSpacing = menuBaseY + font.getHeight();

        for (int i = 0; i < labels.length; i++) {
            String item = labels[i][0];

            // Row 2 is prefixed with the current score.
            if (i == 2) {
                // Prefix the score
                item = GameScreen.score + item;
            }

            // The last row's label is replaced by the best score, whatever the label text says.
            if (i == labels.length - 1) {
                // Last line shows the best score
                item = AppInfo.bestScore + "";
            }

            g.setColor(16711680);

            // Rows alternate between font colors 0 and 1.
            if (i % 2 == 0) {
                font.setColor(0);
            } else {
                font.setColor(1);
            }

            if (labels[i].length == 1) {
                // Single-line label
                if (sliding) {
                    font.drawText(g, item, slideXEnd, verticalSpacing, Graphics.HCENTER | Graphics.TOP);
                } else {
                    font.drawText(g, item, GameResources.screenWidth >> 1, verticalSpacing, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (labels[i].length == 2) {
                // Drawn only while sliding
                if (sliding) {
                    font.drawText(g, item, slideXEnd, verticalSpacing, Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                font.drawText(g, item, GameResources.screenWidth >> 1, verticalSpacing, Graphics.HCENTER | Graphics.TOP);
            }

            verticalSpacing += font.getHeight() + (font.getHeight() >> 1);
        }

        font.setColor(0);
    }

    @Override
    protected final void handleKey(int keyCode, int gameAction) {
        // Key input is ignored on this screen
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        // Pointer input is ignored on this screen
    }
}
