/*
 * Handles the challenge race's pause menu, the same as the endless one plus item 2, which leaves
 * the race for the challenge list.
 */
package app.race;

import app.level.LevelSelectScreen;
import app.listener.ScreenListener;
import game.graphics.SoundManager;
import gfx.BitmapFont;

/**
 * Pause menu of a challenge race (state 14): Resume, Sound on/off, Challenges, Main menu.
 */
public final class SettingsScreen extends MenuScreen implements ScreenListener {

	public SettingsScreen(BitmapFont font, String[][] items, Object left, Object right) {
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
			// Sound is stopped before openFromRace unloads the race and shows the list.
			SoundManager.getInstance().stopPlayer();
			LevelSelectScreen.openFromRace();
			break;
		case 3:
			GameCanvas.getInstance().setState(15);
			break;
		}
	}
}
