/*
 * Holds the race screen's shared state as static fields: timing, screen size, coordinates tuned
 * for a 360x640 screen, image handles, sprites keyed by type code, and text tables. Once
 * screenWidth and screenHeight are set, scaleLayout adapts those coordinates to the actual screen,
 * and SpeedGauge, Sprite and Car read the results. Field order matters because static initializers
 * run top to bottom: frameDelay reads frameRate, and laneCount and numberImages read laneOffsets.
 */
package app.race;

import javax.microedition.lcdui.Image;

import util.DeviceUtil;
import game.util.ImageHolder;
import gfx.BitmapFont;
import traffic.Car;

public final class GameAssets {

    /**
     * Frames per second. At 12 the frameDelay is 1000/12 = 83 ms; scaleLayout raises it to 17 (58
     * ms) on screens at least 600 pixels tall.
     */
    private static int frameRate = 12;
    public static int frameDelay = 1000 / frameRate;
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Ten values that scaleLayout scales by the width percentage.
     */
    public static int[] gaugeLimits = new int[]{106, 98, 89, 79, 69, 56, 42, 28, 14, 7};
    /**
     * Ten values, one per lane index. laneCount and the size of numberImages come from this
     * length, and scaleLayout scales the values by the height percentage.
     */
    public static int[] laneOffsets = new int[]{-17, 38, 98, 165, 238, 321, 414, 513, 621, 675};
    public static final int laneCount = laneOffsets.length;
    public static ImageHolder roadBackground = new ImageHolder("360x640images/roadBG", (byte) 3);
    public static Image loadingImageA;
    public static Image loadingImageB;
    public static ImageHolder splashImage = new ImageHolder("360x640images/splash", (byte) 3);
    public static ImageHolder pauseImage = new ImageHolder("360x640images/pause", (byte) 3);
    public static ImageHolder bossImage = new ImageHolder("boss", (byte) 0);
    public static ImageHolder challengeImageA = new ImageHolder("Challenges_0", (byte) 3);
    public static ImageHolder challengeImageB = new ImageHolder("Challenges_1", (byte) 3);
    public static ImageHolder challengeImageC = new ImageHolder("Challenges_2", (byte) 3);
    public static ImageHolder arrowImage = new ImageHolder("arrow_01", (byte) 3);
    public static ImageHolder ladyImage = new ImageHolder("lady", (byte) 3);
    public static ImageHolder coinImage = new ImageHolder("360x640images/coin/M_5", (byte) 3);
    public static final ImageHolder facebookLikeImage = new ImageHolder("APPON_Facbook_like", (byte) 3);
    public static final ImageHolder cancelImage = new ImageHolder("cancel", (byte) 3);
    public static final ImageHolder fbLikeImage = new ImageHolder("Fb_like", (byte) 3);
    public static final ImageHolder cancelSelectionImage = new ImageHolder("cancel_slection", (byte) 3);
    public static Player2 player = new Player2();
    public static Image[] numberImages = new Image[laneCount];
    public static Image[] treeFrames = new Image[9];
    public static Image[] runFramesA = new Image[10];
    public static Image[] runFramesB = new Image[10];
    public static Image[] runFramesC = new Image[10];
    public static Image[] nitroFrames = new Image[5];
    public static ImageHolder nosButton = new ImageHolder("360x640images/nos/nos_button", (byte) 3);
    public static ImageHolder speedMeter = new ImageHolder("360x640images/speed_meter", (byte) 3);
    public static final ItemLayout layoutPlayer = new ItemLayout(2, 180, 0, 200, 641);
    public static final ItemLayout layoutHud = new ItemLayout(0, 79, 0, 0, 350);
    public static final ItemLayout layoutScore = new ItemLayout(0, 50, 0, 0, 300);
    public static final ItemLayout layoutMenu = new ItemLayout(4, 273, 0, 390, 641);
    public static final ItemLayout layoutBar = new ItemLayout(4, 285, 0, 360, 377);
    public static final ItemLayout rightLane = new ItemLayout(1, 219, 0, 272, 641);
    public static final ItemLayout middleLane = new ItemLayout(2, 180, 0, 185, 641);
    public static final ItemLayout leftLane = new ItemLayout(3, 138, 0, 84, 641);
    /**
     * Two rows. scaleLayout scales each row's first entry by the width percentage and its second
     * entry by the height percentage.
     */
    public static int[][] laneTable = new int[][]{new int[]{159, 0}, new int[]{131, -1}};
    public static ItemLayout currentLayout;
    public static ItemLayout nextLayout;
    /**
     * The arguments are the type code Sprite uses to pick an image or shape painter, the frame
     * count, and the row. A frame count of -1 appears only on types 4, 7, 8, 9 and 12, which
     * Sprite draws without indexing a frame array.
     */
    public static final Sprite treeSprite = new Sprite(6, 9, 2);
    public static final Sprite carSprite1 = new Sprite(1, 10, 1);
    public static final Sprite carSprite2 = new Sprite(2, 10, 1);
    public static final Sprite carSprite3 = new Sprite(3, 10, 1);
    public static final Sprite nitroSprite = new Sprite(5, 5, 3);
    public static final Sprite effectTrail = new Sprite(10, 9, 3);
    public static final Sprite effectCoin = new Sprite(11, 9, 3);
    public static final Sprite effectA = new Sprite(4, -1, 2);
    public static final Sprite effectB = new Sprite(7, -1, 2);
    public static final Sprite effectC = new Sprite(8, -1, 2);
    public static final Sprite effectD = new Sprite(9, -1, 2);
    public static final Sprite effectE = new Sprite(12, -1, 3);
    public static int hudX = 68;
    public static int hudY = 292;
    public static int hudPosition = 0;
    public static int hudBottom = 430;
    public static int margin = 5;
    public static int gaugeWidth = 15;
    public static BitmapFont fontSmall;
    public static BitmapFont fontLarge;
    public static ImageHolder langDe = new ImageHolder("de", (byte) 0);
    public static ImageHolder langRu = new ImageHolder("ru", (byte) 0);
    public static ImageHolder langEn = new ImageHolder("en", (byte) 0);
    public static ImageHolder langFr = new ImageHolder("fr", (byte) 0);
    public static int[] buttonA = new int[]{118, 42};
    public static int[] buttonB = new int[]{214, 316};
    private static int textOffset = 140;
    public static int bottomY = 290;
    private static int bottomHeight = 100;
    public static String[][] mainMenuItems = null;
    public static String[][] resultLines = null;
    public static String completedText = null;
    public static String failedText = null;
    public static String aboutText = null;
    public static String helpText = null;
    public static String[][] pauseMenuItems = null;
    public static String[][] challengePauseMenuItems = null;
    private static int nosX = 53;
    private static int nosY = 14;
    private static int speedX = 100;
    private static int speedY = 100;
    public static int centerX = 254;
    public static int centerY = 8;
    public static int barX = 279;
    public static int barY = 87;
    public static int barWidth = 48;
    public static int barHeight = 8;
    /**
     * Computed by SpeedGauge.initGauge from the gauge and button images, not by scaleLayout.
     */
    public static int nosButtonX;
    public static int nosButtonY;

