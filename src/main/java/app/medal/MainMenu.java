package app.medal;

import audio.AudioManager;
import event.Listener;
import game.runner.GameResources;
import game.runner.MainCanvas;
import gfx.BitmapFont;
import util.DeviceUtil;

import javax.microedition.lcdui.Graphics;

/**
 * MainMenu handles the display and logic for the game's main menu.
 * 
 * It supports menu navigation via keypad and touchscreen, and items
 * that switch between two labels.
 */
public final class MainMenu extends AbstractMenu implements Listener {

    // Custom vertical offset for positioning the menu
    private final int pageMargin = GameResources.screenHeight
            - (GameResources.screenHeight >> 1)
            - (GameResources.screenHeight >> 2);

    /**
     * Constructs the main menu and initializes its content.
     * 
     * @param font Font used for menu rendering
     * @param items Text items for the menu (including items with two labels)
     * @param left Reserved (not used in this implementation)
     * @param right Text for the right softkey
     */
    public MainMenu(BitmapFont font, String[][] items, Object left, Object right) {
        // The left softkey argument is dropped and null is passed instead, so this menu never has
        // a left command.
        super(font, items, null, right);
        // The menu acts as its own listener, so key selection and touch activation both come back
        // to onSelect and activateItem here.
        setListener(this);
    }

    /**
     * Called when an item is selected via key event.
     * @param index Index of the selected menu item
     */
    public final void onSelect(int index) {
        // Key selection and touch activation share one path, so both trigger the same action for
        // an index.
        activateItem(index);
    }

    /**
     * Resets the menu and slide animation state.
     */
    public final void reset() {
        super.reset();
    }

    /**
     * Handles soft key commands passed from the command system.
     * @param command Soft key command ID
     */
    public final void handleCommand(int command) {
        // Command 0 does nothing; command 1 activates the current selection just as the fire key
        // would.
        switch (command) {
            case 0:
                break;
            case 1:
                this.activateItem(this.selectedIndex);
                break;
        }
    }

    /**
     * Chooses which label of menu item 1 is shown.
     * @param on True for the first label, false for the second
     */
    public final void setMusicOn(boolean on) {
        if (on) {
            // 0 picks the first label of item 1 and 1 the second; paint and hit testing read this
            // index, so it must stay 0 or 1.
            this.selectedIndexes[1] = 0;
        } else {
            this.selectedIndexes[1] = 1;
        }
    }

    /**
     * Activates the selected menu item based on its index.
     * @param index The menu item's index
     */
    public final void activateItem(int index) {
        switch (index) {
            case 0:
                MainCanvas.getInstance().setState(6);
                break;
            case 1:
                // Item 1 mutes or unmutes; the audio manager switches its label through
                // setMusicOn.
                AudioManager.getInstance().toggle();
                break;
            case 2:
                MainCanvas.getInstance().setState(18);
                break;
        }
    }

