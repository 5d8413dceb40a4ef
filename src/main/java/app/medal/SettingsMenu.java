package app.medal;

import audio.AudioManager;
import event.Listener;
import game.runner.MainCanvas;
import gfx.BitmapFont;

/**
 * SettingsMenu is an implementation of a menu whose items switch
 * screens, mute the audio or open the exit prompt.
 */
public final class SettingsMenu extends AbstractMenu implements Listener {

    /**
     * Constructs the SettingsMenu.
     *
     * @param font The font used for rendering menu items.
     * @param items The array of strings for menu item labels.
     * @param left Not used in this implementation.
     * @param right Text for the right soft key.
     */
    public SettingsMenu(BitmapFont font, String[][] items, Object left, Object right) {
        // Left softkey is dropped; only the right command is passed to the base screen.
        super(font, items, null, right);
        setListener(this);
    }

    /**
     * Chooses which label of menu item 2 is shown.
     *
     * @param soundOn True for the first label, false for the second.
     */
    public final void setSoundOn(boolean soundOn) {
        if (soundOn) {
            // Item 2's label index; hit testing and drawing in AbstractMenu read it, so only 0 or
            // 1 is valid.
            this.selectedIndexes[2] = 0;
        } else {
            this.selectedIndexes[2] = 1;
        }
    }

    /**
     * Handles item selection from the menu.
     *
     * @param index The index of the selected item.
     */
    public final void onSelect(int index) {
        switch (index) {
            case 0:
                // Items 0 and 1 switch level mode off and on before switching state, so
                // the next screen sees the matching setting.
                MainCanvas.getInstance().mainMenu.getSaveData().setFlag(false);
                MainCanvas.getInstance().setState(19);
                break;

            case 1:
                MainCanvas.getInstance().mainMenu.getSaveData().setFlag(true);
                MainCanvas.getInstance().setState(14);
                break;

            case 2:
                // Item 2 mutes or unmutes; the audio manager switches the label through setSoundOn.
                AudioManager.getInstance().toggle();
                break;

            case 3:
                MainCanvas.getInstance().setState(7);
                break;

            case 4: // Exit
                // Audio is stopped before the like prompt, which ends the MIDlet.
                AudioManager.getInstance().stop();
                MainCanvas.getInstance().setState(22);
                break;

            default:
                break;
        }
    }

    /**
     * Handles soft key commands.
     *
     * @param command Command code.
     */
    public final void handleCommand(int command) {
        // Command 1 goes through the same path as the fire key.
        switch (command) {
            case 0:
                // No action for this command.
                break;
            case 1:
                this.onSelect(this.selectedIndex);
                break;
        }
    }

    /**
     * Activates the currently selected menu item.
     *
     * @param index Ignored; the current selection is used.
     */
    public final void activateItem(int index) {
        // The index is ignored: a tap has already set selectedIndex, so the current selection is
        // acted on.
        this.onSelect(this.selectedIndex);
    }
}