    /**
     * Must run after screenWidth and screenHeight are set. Each difference from the 360x640 base
     * becomes a whole percentage truncated toward zero: a 240x320 screen gives (240-360)*100/360 =
     * -33 and (320-640)*100/640 = -50. Every field is rewritten from its current value, so a
     * second call applies the percentages again on top of the first.
     */
    public static void scaleLayout() {
        // frameDelay is recomputed here because its initializer ran only once, with the old rate.
        if (screenHeight >= 600) {
            frameRate = 17;
            frameDelay = 1000 / frameRate;
        }
        int scaledWidth = ((screenWidth - 360) * 100) / 360;
        int scaledHeight = ((screenHeight - 640) * 100) / 640;
        DeviceUtil.scaleArray(gaugeLimits, scaledWidth);
        DeviceUtil.scaleArray(laneOffsets, scaledHeight);
        layoutPlayer.scale(scaledWidth, scaledHeight);
        leftLane.scale(scaledWidth, scaledHeight);
        middleLane.scale(scaledWidth, scaledHeight);
        rightLane.scale(scaledWidth, scaledHeight);
        layoutHud.scale(scaledWidth, scaledHeight);
        layoutScore.scale(scaledWidth, scaledHeight);
        layoutMenu.scale(scaledWidth, scaledHeight);
        layoutBar.scale(scaledWidth, scaledHeight);
        // Single coordinates go through DeviceUtil.scale with the percentage variable passed on
        // each line.
        bottomY = DeviceUtil.scale(bottomY, scaledHeight);
        bottomHeight = DeviceUtil.scale(bottomHeight, scaledHeight);
        laneTable[0][0] = DeviceUtil.scale(laneTable[0][0], scaledWidth);
        laneTable[0][1] = DeviceUtil.scale(laneTable[0][1], scaledHeight);
        laneTable[1][0] = DeviceUtil.scale(laneTable[1][0], scaledWidth);
        laneTable[1][1] = DeviceUtil.scale(laneTable[1][1], scaledHeight);
        buttonA[0] = DeviceUtil.scale(buttonA[0], scaledWidth);
        buttonA[1] = DeviceUtil.scale(buttonA[1], scaledHeight);
        buttonB[0] = DeviceUtil.scale(buttonB[0], scaledWidth);
        buttonB[1] = DeviceUtil.scale(buttonB[1], scaledWidth);
        hudX = DeviceUtil.scale(hudX, scaledWidth);
        hudY = DeviceUtil.scale(hudY, scaledWidth);
        hudBottom = DeviceUtil.scale(hudBottom, scaledHeight);
        textOffset = DeviceUtil.scale(textOffset, scaledHeight);
        speedX = DeviceUtil.scale(speedX, scaledWidth);
        speedY = DeviceUtil.scale(speedY, scaledHeight);
        centerX = DeviceUtil.scale(centerX, scaledWidth);
        centerY = DeviceUtil.scale(centerY, scaledHeight);
        // SpeedGauge.initGauge assigns barX and barY again from the images, so these scaled values
        // are replaced if it runs afterward.
        barX = DeviceUtil.scale(barX, scaledWidth);
        barY = DeviceUtil.scale(barY, scaledWidth);
        nosX = DeviceUtil.scale(nosX, scaledWidth);
        nosY = DeviceUtil.scale(nosY, scaledWidth);
        gaugeWidth = DeviceUtil.scale(gaugeWidth, scaledWidth);
        barWidth = DeviceUtil.scale(barWidth, scaledWidth);
        barHeight = DeviceUtil.scale(barHeight, scaledHeight);
        DeviceUtil.scale(27, scaledWidth);
        // Runs last, after every field in this class already holds its rescaled value.
        Car.rescale();
    }
}
