package engine;

import javax.microedition.lcdui.Canvas;

/**
 * Holds the canvas the game draws on.
 */
public final class Engine {

	public static Canvas canvas;

	public static void init() {
		// Drops any canvas held; setCanvas supplies the next one.
		canvas = null;
	}

	public static void setCanvas(Canvas c) {
		canvas = c;
	}
}
