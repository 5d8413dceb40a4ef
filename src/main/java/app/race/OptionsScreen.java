/*
 * Handles the endless race's pause menu. Item 0 resets the race timer and resumes in state 4, item
 * 1 toggles mute, and item 2 goes to state 15.
 */
package app.race;

import app.listener.ScreenListener;
import game.graphics.SoundManager;
import gfx.BitmapFont;

/**
 * Pause menu of the endless race (state 13): Resume, Sound on/off, Main menu.
 */
public final class OptionsScreen extends MenuScreen implements ScreenListener {

	public OptionsScreen(BitmapFont font, String[][] items, Object left, Object right) {
		// The left argument is ignored and null is passed instead.
		super(font, items, null, right);
		setListener(this);
	}

	public final void onItemSelected(int item) {
		switch (item) {
		case 0:
			RaceScreen.resetTimer();
			GameCanvas.getInstance().setState(4);
			break;
		case 1:
			SoundManager.getInstance().toggleMute();
			break;
		case 2:
			GameCanvas.getInstance().setState(15);
			break;
		}
	}
}
