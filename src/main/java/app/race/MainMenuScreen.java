/*
 * Maps menu selections to game actions. Options 0 and 1 set challengeMode on the board's default
 * state, then switch to state 16 or 11. Option 2 toggles mute, option 3 opens state 5, and option
 * 4 leaves through state 18. Fire always activates the highlighted item, but of the soft keys only
 * key 1 does.
 */
package app.race;

import app.listener.ScreenListener;
import game.graphics.SoundManager;
import gfx.BitmapFont;

public final class MainMenuScreen extends MenuScreen implements ScreenListener {

    public MainMenuScreen(BitmapFont texts, String[][] optionText, Object menuLeft, Object menuRight) {
      // A null is always passed for the left soft key, so the menuLeft argument is not used.
      super(texts, optionText, null, menuRight);
      this.setListener(this);
    }

    public final void onItemSelected(int option) {
      switch (option) {
        case 0:
          // challengeMode false picks the mode that shows the start message; option 1 sets it true.
          GameCanvas.getInstance().gameBoard.getDefaultState().challengeMode = false;
          GameCanvas.getInstance().setState(16);

          break;
        case 1:
          GameCanvas.getInstance().gameBoard.getDefaultState().challengeMode = true;
          GameCanvas.getInstance().setState(11);
          
          break;
        case 2:
          SoundManager.getInstance().toggleMute();
          // The menu music starts again when the sound is switched back on.
          SoundManager.getInstance().play(0);
          break;
        case 3:
          GameCanvas.getInstance().setState(5);
          
          break;
        case 4:
          // Exit: the Like prompt ends the MIDlet
          SoundManager.getInstance().toggleMute();
          GameCanvas.getInstance().setState(18);
    
          break;
      }
    }

    public final void onSoftKey(int dir) {
      switch (dir) {
        case 1:
          this.onItemSelected(this.selectedItem);
          break;     
      }

    }

    /**
     * Option 2 is the sound row. Its value is 0 while sound is enabled and 1 otherwise.
     */
    public final void setSoundEnabled(boolean b) {
    
      if (b) {
        optionValues[2] = 0;
      
      } else {
        optionValues[2] = 1;
      }
    }

    public final void onFire(int dir) {
    
      this.onItemSelected(this.selectedItem);
    }
}
