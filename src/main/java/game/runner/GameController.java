package game.runner;

import ui.Component;

/**
 * The like prompt of states 22 and 23: state 22 builds it through Launcher, state 23 draws it and
 * maps the soft keys onto Launcher's two actions.
 */
final class GameController {

	static Component activeScreen;

	/**
	 * Launcher.init sets state 23 once the menu is built; if it throws, the next frame tries again.
	 */
	static void update() {
		// If init throws, activeScreen keeps its previous value.
		Launcher.init();
		activeScreen = Launcher.scene;
	}

	static void onLeftSoftkey() {
		Launcher.openLikePage();
	}

	static void onRightSoftkey() {
		Launcher.recordLikeAndExit();
	}
}
