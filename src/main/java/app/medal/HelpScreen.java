package app.medal;

import core.BaseScreen;
import event.Listener;
import game.runner.GameResources;
import game.runner.MainCanvas;
import gfx.BitmapFont;
import ui.TextBox;

import javax.microedition.lcdui.Graphics;

/**
 * HelpScreen displays a title and scrollable text.
 * It forwards key presses and pointer events to the text box.
 */
public final class HelpScreen extends BaseScreen implements Listener {

    // Scroll tracking
    private int scrollOffset;
    /**
     * top is reassigned on every paint from AbstractMenu.menuTop, so it follows whichever menu
     * last ran reset.
     */
    private int top;

    // Text display box
    private TextBox textBox;

    // Title of the help screen
    private String title;

    /**
     * Constructs the HelpScreen UI component.
     *
     * @param font         The font used for rendering text
     * @param leftKey      Not used
     * @param rightKey     Right soft key command
     * @param screenTitle  Title to be shown at the top
     * @param content      Full help text content
     */
    public HelpScreen(BitmapFont font, String leftKey, String rightKey, String screenTitle, String content) {
        // Left key is replaced by null, so only the right command is shown.
        super(null, rightKey); // Only right key in use

        // The pause sprite is loaded before its image is handed to the text box below.
        GameResources.pauseSprite.load();

        this.title = screenTitle;
        // The box height leaves 25 px for the title row; it depends on menuTop being set by an
        // earlier menu reset.
        this.textBox = new TextBox(
            content,
            font,
            GameResources.screenWidth,
            GameResources.screenHeight - (AbstractMenu.menuTop + this.getHeaderHeight()) - 25,
            GameResources.pauseSprite.getImage(),
            0
        );

        this.setListener(this);
    }

    /**
     * Selection callback (not used on this screen).
     */
    public final void onSelect(int key) {
        // Not implemented
    }

    /**
     * Activates an item; item 1 switches to state 5.
     *
     * @param command The item index
     */
    public final void activateItem(int command) {
        // Item 1 and command 1 both return to state 5, so touch and softkey behave alike.
        switch (command) {
            case 0:
                break;
            case 1:
                MainCanvas.getInstance().setState(5);
                break;
        }
    }

    /**
     * Draws the help screen: border lines, title, and text content.
     *
     * @param g Graphics object for rendering
     */
    protected final void paint(Graphics g) {
        // boxHeight lacks the 25 px subtracted when the text box was built, so the lower line
        // falls below the text area.
        int boxHeight = GameResources.screenHeight - (AbstractMenu.menuTop + this.getHeaderHeight());
        // scrollOffset is reset each frame and never read here; scrolling state lives in the text
        // box.
        this.scrollOffset = 0;
        this.top = AbstractMenu.menuTop;

        // Draw yellow border lines
        g.setColor(16776960); // Yellow
        // Lines are drawn before the text, so the text box may paint over them.
        g.drawLine(0, this.top, GameResources.screenWidth, this.top);
        g.drawLine(0, this.top + boxHeight, GameResources.screenWidth, this.top + boxHeight);

        // Draw help content
        this.textBox.paint(g, 0, this.top + 25);

        // Draw centered title
        GameResources.fontSmall.setColor(0);
        // Title goes last so it appears above the top line and the text.
        GameResources.fontSmall.drawText(g, this.title, GameResources.screenWidth >> 1, this.top, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Handles key input by scrolling the text box.
     */
    protected final void handleKey(int keyCode, int gameAction) {
        // Keys go straight to the text box; the game action is ignored.
        this.textBox.scrollByKey(keyCode);
    }

    /**
     * Handles pointer drag event for scrolling through help text.
     */
    public final void pointerDragged(int x, int y) {
        this.textBox.pointerDragged(x, y);
    }

    /**
     * Handles pointer release event.
     */
    public final void pointerReleased(int x, int y) {
        this.textBox.pointerReleased(x, y);
    }

    /**
     * Handles soft key commands; command 1 switches to state 5.
     *
     * @param command The command ID
     */
    public final void handleCommand(int command) {
        switch (command) {
            case 0:
                break;
            case 1:
                MainCanvas.getInstance().setState(5);
                break;
        }
    }
}