    /**
     * Paints the main menu and its items.
     * Handles slide animation and visual selection highlighting.
     * @param g Graphics context
     */
    protected final void paint(Graphics g) {
        updateSlide();
        // topPx is half the screen height, rounded up for odd heights; the block is centred in it
        // below pageMargin.
        int topPx = GameResources.screenHeight - (GameResources.screenHeight >> 1);
        // pageMargin is about a quarter of the height, so for a 320 px screen with menuHeight 90:
        // 80 + (160 - 90) / 2 = 115.
        int currentY = this.pageMargin + (topPx - this.menuHeight) / 2;

        for (int i = 0; i < this.items.length; i++) {
            g.setColor(16711680);

            // Highlight selected item
            if (this.selectedIndex == i) {
                // Font color values here look like palette indexes rather than RGB, with 1 marking
                // the selected item.
                this.font.setColor(1);
            } else {
                this.font.setColor(0);
            }

            // Items with more than two labels fall through both branches and are skipped, but
            // still take up a row.
            if (this.items[i].length == 1) {
                // Item with a single label
                if (this.animating) {
                    this.font.drawText(g, this.items[i][0], this.slideX, currentY, Graphics.HCENTER | Graphics.TOP);
                } else {
                    this.font.drawText(g, this.items[i][0], GameResources.screenWidth >> 1, currentY, Graphics.HCENTER | Graphics.TOP);
                }
            } else if (this.items[i].length == 2) {
                // Item with two labels
                if (this.animating) {
                    this.font.drawText(g, this.items[i][this.selectedIndexes[i]], this.slideX, currentY, Graphics.HCENTER | Graphics.TOP);
                } else {
                    this.font.drawText(g, this.items[i][this.selectedIndexes[i]], GameResources.screenWidth >> 1, currentY, Graphics.HCENTER | Graphics.TOP);
                }
            }

            // Move Y position for next item
            currentY += this.font.getHeight() + (this.font.getHeight() >> 1);
        }

        // Resetting to color 0 keeps other screens sharing this font from inheriting the
        // highlight.
        this.font.setColor(0);
    }

    /**
     * Updates the slide-in animation for menu items.
     */
    public final void updateSlide() {
        if (this.animating) {
            // Unlike the base class, the slide here stops once slideStart reaches 0; the text moves
            // half as far, from the right edge to about the centre.
            this.slideStart += GameResources.screenWidth / SLIDE_STEP;
            this.slideX -= GameResources.screenWidth / SLIDE_STEP >> 1;
            // slideX is never clamped; it may end a little off the centre, and paint then snaps
            // to the centre.
            if (this.slideStart >= 0) {
                this.animating = false;
            }
        }
    }

    /**
     * Handles key input for navigating and selecting menu items.
     * @param keyCode Key code
     * @param direction Input direction
     */
    protected final void handleKey(int keyCode, int direction) {
        if (DeviceUtil.isUp(keyCode, direction)) {
            // Up and down wrap around at both ends of the list.
            this.selectedIndex = (this.selectedIndex > 0) ? this.selectedIndex - 1 : this.items.length - 1;
        } else if (DeviceUtil.isDown(keyCode, direction)) {
            this.selectedIndex = (this.selectedIndex < this.items.length - 1) ? this.selectedIndex + 1 : 0;
        } else if (DeviceUtil.isFire(keyCode, direction) && this.listener != null) {
            this.listener.onSelect(this.selectedIndex);
        }
    }

    /**
     * Handles pointer events for touch input.
     * @param px Pointer X position
     * @param py Pointer Y position
     */
    public final void pointerReleased(int px, int py) {
        // Taps are ignored while items slide, since their drawn positions don't match the hit
        // boxes yet.
        if (this.animating) return;

        int topPx = GameResources.screenHeight - (GameResources.screenHeight >> 1);
        int currentY = this.pageMargin + (topPx - this.menuHeight) / 2;

        for (int i = 0; i < this.items.length; i++) {
            // The hit box matches the label currently shown, so its width changes when an item
            // switches labels.
            int itemX = (GameResources.screenWidth - this.font.getStringWidth(this.items[i][this.selectedIndexes[i]])) >> 1;
            int itemY = currentY;
            int itemWidth = this.font.getStringWidth(this.items[i][this.selectedIndexes[i]]);
            int itemHeight = this.font.getStringHeight(this.items[i][this.selectedIndexes[i]]);

            // Unlike the base class, the box starts at the item's top with no half-line margin
            // above.
            if (DeviceUtil.isPointerInside(itemX, itemY, itemWidth, itemHeight, px, py)) {
                this.selectedIndex = i;
                if (this.listener != null) {
                    // A tap selects and activates at once; there is no separate step for selection
                    // alone.
                    this.listener.activateItem(this.selectedIndex);
                }
            }

            // This pitch must match paint, or taps land on the wrong row.
            currentY += this.font.getHeight() + (this.font.getHeight() >> 1);
        }
    }
}
