package game.runner;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import harness.MicroEmuHarness;

/**
 * Runs the runner in the windowless emulator at 240x320 and drives its canvas as the device does:
 * frames painted one after the other, keys, and taps given in the game's landscape coordinates
 * and turned onto the portrait screen. The canvas is one per JVM, so each test class starts it
 * once (under harness.EmulatedRunner, which the game's resource reads need).
 */
final class RunnerDriver {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static Platform midlet;
	static MainCanvas canvas;
	static Image screen;

	private RunnerDriver() {
	}

	static void start() throws Exception {
		MicroEmuHarness.init(240, 320);
		screen = Image.createImage(240, 320);
		// With manual paint on, frames come only from frames(), so each test controls the timing.
		MicroEmuHarness.manualPaint = true;
		midlet = MicroEmuHarness.start(Platform.class);
		canvas = (MainCanvas) MicroEmuHarness.awaitCurrent(midlet, 5000);
	}

	static void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			canvas.paint(screen.getGraphics());
			// The 15 ms sleep lets the game's clock-driven steps advance between frames.
			Thread.sleep(15);
		}
	}

	/** Paints frames until the canvas is in the state. */
	static void waitState(int state) throws InterruptedException {
		// If the state is not reached within 20 s, the test fails and names the state it found.
		long end = System.currentTimeMillis() + 20000;
		while (canvas.getState() != state) {
			if (System.currentTimeMillis() > end) {
				fail("state " + canvas.getState() + ", expected " + state);
			}
			frames(1);
		}
	}

	static void key(int keyCode) throws InterruptedException {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		frames(1);
	}

	/** A tap at (x, y) of the landscape game screen. */
	static void tap(int x, int y) throws InterruptedException {
		// Landscape (x, y) maps to portrait (240 - y, x); for example, tap(160, 120) presses at
		// (120, 160).
		canvas.pointerPressed(240 - y, x);
		canvas.pointerReleased(240 - y, x);
		frames(1);
	}

	/** A drag along x from y0 to y1, in steps of 10 pixels. */
	static void drag(int x, int y0, int y1) throws InterruptedException {
		canvas.pointerPressed(240 - y0, x);
		// y1 - y0 must be a multiple of 10, or y steps past y1 and the loop never stops.
		for (int y = y0; y != y1; y += y1 > y0 ? 10 : -10) {
			canvas.pointerDragged(240 - y, x);
		}
		canvas.pointerReleased(240 - y1, x);
		frames(1);
	}

	/** Start-up with the keys: the flag focus moved right flagSteps times, then FIRE; ends in the main menu. */
	static void toMainMenu(int flagSteps) throws InterruptedException {
		waitState(2);
		for (int i = 0; i < flagSteps; i++) {
			key(RIGHT);
		}
		key(FIRE);
		waitState(20);
		// The title screen may take several FIREs before it leaves state 20.
		while (canvas.getState() == 20) {
			key(FIRE);
		}
		waitState(5);
		// The 15 frames let the menu finish settling before any taps.
		frames(15);
	}

	/** The colour at (x, y) of the landscape game screen in the last frame. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		// 239 - y is the last portrait column of landscape row y; the mask drops the alpha byte.
		screen.getRGB(rgb, 0, 1, 239 - y, x, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** How many pixels of the last frame have the colour in the rectangle of the landscape game screen. */
	static int count(int color, int x, int y, int width, int height) {
		int[] rgb = new int[width * height];
		// In portrait the rectangle is height columns wide and width rows tall. count(color) reads
		// the whole 240x320 screen.
		screen.getRGB(rgb, 0, height, 240 - y - height, x, height, width);
		int n = 0;
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xFFFFFF) == color) {
				n++;
			}
		}
		return n;
	}

	/** How many pixels of the last frame have the colour. */
	static int count(int color) {
		return count(color, 0, 0, 320, 240);
	}
}
