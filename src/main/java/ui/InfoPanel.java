package ui;

/**
 * The screen size in pixels of the menu loaded last.
 */
public final class InfoPanel {

	/**
	 * Set by LayoutUtil.loadMenu before the menu is read.
	 */
	public static int width;
	public static int height;
}
