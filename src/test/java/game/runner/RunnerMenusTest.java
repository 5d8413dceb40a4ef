/*
 * Walks the runner's screens in name order on one shared canvas. It covers the start-up language
 * choice and title, the main menu items and the sound switch, the pause dialogs, help scrolling,
 * the level grid with its locks and medals, and the exit prompt that ends the MIDlet. setUp seeds
 * the progress and medal records before the first screen, so the grid has both open and locked
 * boxes to show. Checks read canvas states, pixel colours of the last frame and a private menu
 * field through reflection.
 */
package game.runner;

import static game.runner.RunnerDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import app.medal.AbstractMenu;
import audio.AudioManager;
import harness.EmulatedRunner;
import harness.MicroEmuHarness;
import ui.Component;
import ui.Container;
import ui.LayoutUtil;
import util.DeviceUtil;

/**
 * The runner's screens from its MIDlet, driven as the device does. The canvas is one per JVM, so
 * the jobs run in order, each starting where the one before ended. Main-menu items lie 21 pixels
 * apart from y 68, the pause dialog's from y 88; the soft keys sit in the bottom corners.
 */
@RunWith(EmulatedRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunnerMenusTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		// These two records decide which level boxes e_ finds open and which medal colours it
		// counts.
		DeviceUtil.saveRecord("challange", "3".getBytes());
		DeviceUtil.saveRecord("medaltype", "1230".getBytes());
	}

	static void menu() throws InterruptedException {
		waitState(5);
		frames(15);
	}

	/** The label index of the sound item: item 2 of the main menu, item 1 of the pause dialog. */
	static int soundLabel(AbstractMenu menu, int item) throws Exception {
		// Reflection reads AbstractMenu's private selectedIndexes. The entry at item is the label
		// index shown for that item, 0 or 1 for the sound item as these tests use it.
		Field labels = AbstractMenu.class.getDeclaredField("selectedIndexes");
		labels.setAccessible(true);
		return ((int[]) labels.get(menu))[item];
	}

	static void tapCentre(Component c) throws InterruptedException {
		// The centre is taken in absolute coordinates and passed to tap as landscape game
		// coordinates.
		tap(LayoutUtil.absoluteX(c) + c.getWidth() / 2, LayoutUtil.absoluteY(c) + c.getHeight() / 2);
	}

	@Test
	public void a_startUpTakesTheChosenLanguageToTheTitleAndTheMenu() throws Exception {
		waitState(2);
		// Component 21 of the start-up scene is tapped. Afterwards the language is 1, and the menu
		// labels match that language's texts 1 and 55.
		tapCentre(LayoutUtil.findComponent(canvas.getSceneData().scene, 21));
		waitState(20);
		assertEquals(1, canvas.getSceneData().language);
		assertEquals(9, GameResources.fontSmall.glyphWidth('\u00df'));
		Vector german = new Vector();
		new LanguageLoader().loadStrings(german, "langfilelocalized", 1);
		assertEquals(german.elementAt(1), GameResources.mainMenuItems[1][0]);
		assertEquals(german.elementAt(55), GameResources.mainMenuItems[2][1]);
		int shown = 0;
		// Over 8 frames the yellow prompt must be drawn in some frames but not all, which shows
		// that it blinks.
		for (int i = 0; i < 8; i++) {
			frames(1);
			shown += count(0xFFCC00) > 0 ? 1 : 0;
		}
		assertTrue("prompt blinks", shown > 0 && shown < 8);
		// Taps go on until the title state 20 is left.
		while (canvas.getState() == 20) {
			tap(160, 120);
		}
		menu();
	}

	@Test
	public void b_mainMenuItemsOpenTheirScreensAndSwitchTheSound() throws Exception {
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(7, canvas.getState());
		key(SOFT_RIGHT);
		menu();
		// Items lie 21 pixels apart from y 68, so y 94 falls on item 1 (89 to 110). It opens state
		// 14 with the flag set.
		tap(160, 94);
		assertEquals(14, canvas.getState());
		assertTrue(canvas.mainMenu.getSaveData().isFlag());
		// (3, 235) is the bottom-left soft key, which leads back to the menu.
		tap(3, 235);
		menu();
		// y 115 hits item 2, the sound item: its label turns to 1 and audio mutes, and FIRE on the
		// same item switches both back.
		tap(160, 115);
		assertEquals(1, soundLabel(canvas.gameMenu, 2));
		assertTrue(AudioManager.getInstance().isMuted());
		key(FIRE);
		assertEquals(0, soundLabel(canvas.gameMenu, 2));
		assertFalse(AudioManager.getInstance().isMuted());
		// Two UPs from item 2 reach item 0, which starts a run in state 6 with the flag cleared.
		key(UP);
		key(UP);
		key(FIRE);
		waitState(6);
		assertFalse(canvas.mainMenu.getSaveData().isFlag());
	}

	@Test
	public void c_pauseDialogResumesSwitchesTheSoundAndLeavesForTheMenu() throws Exception {
		key(SOFT_RIGHT);
		assertEquals(16, canvas.getState());
		// the labels slide in from the right to the centre and never reach the left of the screen
		for (int i = 0; i < 6; i++) {
			frames(1);
			assertEquals(0, count(0xFFFFFF, 0, 60, 100, 110));
		}
		key(FIRE);
		assertEquals(6, canvas.getState());
		// hideNotify during a run pauses into state 16 again.
		canvas.hideNotify();
		assertEquals(16, canvas.getState());
		frames(8);
		// Pause items start at y 88, so y 114 hits item 1. It flips both the pause dialog's sound
		// label and the main menu's.
		tap(160, 114);
		assertEquals(1, soundLabel(canvas.getPauseMenu(), 1));
		assertEquals(1, soundLabel(canvas.gameMenu, 2));
		key(DOWN);
		key(FIRE);
		menu();
		// Unmuting from the main menu sets the pause dialog's label back to 0 as well.
		tap(160, 115);
		assertEquals(0, soundLabel(canvas.getPauseMenu(), 1));
	}

	@Test
	public void d_helpScrollsByKeyAndDragAndGoesBack() throws Exception {
		tap(160, 136);
		assertEquals(7, canvas.getState());
		frames(1);
		// Both rows lie 2 pixels inside the help area, 137 pixels tall under menuTop + 25. White
		// at x 308 moves from the top row to the bottom after 30 DOWNs, and a drag of 200 down
		// brings it back.
		int top = AbstractMenu.menuTop + 25 + 2;
		int bottom = AbstractMenu.menuTop + 25 + 137 - 2;
		assertEquals(0xFFFFFF, pixel(308, top));
		for (int i = 0; i < 30; i++) {
			key(DOWN);
		}
		assertEquals(0xFFFFFF, pixel(308, bottom));
		assertFalse(pixel(308, top) == 0xFFFFFF);
		drag(150, 100, 300);
		assertEquals(0xFFFFFF, pixel(308, top));
		// (317, 235) is the bottom-right soft key.
		tap(317, 235);
		menu();
	}

	@Test
	public void e_levelGridShowsLocksAndMedalsAndStartsAnOpenLevel() throws Exception {
		tap(160, 94);
		frames(1);
		// Pixel counts on the grid: six dark 16x16 squares, one 20x20 silver fill, one 20x20 gold
		// fill, and some bronze.
		assertEquals(6 * 16 * 16, count(0x404040));
		assertEquals(20 * 20, count(0xC0C0C0));
		assertEquals(20 * 20, count(0xFFD700));
		assertTrue(count(0xCD7F32) > 0);
		// A tap at x 275 shows a view with nine dark squares and no gold.
		tap(275, 120);
		assertEquals(9 * 16 * 16, count(0x404040));
		assertEquals(0, count(0xFFD700));
		tap(40, 120);
		tap(160, 130);
		assertEquals(14, canvas.getState());
		key(SOFT_LEFT);
		menu();
		tap(160, 94);
		// UP then FIRE in the grid starts level 1.
		key(UP);
		key(FIRE);
		waitState(6);
		assertEquals(1, canvas.mainMenu.getSaveData().getLevel());
		key(SOFT_RIGHT);
		// SOFT_RIGHT during a level opens state 17, where y 93 resumes the level and y 135 leaves
		// for the menu.
		assertEquals(17, canvas.getState());
		frames(8);
		tap(160, 93);
		assertEquals(6, canvas.getState());
		assertEquals(1, canvas.mainMenu.getSaveData().getLevel());
		canvas.hideNotify();
		assertEquals(17, canvas.getState());
		frames(8);
		tap(160, 135);
		menu();
		// a tap on the top edge of the second box starts its level
		tap(160, 94);
		tap(160, 54);
		waitState(6);
		assertEquals(1, canvas.mainMenu.getSaveData().getLevel());
		key(SOFT_RIGHT);
		frames(8);
		tap(160, 135);
		menu();
	}

	@Test
	public void f_exitOpensTheLikePromptWhoseButtonsStoreAndEnd() throws Exception {
		// y 157 is item 4, exit, which opens state 23.
		tap(160, 157);
		waitState(23);
		frames(1);
		// The right soft key stores "1" in "liked" and ends the MIDlet, so the current MIDlet is
		// no longer the one started.
		key(SOFT_RIGHT);
		assertEquals("1", new String(DeviceUtil.loadRecord("liked")));
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		// Started again, the launcher scene's component 3 stores "4", sends a platform request and
		// ends the MIDlet too.
		midlet = MicroEmuHarness.start(Platform.class);
		tapCentre(LayoutUtil.findComponent((Container) Launcher.scene, 3));
		assertEquals("4", new String(DeviceUtil.loadRecord("liked")));
		assertEquals("http://m.facebook.com/examplestudio", MicroEmuHarness.lastPlatformRequest);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
