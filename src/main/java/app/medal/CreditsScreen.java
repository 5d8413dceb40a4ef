package app.medal;

import audio.AudioManager;
import core.BaseScreen;
import event.Listener;
import game.runner.GameResources;
import game.runner.MainCanvas;
import gfx.BitmapFont;
import gfx.TextWrapper;

import javax.microedition.lcdui.Graphics;

/**
 * CreditsScreen displays wrapped text that slides in and
 * reacts to soft key commands.
 */
public final class CreditsScreen extends BaseScreen implements Listener {

    // Font used for rendering the credits text
    private BitmapFont font = GameResources.fontSmall;

    // Slide animation parameters
    private int slideOffset;
    private int slideX;
    private boolean sliding;

    // Height of the credits text block
    private int textHeight;

    // Top Y-position to start drawing text
    private int textTop;

    // Array of text lines to render
    private String[] lines;

    /**
     * Constructor initializes the credits screen with text and command buttons.
     * It wraps the text into lines that fit the screen width.
     *
     * @param textToDisplay    The full string of credits text to be displayed
     * @param startCommand     Command to assign to the left soft key
     * @param endCommand       Command to assign to the right soft key
     */
    public CreditsScreen(String textToDisplay, Object startCommand, Object endCommand) {
        // Both soft keys are kept, unlike the menus that drop the left one.
        super(startCommand, endCommand);

        String credits = textToDisplay;

        CreditsScreen self = this;
        // Lines are wrapped to the screen width less 10 px, leaving 5 px on each side when
        // centred.
        int margin = GameResources.screenWidth - 10;

        TextWrapper wrapper = new TextWrapper(self.font, credits, margin);
        self.lines = wrapper.wrap(credits, margin);

        // Adds 10 px of padding above and below; 5 lines of 12 px give 80.
        self.textHeight = self.lines.length * self.font.getHeight() + 10 * 2;  // 10 px padding
        // Subtraction comes before the shift, so this is (height - textHeight) / 2, i.e. centred.
        self.textTop = GameResources.screenHeight - self.textHeight >> 1;

        self.setListener(this);
    }

    // Key input is ignored on this screen
    protected final void handleKey(int keyCode, int gameAction) {
        // Not implemented
    }

    /**
     * Resets the slide animation values and state.
     */
    public final void reset() {
        // reset() must run before first paint: the constructor leaves sliding false and slideX at
        // 0.
        slideOffset = -GameResources.screenWidth;
        slideX = GameResources.screenWidth;
        sliding = true;
    }

    // Pointer input is ignored on this screen
    protected final void pointerReleased(int x, int y) {
        // Not implemented
    }

    /**
     * Draws the credits text with slide animation and updates the indicator.
     *
     * @param g Graphics object used to draw
     */
    protected final void paint(Graphics g) {
        // Update the right soft key
        if (MainCanvas.getInstance().mainMenu.getSaveData().isFlag()) {
            // The right soft key follows the level-mode flag every frame, so changes made elsewhere show
            // at once.
            setRightEnabled(true);
        } else {
            setRightEnabled(false);
        }

        CreditsScreen self = this;
        if (sliding) {
            // Eight steps of width / 8 bring the text on screen; with a width not divisible by 8,
            // slideX ends slightly off centre.
            self.slideOffset += GameResources.screenWidth / 8;
            self.slideX -= GameResources.screenWidth / 8;
            if (self.slideOffset >= 0) {
                self.sliding = false;
            }
        }

        font.setColor(0);

        // Draw credits text line-by-line
        font.drawLines(g, lines, slideX, textTop, GameResources.screenWidth, textHeight, Graphics.HCENTER | Graphics.BASELINE);
    }

    /**
     * Handles command actions triggered by soft keys.
     *
     * @param cmdId Command ID
     */
    public final void handleCommand(int cmdId) {
        switch (cmdId) {
            case 0:
                MainCanvas.getInstance().setState(18);
                break;

            case 1:
                // The level advances only when leaving from state 13.
                if (MainCanvas.getInstance().getState() == 13) {
                    MainCanvas.getInstance().mainMenu.getSaveData().advance();
                }
                // The run starts over before returning to it.
                MainCanvas.getInstance().mainMenu.startLevel();
                AudioManager.getInstance().play(0);
                MainCanvas.getInstance().setState(6);
                break;
        }
    }

    public final void onSelect(int key) {}

    public final void activateItem(int cmd) {}
}
