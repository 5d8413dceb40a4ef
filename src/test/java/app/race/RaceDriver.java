package app.race;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import harness.MicroEmuHarness;
import ui.Component;
import ui.LayoutUtil;

/**
 * Runs the race in the windowless emulator, at 360x640 unless a test sets another size, and drives
 * GameCanvas as the device does: frames painted by the test alone, one after the other, keys and
 * taps. Test classes run with harness.EmulatedRunner, so each has its own canvas: start() runs the
 * start-up once (English), later calls only bring it back to the main menu.
 */
final class RaceDriver {

	/**
	 * The raw key codes DeviceUtil tests for.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/**
	 * Read only by the first start(); changes after the canvas exists have no effect.
	 */
	static int width = 360, height = 640;
	static GameCanvas canvas;
	static Image screen;

	private RaceDriver() {
	}

	/** Ends in the main menu (3). */
	static void start() throws Exception {
		if (canvas == null) {
			MicroEmuHarness.init(width, height);
			// Frames are painted only by frames(), never by the emulator.
			MicroEmuHarness.manualPaint = true;
			screen = Image.createImage(width, height);
			canvas = (GameCanvas) MicroEmuHarness.awaitCurrent(MicroEmuHarness.start(AppContext.class), 5000);
			// 20 is the language menu. The English flag is tapped at its centre.
			waitState(20);
			Component english = LayoutUtil.findComponent(canvas.getGameData().languageMenu, 20);
			tap(LayoutUtil.absoluteX(english) + english.getWidth() / 2, LayoutUtil.absoluteY(english) + english.getHeight() / 2);
			waitState(17);
			frames(1);
			key(FIRE);
		}
		if (canvas.getState() != 3) {
			// From any other state, 15 leads back to the main menu, which waitState then awaits.
			canvas.setState(15);
		}
		waitState(3);
	}

	/** Picks a main menu item with the keys. */
	static void menu(int item) {
		// Steps down until the item is selected, then fires it.
		while (canvas.mainMenu.selectedItem != item) {
			key(DOWN);
		}
		key(FIRE);
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			canvas.paint(screen.getGraphics());
		}
	}

	/** Paints frames until the canvas is in the state. */
	static void waitState(int state) {
		// A state not reached within 20 s fails the test.
		long end = System.currentTimeMillis() + 20000;
		while (canvas.getState() != state) {
			if (System.currentTimeMillis() > end) {
				fail("state " + canvas.getState() + ", expected " + state);
			}
			frames(1);
		}
	}

	static void key(int keyCode) {
		// Press and release come before one frame, so a key is never seen held across frames.
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		frames(1);
	}

	static void tap(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
		frames(1);
	}
}
