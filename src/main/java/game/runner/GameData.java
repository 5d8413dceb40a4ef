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
 * chooseLanguage.
 */
public final class GameData {
	/** Filled by the state-0 step; strings and texts are one vector. */
	public Vector strings = new Vector();
	/**
	 * The same vector as strings: an addition to either shows in both.
	 */
	public Vector texts = strings;
	public int language;
	public Container scene;

	public GameData() throws IOException {
		// Slots 4 to 7 hold the flags, English to Russian, and are set before the menu loads.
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
	 * The charset of font n, character i being glyph i: 5 and 6 English (main, soft key), 7 and 8
	 * German, 9 and 10 French, 11 and 12 Russian. All hold the printable ASCII characters but the
	 * space, and their language's letters.
	 */
	public final String getCharset(int n) {
		StringBuffer charset = new StringBuffer();
		// Codes 33 to 126: 94 glyphs, '!' first and '~' last.
		for (char c = 33; c < 127; c++) {
			charset.append(c);
		}
		// Pairs fonts: 5 and 6 give 0, 7 and 8 give 1, 9 and 10 give 2, 11 and 12 give 3. Case 0
		// and any other n keep ASCII only.
		switch ((n - 5) >> 1) {
		case 1:
			charset.append("\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u00df");
			break;
		case 2:
			charset.append("\u00c0\u00c2\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u0152\u00d9\u00db\u00dc\u0178"
					+ "\u00e0\u00e2\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u0153\u00f9\u00fb\u00fc\u00ff\u00ab\u00bb");
			break;
		case 3:
			charset.append("\u0401\u0451");
			// All 64 capital and small letters from U+0410 to U+044F, after the two letters above.
			for (char c = '\u0410'; c <= '\u044f'; c++) {
				charset.append(c);
			}
			break;
		}
		return charset.toString();
	}

	public final void keyPressed(int keyCode, int gameAction) {
		scene.onKeyPressed(keyCode, gameAction);
	}

	/**
	 * The flag's item id less 20 is the language; state 0 then loads its fonts and strings.
	 */
	public final void chooseLanguage(int id) {
		// Flag ids 20 to 23 give 0 to 3; other ids are not checked here.
		language = id - 20;
		MainCanvas.getInstance().setState(0);
	}
}
