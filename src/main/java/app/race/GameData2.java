package app.race;

import java.io.IOException;
import java.util.Vector;

import gfx.AnimationSet;
import gfx.BitmapFont;
import ui.Container;
import ui.LayoutUtil;
import ui.MenuEvent;
import ui.MenuListener;
import ui.SettingsStore;

/**
 * The language step: the flag menu of state 20, the chosen language and its strings. The menu's
 * flags are items 20 to 23 (English, German, French, Russian, the order of langfilelocalized); a
 * flag activates as a choice (type 4), or OK (item 17) confirms the flag of container 1.
 */
public final class GameData2 implements MenuListener {
	/** Filled by state 22. */
	public Vector strings = new Vector();
	public int language;
	public Container languageMenu;
	/** Per language: the menu font (fontSmall), then the soft-key and panel font (fontLarge). */
	private static final String[] FONTS = { "/mainfont.GT", "/softkeyfont.GT", "/font_german_big.GT",
			"/font_german_small.GT", "/font_french_big.GT", "/font_french_small.GT", "/font_russian_big.GT",
			"/font_russian_small.GT" };

	public GameData2() throws IOException {
		// The flag images go to slots 4 to 7 in language order.
		SettingsStore.getInstance().setImage(4, GameAssets.langEn.getImage());
		SettingsStore.getInstance().setImage(5, GameAssets.langDe.getImage());
		SettingsStore.getInstance().setImage(6, GameAssets.langFr.getImage());
		SettingsStore.getInstance().setImage(7, GameAssets.langRu.getImage());
		// The menu is laid out for 360x640 and scaled to the screen.
		languageMenu = LayoutUtil.loadMenu(AnimationSet.load("/language.menuex"), 360, 640,
				GameAssets.screenWidth, GameAssets.screenHeight, false);
		languageMenu.setListener(this);
	}

	public final void onKeyPressed(int keyCode, int gameAction) {
		languageMenu.onKeyPressed(keyCode, gameAction);
	}

	public final void handleEvent(MenuEvent e) {
		if (e.getType() == 4)
			choose(e.getItem().getId());
		else if (e.getType() == 0 && e.getItem().getId() == 17)
			choose(LayoutUtil.findComponent(languageMenu, 1).getSelected().getId());
	}

	private void choose(int id) {
		// Ids 20 to 23 give languages 0 to 3, which pick a pair in FONTS. French (2) uses entries
		// 4 and 5.
		language = id - 20;
		GameAssets.fontSmall = new BitmapFont(AnimationSet.load(FONTS[language << 1]), charset(language), true);
		GameAssets.fontLarge = new BitmapFont(AnimationSet.load(FONTS[(language << 1) + 1]), charset(language), true);
		// State 22 loads the strings of the chosen language.
		GameCanvas.getInstance().setState(22);
	}

	/** The characters of the language's fonts, glyph by glyph: ASCII 33-126, then its letters. */
	private static String charset(int language) {
		StringBuffer s = new StringBuffer();
		// These are the 94 glyphs 33 to 126; space has no glyph. The order must match the glyph
		// order of the font files.
		for (char c = 33; c < 127; c++)
			s.append(c);
		if (language == 1)
			s.append("\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u00df");
		else if (language == 2)
			s.append("\u00c0\u00c2\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u0152\u00d9\u00db\u00dc\u0178\u00e0\u00e2\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u0153\u00f9\u00fb\u00fc\u00ff\u00ab\u00bb");
		else if (language == 3) {
			s.append("\u0401\u0451");
			// Both letters first, then the 64 letters U+0410 to U+044F.
			for (char c = '\u0410'; c <= '\u044f'; c++)
				s.append(c);
		}
		return s.toString();
	}
}
