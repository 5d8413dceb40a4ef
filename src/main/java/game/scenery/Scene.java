/*
 * Forwards show, hide, scroll and paint to every widget in array order, and records in a flag
 * whether show or hide was called last.
 */
package game.scenery;

import javax.microedition.lcdui.Graphics;

/**
 * A set of background layers, drawn in order. Hiding releases their images; drawing loads them
 * again.
 */
public final class Scene {

	private Widget[] widgets;
	private boolean visible;

	public final void setWidgets(Widget[] widgets) {
		this.widgets = widgets;
	}

	public final void show() {
		// A null array counts as empty, so each loop here does nothing until setWidgets runs.
		for (int i = 0; widgets != null && i < widgets.length; i++) {
			widgets[i].getImage().load();
		}
		visible = true;
	}

	public final void hide() {
		for (int i = 0; widgets != null && i < widgets.length; i++) {
			widgets[i].getImage().release();
		}
		visible = false;
	}

	public final boolean isVisible() {
		// Set only by show and hide; paint leaves it unchanged, so it stays false after hide even
		// when drawing loads the images again.
		return visible;
	}

	final void scroll(int speed) {
		for (int i = 0; widgets != null && i < widgets.length; i++) {
			widgets[i].scroll(speed);
		}
	}

	final void paint(Graphics g, int screenWidth) {
		for (int i = 0; widgets != null && i < widgets.length; i++) {
			widgets[i].paint(g, screenWidth);
		}
	}
}
