/*
 * Drives the runner's GameScreen, LevelState and ItemManager directly, on the one main-menu screen
 * loaded in setUp. newRun restarts a level and loads a small course built in memory. The tests
 * then step updates by hand and check crashes, scroll speed against distance, medal thresholds,
 * item touch reports and the course end. All tests share the static run and ItemManager's single
 * instance, so a test that adds another listener registers run again afterwards.
 */
package game.runner;

import static game.runner.RunnerDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import game.items.Item;
import game.items.Node;
import game.level.ItemListener;
import game.level.ItemManager;
import harness.DataBuilder;
import harness.EmulatedRunner;

/** The rules a run rests on, on the game's own GameScreen, LevelState and ItemManager. */
@RunWith(EmulatedRunner.class)
public class RunRulesTest {
	static GameScreen run;

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		toMainMenu(0);
		run = canvas.mainMenu;
		run.loadLevel();
	}

	/** A run of the mode on course 1, three items 10 apart, or on no items. */
	static void newRun(boolean levelMode, boolean items) throws Exception {
		run.getSaveData().setFlag(levelMode);
		run.startLevel();
		DataBuilder b = new DataBuilder().n(1, 1).n(1, 1).n(1000, 2).n(3, 2);
		b.item(DataBuilder.DRUM, 100, 0).item(DataBuilder.BOX, 110, 0).item(DataBuilder.DRUM, 120, 0);
		// The same bytes are loaded under id 1 or id 99. Run is added as a listener after the load
		// so it hears this course's touches and its end.
		ItemManager.getInstance().load(items ? 1 : 99, new ByteArrayInputStream(b.toBytes()));
		ItemManager.getInstance().addListener(run);
	}

	static void updates(int count) {
		for (int i = 0; i < count; i++) {
			run.levelState.update();
		}
	}

	@Test
	public void obstaclesCrashOnFootAndEndTheRideOtherwise() throws Exception {
		newRun(false, false);
		// With no ride chosen, advancePhase lands in phase 0 with status 2 and state 21, and
		// fifteen updates bring state 10.
		GameScreen.advancePhase();
		assertEquals(0, GameScreen.getPhase());
		assertEquals(2, run.levelState.getStatus());
		assertEquals(21, canvas.getState());
		updates(15);
		assertEquals(10, canvas.getState());
		// Rides are chosen in phase 2; for each one the obstacle ends the ride, leaving phase 1
		// and a status above 4.
		int[] rides = { 0, 1, 3, 4 };
		for (int i = 0; i < rides.length; i++) {
			newRun(false, false);
			canvas.setState(6);
			GameScreen.setPhase(2);
			run.levelState.select(rides[i]);
			GameScreen.advancePhase();
			assertEquals(2, run.levelState.getStatus());
			// the shield is lost without the hit's sound and markers
			assertEquals(rides[i] == 4 ? 6 : 21, canvas.getState());
			updates(15);
			assertEquals(1, GameScreen.getPhase());
			assertTrue(run.levelState.getStatus() > 4);
		}
	}

	@Test
	public void speedGrowsWithDistanceButNotAfterACrash() throws Exception {
		for (int mode = 0; mode < 2; mode++) {
			newRun(mode == 1, false);
			int base = GameScreen.getScrollSpeed();
			int elapsed = 0;
			int speed = base;
			// The expected speed mirrors the game's formula: base plus distance over a divisor
			// that grows by 60 per 1000 in level mode and by 100 otherwise. For example, at
			// elapsed 2000 in endless mode, 2000 / (2 * 100 + 1000) = 1, so the speed is base + 1.
			for (int i = 0; i < 400; i++) {
				run.update();
				elapsed += speed;
				speed = base + elapsed / (elapsed / 1000 * (mode == 1 ? 60 : 100) + 1000);
			}
			assertEquals(speed, GameScreen.getScrollSpeed());
			// Score is distance divided by GameResources.marginY, in integer division.
			assertEquals(elapsed / GameResources.marginY, GameScreen.score);
			assertTrue(speed > base + 2);
		}
		// In phase 0 the scroll speed must stay frozen through 400 updates.
		GameScreen.setPhase(0);
		int speed = GameScreen.getScrollSpeed();
		for (int i = 0; i < 400; i++) {
			run.update();
		}
		assertEquals(speed, GameScreen.getScrollSpeed());
	}

	@Test
	public void medalFromTheScoreAgainst20Then200Then300() {
		// Each case is {level, run score, expected medal char}. For example, at level 9 a score of
		// 141 gives '2' and 142 gives '3', so a threshold lies between them.
		int[][] cases = { { 0, 10, '1' }, { 0, 11, '2' }, { 0, 15, '3' }, { 9, 101, '1' }, { 9, 102, '2' }, { 9, 141, '2' },
				{ 9, 142, '3' }, { 10, 153, '2' }, { 30, 213, '3' } };
		for (int i = 0; i < cases.length; i++) {
			run.getSaveData().setLevel(cases[i][0]);
			AppInfo.runScore = cases[i][1];
			assertEquals("case " + i, (char) cases[i][2], canvas.getLevelSelectScreen().medalCode());
		}
		run.getSaveData().setLevel(0);
	}

	/**
	 * A listener that removes each touched item from the manager during the touch, and with
	 * clearsAll also calls run.refreshOverlays().
	 */
	static class Counter implements ItemListener {
		int touched;
		boolean clearsAll;

		public void onItemTouched(Item item) {
			touched++;
			ItemManager.getInstance().remove(item);
			if (clearsAll) {
				run.refreshOverlays();
			}
		}

		public void onEndReached(Item item) {
		}
	}

	@Test
	public void itemsRemovedInATouchAreNotReportedOrSkipped() throws Exception {
		for (int i = 0; i < 2; i++) {
			newRun(false, true);
			Counter counter = new Counter();
			counter.clearsAll = i == 1;
			ItemManager.getInstance().addListener(counter);
			// In one update over the three items, plain removal reports all three. With
			// refreshOverlays only the first is reported, yet the item list still ends empty.
			ItemManager.getInstance().update(0, 0, 320, 240, 100, 0, 60, 240);
			assertEquals(i == 1 ? 1 : 3, counter.touched);
			assertEquals(0, ItemManager.getInstance().getItems().size());
		}
		// Run is registered again for the tests that follow on the shared manager.
		ItemManager.getInstance().addListener(run);
	}

	@Test
	public void theEndAddsItsWidthOnce() throws Exception {
		newRun(true, false);
		run.update();
		Item end = new Item(new Node("end", GameResources.endSprite), 0, 0);
		// The end is reported twice but adds its sprite's width to the distance once, so the score
		// is (scrollSpeed + width) / marginY.
		run.onEndReached(end);
		run.onEndReached(end);
		run.update();
		assertTrue(run.levelEnded);
		assertEquals((GameResources.scrollSpeed + GameResources.endSprite.getImage().getWidth()) / GameResources.marginY, GameScreen.score);
		// The level-mode flag is cleared so tests that follow do not inherit it.
		run.getSaveData().setFlag(false);
	}
}
