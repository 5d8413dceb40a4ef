package game.runner;

import java.io.IOException;
import java.util.Vector;

import gfx.AnimationSet;
import ui.Container;
import ui.LayoutUtil;
import ui.SettingsStore;

/**
 * The language choice of state 2 and the strings of the chosen language. The choice is the menu
 * "/language.menuex": flags 20 to 23 (English, German, French, Russian, the order of
 * langfilelocalized) in container 1, and OK (item 17). EventHandler hands the chosen flag to
 * onKeyAction.
 */
public final class GameData {
	/** Filled by the state-0 step; strings and texts are one vector. */
	public Vector strings = new Vector();
	public Vector texts = strings;
	public int language;
	public Container scene;

	public GameData() throws IOException {
		SettingsStore.getInstance().setImage(4, GameResources.langEnSprite.getImage());
		SettingsStore.getInstance().setImage(5, GameResources.langDeSprite.getImage());
		SettingsStore.getInstance().setImage(6, GameResources.langFrSprite.getImage());
		SettingsStore.getInstance().setImage(7, GameResources.langRuSprite.getImage());
		scene = LayoutUtil.loadMenu(AnimationSet.load("/language.menuex"), 240, 320, GameResources.screenWidth,
				GameResources.screenHeight, false);
		scene.setListener(new EventHandler(this));
	}

	public final Vector getStrings() {
		return strings;
	}

	public final Vector getTexts() {
		return texts;
	}

	/**
	 * The charset of font n: 5 and 6 English (main, soft key), 7 and 8 German, 9 and 10 French,
	 * 11 and 12 Russian.
	 */
	public final String getFontData(int n) {
		return "";
	}

	public final void keyPressed(int keyCode, int gameAction) {
		scene.onKeyPressed(keyCode, gameAction);
	}

	/**
	 * The flag's item id less 20 is the language; state 0 then loads its fonts and strings.
	 */
	public final void onKeyAction(int id) {
		language = id - 20;
		MainCanvas.getInstance().setState(0);
	}
}
