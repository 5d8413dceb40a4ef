package app.medal;

import core.BaseScreen;
import game.runner.GameResources;
import gfx.BitmapFont;
import util.DeviceUtil;

import javax.microedition.lcdui.Graphics;

/**
 * AbstractMenu is a base class for menu screens in the game.
 * It handles navigation, item selection, pointer input, and slide-in animation effects.
 */
public class AbstractMenu extends BaseScreen {

    // Visual
    protected BitmapFont font;

    // Menu layout and content
    protected int selectedIndex = 0;
    protected String[][] items;
    protected int[] selectedIndexes;

    // Animation state
    protected boolean animating = true;
    protected int slideStart;
    protected int slideX;

    // Speed of the menu slide animation
    public static final int SLIDE_STEP = (GameResources.scrollSpeed >> 1);

    // Menu size and position
    protected int menuHeight;
    /**
     * menuTop is static and is written by every menu's reset; other screens such as HelpScreen
     * read the last value written.
     */
    public static int menuTop;

    /**
     * Constructs the abstract menu with given content and font.
     * @param font The font used to draw menu text
     * @param items The menu items text (and any options)
     * @param leftSoftkey Left soft key command
     * @param rightSoftkey Right soft key command
     */
    public AbstractMenu(BitmapFont font, String[][] items, Object leftSoftkey, Object rightSoftkey) {
        super(leftSoftkey, rightSoftkey);
        // One label index per item, all starting at 0, so two-label items first show their first
        // label.
        selectedIndexes = new int[items.length];
        this.items = items;
        this.font = font;
        // reset() reads font and items, so it must run after they are assigned.
        reset();
    }

    /**
     * Resets the menu state for slide-in animation and layout.
     */
    public void reset() {
        // Both slide values start one screen width plus one step off screen, so the first step
        // still leaves the text hidden.
        slideStart = -(GameResources.screenWidth + SLIDE_STEP);
        slideX = GameResources.screenWidth + SLIDE_STEP;
        animating = true;
        // Rows are 1.5 font heights; for a 12 px font and 4 items this gives 18 * 4 = 72.
        menuHeight = (font.getHeight() + (font.getHeight() >> 1)) * items.length;
        // Centres the block vertically: for a 320 px screen, 160 - 36 = 124.
        menuTop = (GameResources.screenHeight >> 1) - (menuHeight >> 1);
    }

    /**
     * Renders the menu items, highlighting the selected one.
     * @param g Graphics context
     */
    protected void paint(Graphics g) {
        updateSlide();

        int itemY = menuTop;
        for (int i = 0; i < items.length; i++) {
            // The graphics color is set but all text goes through the bitmap font, which has its
            // own color.
            g.setColor(16711680);

            // Apply selection highlight
            if (selectedIndex == i) {
                font.setColor(1);
            } else {
                font.setColor(0);
            }

            // Handle animation
            if (items[i].length == 1) {
                if (animating) {
                    // While animating, every row shares slideX, so the whole menu moves as one
                    // block.
                    font.drawText(g, items[i][0], slideX, itemY, Graphics.HCENTER | Graphics.TOP);
                } else {
                    font.drawText(g, items[i][0], GameResources.screenWidth >> 1, itemY, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (items[i].length == 2) {
                // Items with two labels show the chosen one
                if (animating) {
                    font.drawText(g, items[i][selectedIndexes[i]], slideX, itemY, Graphics.HCENTER | Graphics.TOP);
                } else {
                    font.drawText(g, items[i][selectedIndexes[i]], GameResources.screenWidth >> 1, itemY, Graphics.HCENTER | Graphics.TOP);
                }
            }

            itemY += font.getHeight() + (font.getHeight() >> 1);
        }

        font.setColor(0);
    }

    /**
     * Handles key input for menu navigation and selection.
     * @param keyCode Key pressed
     * @param gameAction Game action mapped from key
     */
    protected void handleKey(int keyCode, int gameAction) {
        if (DeviceUtil.isUp(keyCode, gameAction)) {
            // Up and down wrap; with an empty item list, down would set the index to 0 and up to
            // -1.
            selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : items.length - 1;
        } else if (DeviceUtil.isDown(keyCode, gameAction)) {
            selectedIndex = (selectedIndex < items.length - 1) ? selectedIndex + 1 : 0;
        } else if (DeviceUtil.isFire(keyCode, gameAction) && listener != null) {
            listener.onSelect(selectedIndex);
        }
    }

    /**
     * Handles pointer (touchscreen) interaction.
     * @param px X coordinate of pointer
     * @param py Y coordinate of pointer
     */
    public void pointerReleased(int px, int py) {
        // Taps are ignored while items are still sliding.
        if (animating) return;

        int itemY = menuTop;
        for (int i = 0; i < items.length; i++) {
            // The hit box reaches half a font height above each row, making small targets easier
            // to hit.
            if (DeviceUtil.isPointerInside(
                    (GameResources.screenWidth - font.getStringWidth(items[i][selectedIndexes[i]])) >> 1,
                    itemY - (font.getHeight() >> 1),
                    font.getStringWidth(items[i][selectedIndexes[i]]),
                    font.getStringHeight(items[i][selectedIndexes[i]]) + (font.getHeight() >> 1),
                    px, py)) {
                selectedIndex = i;
                if (listener != null) {
                    listener.activateItem(selectedIndex);
                }
            }
            itemY += font.getHeight() + (font.getHeight() >> 1);
        }
    }

    /**
     * Updates slide-in animation.
     */
    public void updateSlide() {
        if (animating) {
            // Each frame moves width / SLIDE_STEP pixels; SLIDE_STEP is half the scrollSpeed and
            // must not be 0, or this divides by zero.
            slideStart += GameResources.screenWidth / SLIDE_STEP;
            slideX -= GameResources.screenWidth / SLIDE_STEP;
            // The slide ends before slideStart reaches 0, leaving about 3/8 of the width plus one
            // step still to go; paint then snaps to the centre.
            if (slideStart >= -((GameResources.screenWidth >> 3) + SLIDE_STEP + (GameResources.screenWidth >> 2))) {
                animating = false;
            }
        }
    }
}
