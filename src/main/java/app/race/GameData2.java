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
	/** Filled by state 22; strings and texts are one vector. */
	public Vector strings = new Vector();
	public Vector texts = strings;
	public int language;
	public Container languageMenu;

	public GameData2() throws IOException {
		SettingsStore.getInstance().setImage(4, GameAssets.langEn.getImage());
		SettingsStore.getInstance().setImage(5, GameAssets.langDe.getImage());
		SettingsStore.getInstance().setImage(6, GameAssets.langFr.getImage());
		SettingsStore.getInstance().setImage(7, GameAssets.langRu.getImage());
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
			choose(((Container) LayoutUtil.findComponent(languageMenu, 1)).getSelected().getId());
	}

	private void choose(int id) {
		language = id - 20;
		GameAssets.fontSmall = new BitmapFont(AnimationSet.load("/mainfont.GT"), "", true);
		GameAssets.fontLarge = new BitmapFont(AnimationSet.load("/softkeyfont.GT"), "", true);
		GameAssets.langEn.unload();
		GameAssets.langDe.unload();
		GameAssets.langFr.unload();
		GameAssets.langRu.unload();
		GameCanvas.getInstance().setState(22);
	}
}
