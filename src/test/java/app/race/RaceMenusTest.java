package app.race;

import static app.race.RaceDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import harness.EmulatedRunner;
import harness.MicroEmuHarness;
import ui.Component;
import ui.LayoutUtil;
import util.DeviceUtil;

/**
 * The race game from its MIDlet in the windowless emulator at 360x640, driven as the device does:
 * frames painted one after the other (RaceDriver), keys, taps and hideNotify. It starts the game
 * itself, in German; the jobs run in order, each starting where the one before ended (the main menu).
 */
@RunWith(EmulatedRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceMenusTest {
	static AppContext midlet;

	/**
	 * Started here rather than by RaceDriver.start, so the tests make the language choice
	 * themselves.
	 */
	@BeforeClass
	public static void start() throws Exception {
		MicroEmuHarness.init(360, 640);
		MicroEmuHarness.manualPaint = true;
		screen = Image.createImage(360, 640);
		midlet = MicroEmuHarness.start(AppContext.class);
		canvas = (GameCanvas) MicroEmuHarness.awaitCurrent(midlet, 5000);
	}

	static void tapItem(Component c) {
		tap(LayoutUtil.absoluteX(c) + c.getWidth() / 2, LayoutUtil.absoluteY(c) + c.getHeight() / 2);
	}

	/** A tap on row i of a menu of count rows, laid out as MenuScreen does. */
	static void tapRow(int i, int count) {
		// Rows are 1.5 font heights and centred on the screen. With a 20 px font and 5 rows, row 2
		// is tapped at 245 + 60 + 2 = 307. The +2 lands just inside the row's top.
		int rowHeight = GameAssets.fontSmall.getHeight() * 3 / 2;
		tap(180, (640 - rowHeight * count) / 2 + rowHeight * i + 2);
	}

	static String text(int i) {
		return (String) canvas.getGameData().strings.elementAt(i);
	}

	static int[] pixels() {
		frames(1);
		// The whole screen is compared, so any scroll shows without reading the text.
		int[] rgb = new int[360 * 640];
		screen.getRGB(rgb, 0, 360, 0, 0, 360, 640);
		return rgb;
	}

	@Test
	public void a_startUpThroughLanguageChoiceToMainMenu() throws Exception {
		waitState(20);
		tapItem(LayoutUtil.findComponent(canvas.getGameData().languageMenu, 21)); // the second flag
		waitState(17);
		assertEquals(1, canvas.getGameData().language);
		assertEquals(51, canvas.getGameData().strings.size());
		frames(2);
		key(FIRE);
		assertEquals(3, canvas.getState());
		assertEquals(text(46), canvas.mainMenu.items[0][0]);
		assertEquals(text(4), canvas.mainMenu.items[4][0]);
		assertEquals(text(19), canvas.getOptionsScreen().items[0][0]);
	}

	@Test
	public void b_soundSwitchesTheLabelInAllThreeMenus() throws Exception {
		// From the top row, two steps down reach the sound row. One setting is shown in three
		// menus, and all of them must switch.
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(1, canvas.mainMenu.optionValues[2]);
		assertEquals(1, canvas.getOptionsScreen().optionValues[1]);
		assertEquals(1, canvas.getSettingsScreen().optionValues[1]);
		// The tap switches the sound back, so the next job starts with it off.
		tapRow(2, 5);
		assertEquals(0, canvas.mainMenu.optionValues[2]);
		assertEquals(0, canvas.getSettingsScreen().optionValues[1]);
		assertEquals(3, canvas.getState());
	}

	@Test
	public void c_helpScrollsByKeyAndDragThenBack() throws Exception {
		tapRow(3, 5);
		assertEquals(5, canvas.getState());
		int[] top = pixels();
		key(DOWN);
		int[] down = pixels();
		assertFalse(Arrays.equals(top, down));
		canvas.pointerPressed(180, 500);
		// A 40 px drag upward scrolls on.
		canvas.pointerDragged(180, 460);
		assertFalse(Arrays.equals(down, pixels()));
		canvas.pointerReleased(180, 460);
		// Back sits in the bottom-right corner.
		tap(355, 635); // Back
		assertEquals(3, canvas.getState());
	}

	@Test
	public void d_pauseMenusOfBothRaces() throws Exception {
		tapRow(0, 5); // Play
		waitState(4);
		key(SOFT_RIGHT); // the pause key
		assertEquals(13, canvas.getState());
		// Pausing must stop the speed-up, so speedLevel must not change across a wait longer than
		// one step.
		Thread.sleep(5100); // longer than a speed-up step
		int speed = RaceScreen.speedLevel;
		key(FIRE); // Resume
		assertEquals(4, canvas.getState());
		assertEquals(speed, RaceScreen.speedLevel);
		tap(350, 630); // the pause icon
		assertEquals(13, canvas.getState());
		tapRow(0, 3); // Resume
		// hideNotify while paused keeps the pause menu.
		canvas.hideNotify();
		assertEquals(13, canvas.getState());
		tapRow(2, 3); // Main menu
		waitState(3);
		tapRow(1, 5); // Challenges
		key(FIRE); // the first challenge, with its help first
		waitState(12);
		key(SOFT_RIGHT);
		assertEquals(4, canvas.getState());
		// hideNotify during a race opens the four-row pause menu (14).
		canvas.hideNotify();
		assertEquals(14, canvas.getState());
		tapRow(2, 4); // Challenges
		assertEquals(11, canvas.getState());
		key(SOFT_LEFT);
		assertEquals(3, canvas.getState());
	}

	@Test
	public void e_likePromptStoresTheAnswerAndEndsTheMidlet() throws Exception {
		tapRow(4, 5); // Exit
		waitState(19);
		key(SOFT_RIGHT); // Cancel
		// Cancel stores "1" and ends the game's MIDlet.
		assertEquals("1", new String(DeviceUtil.loadRecord("liked")));
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		// Like stores "4" and asks the platform to open an http link.
		tapItem(LayoutUtil.findComponent(LikeLauncher.menu, 3)); // Like
		assertEquals("4", new String(DeviceUtil.loadRecord("liked")));
		assertTrue(MicroEmuHarness.lastPlatformRequest.startsWith("http://"));
	}
}
