package game.scenery;

import game.runner.GameResources;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolls and draws the current background scene.
 */
public final class Menu {

	private Scene scene;

	public static Menu create(Scene scene) {
		Menu menu = new Menu();
		menu.scene = scene;
		return menu;
	}

	public final void setLayer(Scene scene) {
		this.scene = scene;
	}

	public final void select(Scene scene) {
		setLayer(scene);
	}

	public final void scroll(int speed) {
		scene.scroll(speed);
	}

	public final void paint(Graphics g) {
		// Each layer tiles its image up to this width, so the screen width sets how far it is
		// drawn.
		scene.paint(g, GameResources.screenWidth);
	}

	/**
	 * Releases the images only; the scene stays and is drawn again after a release.
	 */
	public final void release() {
		// Hides the scene only; the next paint reads the images again through getImage().
		scene.hide();
	}
}
