/*
 * Holds the game's global layout numbers, frame timing, fonts, texts and image holders as static
 * fields read by the screens. Layout values start as sizes for a 240x320 base. Once screenWidth
 * and screenHeight are set, applyScale swaps them, scales each value by how far the screen differs
 * from the base, and creates the background image holders grouped by scene. applyScale must
 * therefore run after the screen size is known and before backgroundSprites is read, since its
 * rows stay null until then. It rescales in place, so a second call would swap the sizes back and
 * scale the already scaled values again.
 */
package game.runner;

import javax.microedition.lcdui.Image;

import gfx.BitmapFont;
import util.DeviceUtil;
import game.util.ImageHolder;

public final class GameResources {
    public static int FPS = 15;
    /**
     * Computed once when the class initialises: 1000/15 = 66 ms by integer division; changing FPS
     * later does not update it.
     */
    public static int frameTime = 1000 / FPS;
    public static int screenHeight;
    public static int screenWidth;
    /**
     * The layout values from here down are given for the 240x320 base and are overwritten with
     * scaled values by applyScale.
     */
    public static int groundY = 277;
    public static int marginX = 10;
    public static int marginY = 10;
    public static int hudHeight = 60;
    public static int scrollSpeed = 10;
    public static int scrollOffset = -6;
    public static Image splashImage;
    public static ImageHolder splashSprite = new ImageHolder("splash", (byte) 3);
    public static ImageHolder pauseSprite = new ImageHolder("pause", (byte) 0);
    public static ImageHolder levelBoxSprite = new ImageHolder("levelbox", (byte) 0);
    public static ImageHolder lockSprite = new ImageHolder("lock", (byte) 0);
    public static ImageHolder unlockSprite = new ImageHolder("unlock", (byte) 0);
    public static ImageHolder selectionSprite = new ImageHolder("selection", (byte) 0);
    public static ImageHolder arrowSprite = new ImageHolder("arrow_01", (byte) 0);
    public static ImageHolder bronzeMedalSprite = new ImageHolder("medalbronz", (byte) 0);
    public static ImageHolder silverMedalSprite = new ImageHolder("medalsilver", (byte) 0);
    public static ImageHolder goldMedalSprite = new ImageHolder("medalgold", (byte) 0);
    public static Image menuImage;
    public static ImageHolder langDeSprite = new ImageHolder("de", (byte) 0);
    public static ImageHolder langRuSprite = new ImageHolder("ru", (byte) 0);
    public static ImageHolder langEnSprite = new ImageHolder("en", (byte) 0);
    public static ImageHolder langFrSprite = new ImageHolder("fr", (byte) 0);
    public static final ImageHolder facebookLikeSprite = new ImageHolder("APPON_Facbook_like", (byte) 0);
    public static final ImageHolder cancelSprite = new ImageHolder("cancel", (byte) 0);
    public static final ImageHolder fbLikeSprite = new ImageHolder("Fb_like", (byte) 0);
    public static final ImageHolder cancelSelectionSprite = new ImageHolder("cancel_slection", (byte) 0);
    /**
     * Single slot that GameScreen fills with the picked-up item's image before passing the array
     * to the panel as its icon list.
     */
    public static ImageHolder[] selectedItems = new ImageHolder[1];
    public static ImageHolder bikeSprite = new ImageHolder("bike", (byte) 0);
    public static ImageHolder shipSprite = new ImageHolder("ship", (byte) 0);
    public static ImageHolder shieldSprite = new ImageHolder("shield", (byte) 0);
    public static ImageHolder gravitySprite = new ImageHolder("gravity", (byte) 0);
    public static ImageHolder speedSprite = new ImageHolder("speed", (byte) 0);
    public static ImageHolder drumSprite = new ImageHolder("drum", (byte) 0);
    public static ImageHolder boxSprite = new ImageHolder("box", (byte) 0);
    public static ImageHolder endSprite = new ImageHolder("end", (byte) 0);
    public static int hudMargin = 12;
    public static BitmapFont fontSmall;
    public static BitmapFont fontLarge;
    public static String[][] mainMenuItems = null;
    public static String[][] gameOverLines = null;
    public static String[][] levelCompleteLines = null;
    public static String levelFailedText = null;
    public static final String defaultText = null;
    public static String helpText = null;
    public static String[][] pauseMenuItems = null;
    /**
     * One row per background scene; the rows stay null until applyScale fills them with 4, 3 and 1
     * holders.
     */
    public static final ImageHolder[][] backgroundSprites = new ImageHolder[3][];
    /**
     * Percent by which the screen width and height differ from 240 and 320, set in applyScale;
     * negative on smaller screens, for example width 176 gives 100*(-64)/240 = -26 after
     * truncation.
     */
    private static int widthPercent;
    public static int heightPercent;

    public static void applyScale() {
        // Marks the device as rotated, then swaps the two screen dimensions; the condition is
        // constant, so the swap happens on every call and the percentages below use the swapped
        // values.
        DeviceUtil.rotated = true;
        if (true != false) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        // Deviation of the screen from the 240x320 base layout, in percent
        GameResources.widthPercent = 100 * (screenWidth - 240) / 240;
        // Example: a screen reported as 640 wide and 360 high becomes 360 wide and 640 high,
        // giving widthPercent 100*120/240 = 50 and heightPercent 100*320/320 = 100.
        GameResources.heightPercent = 100 * (screenHeight - 320) / 320;
        // hudMargin, groundY and marginX follow the height percentage, while scrollOffset and
        // marginY follow the width percentage.
        hudMargin = DeviceUtil.scale(hudMargin, GameResources.heightPercent);
        groundY = DeviceUtil.scale(groundY, GameResources.heightPercent);
        marginX = DeviceUtil.scale(marginX, GameResources.heightPercent);
        scrollOffset = DeviceUtil.scale(scrollOffset, GameResources.widthPercent);
        marginY = DeviceUtil.scale(marginY, GameResources.widthPercent);
        // Addition binds tighter than the shift, so speed and HUD height use the mean of both
        // percentages: (100 + 50) >> 1 = 75 in the example above.
        scrollSpeed = DeviceUtil.scale(scrollSpeed, GameResources.heightPercent + GameResources.widthPercent >> 1);
        hudHeight = DeviceUtil.scale(hudHeight, GameResources.heightPercent + GameResources.widthPercent >> 1);
        // Row sizes match what GameScreen.getLayer reads; row 0's fourth image is used there to
        // position and replace the second layer of scene 0.
        backgroundSprites[0] = new ImageHolder[4];
        backgroundSprites[1] = new ImageHolder[3];
        backgroundSprites[2] = new ImageHolder[1];
        backgroundSprites[0][0] = new ImageHolder("bgimage_00", (byte) 3);
        backgroundSprites[0][1] = new ImageHolder("bgimage_01", (byte) 3);
        backgroundSprites[0][2] = new ImageHolder("bgimage_02", (byte) 3);
        backgroundSprites[0][3] = new ImageHolder("bgimage_03", (byte) 3);
        backgroundSprites[1][0] = new ImageHolder("bgimage_10", (byte) 3);
        backgroundSprites[1][1] = new ImageHolder("bgimage_11", (byte) 3);
        backgroundSprites[1][2] = new ImageHolder("bgimage_12", (byte) 3);
        backgroundSprites[2][0] = new ImageHolder("bgimage_20", (byte) 3);
    }
}
