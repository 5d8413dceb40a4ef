package app.medal;

import game.runner.GameResources;
import game.runner.MainCanvas;
import game.runner.Platform;
import gfx.BitmapFont;
import jetpack.JetpackGame;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * JetpackView is a wrapper around the JetpackGame plugin.
 * It handles setup and drawing of the JetpackGame.
 */
public final class JetpackView {
    
    // Instance of the Jetpack plugin game
    private JetpackGame game;

    /**
     * Creates a new JetpackView.
     * Creates a white system font and the Jetpack game with the given fonts and image.
     *
     * @param canvas    the main canvas
     * @param font1     first font handed to the game
     * @param font2     second font handed to the game
     * @param bgImage   image handed to the game
     */
    public JetpackView(MainCanvas canvas, BitmapFont font1, BitmapFont font2, Image bgImage) {
        // Create small system font
        BitmapFont uiFont = new BitmapFont(Font.getFont(0, 0, 0));
        // Font.getFont(0, 0, 0) is the system face, plain style and medium size; the white color
        // is set once here and shared by every UI draw in the game.
        uiFont.setColor(0xFFFFFF); // Set font color to white

        // Create Jetpack plugin instance with screen size and resources
        game = new JetpackGame(
            canvas,
            Platform.getMidlet().getDisplay(),
            GameResources.screenWidth,
            GameResources.screenHeight,
            uiFont,             // Font for UI
            font1,
            font2,
            bgImage,
            "jetpack"
        );

        // Register this view with the game
        game.setListener(this);
    }

    /**
     * Sets the current level of the game.
     * @param levelId index of the level to load
     */
    public final void setLevel(int levelId) {
        // The level id goes straight to the game; this view keeps no level of its own and checks
        // no range.
        game.setLevel(levelId);
    }

    /**
     * Draws the game via the Jetpack plugin.
     */
    public final void paint(Graphics g) {
        // Drawing is fully handed to the game, so this view adds nothing of its own to the frame.
        game.paint(g);
    }

    public final void keyPressed(int keyCode, int gameAction) {
        game.keyPressed(keyCode, gameAction);
    }

    /**
     * Handles pointer drag events from touch input.
     */
    public final void pointerDragged(int x, int y) {
        // Pointer coordinates are passed on unchanged, so the game must accept screen coordinates.
        game.pointerDragged(x, y);
    }

    /**
     * Handles pointer press events.
     */
    public final void pointerPressed(int x, int y) {
        game.pointerPressed(x, y);
    }

    /**
     * Handles pointer release events.
     */
    public final void pointerReleased(int x, int y) {
        game.pointerReleased(x, y);
    }
}
