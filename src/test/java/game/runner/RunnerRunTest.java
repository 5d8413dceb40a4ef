package game.runner;

import static game.runner.RunnerDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import harness.EmulatedRunner;
import util.DeviceUtil;

/** Runs from the main menu: endless (course 59 starts with a bike, then drums) and levels 0 and 1. */
@RunWith(EmulatedRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunnerRunTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		toMainMenu(0);
	}

	/** Plays on, closing a pickup panel with a key, until the state is reached. */
	static void play(int state) throws InterruptedException {
		for (int i = 0; canvas.getState() != state; i++) {
			// Any wait longer than 3000 frames fails, and the message names the state.
			assertTrue("state " + canvas.getState(), i < 3000);
			// A pickup panel holds the run in state 21 until a key closes it.
			if (canvas.getState() == 21 && canvas.mainMenu.dialog.isVisible()) {
				key(FIRE);
			} else {
				frames(1);
			}
		}
	}

	static String record(String name) {
		return new String(DeviceUtil.loadRecord(name));
	}

	@Test
	public void a_pickupShowsItsPanelThenTheRideEndsAtAnObstacle() throws Exception {
		canvas.gameMenu.onSelect(0);
		waitState(21);
		LevelState runner = canvas.mainMenu.levelState;
		assertTrue(canvas.mainMenu.dialog.isVisible());
		// The bike's panel shows with status 0 and phase 2, and it holds state 21 over frames
		// until FIRE.
		assertEquals(0, runner.getStatus());
		assertEquals(2, GameScreen.getPhase());
		frames(5);
		assertEquals(21, canvas.getState());
		key(FIRE);
		assertEquals(6, canvas.getState());
		assertFalse(canvas.mainMenu.dialog.isVisible());
		// The ride lasts until an obstacle sets status 2, within 500 frames.
		for (int i = 0; runner.getStatus() == 0; i++) {
			assertTrue(i < 500);
			frames(1);
		}
		assertEquals(2, runner.getStatus());
		// When status 2 ends, the ride is over and the phase is back to 1.
		while (runner.getStatus() == 2) {
			frames(1);
		}
		assertEquals(1, GameScreen.getPhase());
		play(10);
		key(SOFT_LEFT);
		waitState(5);
	}

	@Test
	public void b_endlessCrashKeepsTheBestAndOffersRetryAndMenu() throws Exception {
		int best = GameScreen.highScore;
		canvas.gameMenu.onSelect(0);
		waitState(6);
		// past the bike (a banner now) and the drum that ends the ride, jump over the next drum
		for (int i = 0; GameScreen.score < 85; i++) {
			assertTrue(i < 500);
			frames(1);
		}
		// FIRE jumps over the next drum.
		key(FIRE);
		play(10);
		// the labels slide in from the right to the centre and never reach the left of the screen
		for (int i = 0; i < 8; i++) {
			frames(1);
			assertEquals(0, count(0xFFFFFF, 0, 60, 100, 120));
		}
		int score = GameScreen.score;
		assertTrue(score > best);
		assertEquals(score, GameScreen.highScore);
		assertEquals(score, AppInfo.bestScore);
		assertEquals("" + score, record("HighScoreDB"));
		// A new best brings the record text onto the screen. Otherwise it stays at screenHeight +
		// 10.
		assertTrue(canvas.gameOverScreen.recordTextY < GameResources.screenHeight);
		key(SOFT_RIGHT);
		waitState(6);
		assertTrue(GameScreen.score < score);
		play(10);
		// no jump this time: a shorter run, no new best, and the record text stayed down
		assertTrue(GameScreen.score < score);
		assertEquals("" + score, record("HighScoreDB"));
		assertEquals(GameResources.screenHeight + 10, canvas.gameOverScreen.recordTextY);
		key(SOFT_LEFT);
		waitState(5);
	}

	@Test
	public void c_levelFinishedGivesAMedalAndTheNextSlot() throws Exception {
		// Item 1 opens the level grid, and FIRE starts level 0.
		canvas.gameMenu.onSelect(1);
		waitState(14);
		key(FIRE);
		waitState(6);
		assertEquals(0, canvas.mainMenu.getSaveData().getLevel());
		// State 13 means the level is finished; the run's score becomes runScore.
		play(13);
		assertEquals(GameScreen.score, AppInfo.runScore);
		assertTrue(GameScreen.score > 14);
		// Finishing records the next slot and sets the first medal code.
		assertEquals("2", record("challange"));
		assertEquals('3', record("medaltype").charAt(0));
		key(SOFT_RIGHT);
		waitState(6);
		assertEquals(1, canvas.mainMenu.getSaveData().getLevel());
		// Level 1 ends in a crash, state 12.
		play(12);
		key(SOFT_LEFT);
		waitState(5);
	}

	@Test
	public void d_levelCrashOffersRetryAndMenu() throws Exception {
		canvas.gameMenu.onSelect(1);
		waitState(14);
		key(FIRE);
		waitState(6);
		play(12);
		int score = GameScreen.score;
		assertEquals(1, canvas.mainMenu.getSaveData().getLevel());
		// A crash leaves the level and the slot record unchanged.
		assertEquals("2", record("challange"));
		key(SOFT_RIGHT);
		assertEquals(6, canvas.getState());
		assertTrue(GameScreen.score < score);
		play(12);
		key(SOFT_LEFT);
		waitState(5);
	}
}
