package app.race;

import static app.race.RaceDriver.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatedRunner;

import app.level.LevelState;
import traffic.Car;
import util.DeviceUtil;

/** The race's jobs played from the main menu through GameCanvas and RaceScreen. */
@RunWith(EmulatedRunner.class)
public class RaceRunTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	/** Frames with the random traffic taken off the road. */
	static void drive(int count) {
		for (int i = 0; i < count; i++) {
			Car.getCars().removeAllElements();
			frames(1);
		}
	}

	/** A car in the lane of the player, who starts at the left bound: the race ends in state. */
	static void crashInto(int state) {
		Car.spawn(GameAssets.carSprite2, GameAssets.leftLane);
		waitState(state);
	}

	@Test
	public void endlessRaceEndsInACrashAndSavesTheBest() throws Exception {
		start();
		menu(0);
		waitState(4);
		assertFalse(canvas.gameBoard.getDefaultState().challengeMode);
		drive(200);
		Car.spawn(GameAssets.carSprite2, GameAssets.leftLane);
		// Frames run until the player reaches state 1, for at most 300 of them.
		for (int i = 0; i < 300 && GameAssets.player.getState() != 1; i++) {
			frames(1);
		}
		canvas.pointerPressed(300, 400); // a finger held on past the crash
		waitState(8);
		// In the endless race the score is the lap count, and the best is stored in HighScoreDB as
		// decimal text.
		int best = RaceScreen.lapCount;
		assertTrue(best > 30);
		assertEquals(best, RaceScreen.score);
		assertEquals("" + best, new String(DeviceUtil.loadRecord("HighScoreDB")));
		// SOFT_RIGHT restarts the race in state 4 with the laps reset.
		key(SOFT_RIGHT);
		assertEquals(4, canvas.getState());
		assertTrue(RaceScreen.lapCount <= 1);
		frames(5);
		assertEquals(GameAssets.hudX, RaceScreen.getCurrentX()); // and steers no more
		// The second run is shorter, so the stored best stays as it was.
		crashInto(8);
		assertTrue(RaceScreen.lapCount < best);
		assertEquals("" + best, new String(DeviceUtil.loadRecord("HighScoreDB")));
		key(SOFT_LEFT);
		waitState(3);
	}

	@Test
	public void nitroIsPickedUpAndBoostsUntilItEnds() throws Exception {
		start();
		menu(0);
		waitState(4);
		int level = RaceScreen.speedLevel;
		// With no nitro stored, FIRE leaves the level unchanged.
		key(FIRE);
		assertEquals(level, RaceScreen.speedLevel);
		// The pickup goes in the left lane, where the player starts, and 80 frames bring it to the
		// car.
		canvas.gameBoard.addBackgroundSprite(new Event(GameAssets.nitroSprite, GameAssets.leftLane));
		drive(80);
		level = RaceScreen.speedLevel;
		key(FIRE);
		// Nitro sets the level to 3 and the player to state 4.
		assertEquals(3, RaceScreen.speedLevel);
		assertEquals(4, GameAssets.player.getState());
		// The action time is moved back past NITRO_TIME, so the next frame ends the boost and
		// restores the level.
		GameAssets.player.setActionTime(System.currentTimeMillis() - Player2.NITRO_TIME - 1);
		frames(1);
		assertEquals(0, GameAssets.player.getState());
		assertEquals(level, RaceScreen.speedLevel);
		for (int i = 0; i < 3; i++) {
			RaceScreen.changeNitroCount(-1); // pickups the race spawned on its own meanwhile
		}
		// With the count back at zero, FIRE does nothing.
		key(FIRE);
		assertEquals(level, RaceScreen.speedLevel);
	}

	/** Main menu, challenge list, first challenge, its help text, then the race. */
	static LevelState startChallenge() throws Exception {
		start();
		menu(1);
		waitState(11);
		key(FIRE);
		waitState(12);
		key(SOFT_RIGHT);
		assertEquals(4, canvas.getState());
		return canvas.gameBoard.getDefaultState();
	}

	@Test
	public void challengeWonIsSavedAndLeadsToTheNext() throws Exception {
		LevelState challenge = startChallenge();
		assertEquals(0, challenge.level);
		while (canvas.getState() == 4) {
			drive(1);
		}
		assertEquals(10, canvas.getState());
		// The race stops on the exact frame the goal is reached.
		assertEquals(LevelState.GOALS[0], RaceScreen.lapCount);
		// The progress record is compared as raw bytes.
		assertArrayEquals(new byte[] { 2, 1, 0 }, DeviceUtil.loadRecord("ChallengeDB"));
		// the goal is reached once: later events do not end the race again
		canvas.setState(4);
		challenge.onEvent(5, null);
		assertEquals(4, canvas.getState());
		canvas.setState(10);
		// From the won screen SOFT_RIGHT opens the next challenge's help, which is string 25.
		key(SOFT_RIGHT);
		waitState(12);
		assertEquals(1, challenge.level);
		assertEquals(canvas.getGameData().strings.elementAt(25), challenge.getHelpText());
	}

	@Test
	public void challengeLostKeepsTheProgress() throws Exception {
		startChallenge();
		// This is the progress before the loss; neither the retry nor leaving may change it.
		byte[] progress = DeviceUtil.loadRecord("ChallengeDB");
		crashInto(9);
		// SOFT_RIGHT retries the same challenge from the start.
		key(SOFT_RIGHT);
		assertEquals(4, canvas.getState());
		assertTrue(RaceScreen.lapCount <= 1);
		crashInto(9);
		key(SOFT_LEFT);
		waitState(3);
		assertArrayEquals(progress, DeviceUtil.loadRecord("ChallengeDB"));
	}

	/** A car and a pickup at the last step of the last segment when nitro or the speed-up lowers the level. */
	@Test
	public void roadObjectsOnTheLastSegmentOutliveAFallingSpeedLevel() throws Exception {
		start();
		menu(0);
		waitState(4);
		for (int way = 0; way < 2; way++) {
			Car.getCars().removeAllElements();
			GameAssets.player.setState(0);
			RaceScreen.speedLevel = 6;
			Car car = Car.spawn(GameAssets.carSprite2, GameAssets.rightLane);
			// The last segment's index is laneCount - 2, because segments lie between consecutive
			// lane points.
			car.segment = GameAssets.laneCount - 2;
			car.step = 3;
			Car.updateCars(new Vector(), -1000, canvas.gameBoard); // two steps away from the player:
			Car.updateCars(new Vector(), -1000, canvas.gameBoard); // the next update only hit-tests it
			assertEquals(5, car.step);
			Event pickup = new Event(GameAssets.nitroSprite, GameAssets.middleLane);
			pickup.segment = GameAssets.laneCount - 2;
			pickup.step = 5;
			canvas.gameBoard.addBackgroundSprite(pickup);
			Car.spawn(GameAssets.carSprite1, GameAssets.leftLane).segment = 6; // on the player
			if (way == 0) { // nitro comes between two frames: the next update, then its draw
				RaceScreen.changeNitroCount(1);
				RaceScreen.changeSpeed(2);
				canvas.gameBoard.update();
				canvas.gameBoard.draw(screen.getGraphics());
			} else { // the speed-up ends an update: that frame's draw, then the next update
				RaceScreen.changeSpeed(1);
				canvas.gameBoard.draw(screen.getGraphics());
				canvas.gameBoard.update();
			}
			// Nitro sets the level to 3; changeSpeed(1) from 6 gives 5.
			assertEquals(way == 0 ? 3 : 5, RaceScreen.speedLevel);
			int[] pixels = new int[2]; // the pickup lies below the screen edge, the car reaches into it
			// The bottom screen row under the car must match the first pixel of runFramesB[9], so
			// the car was still drawn after the level fell.
			screen.getRGB(pixels, 0, 1, car.getX(), GameAssets.screenHeight - 1, 1, 1);
			GameAssets.runFramesB[9].getRGB(pixels, 1, 1, 0, 0, 1, 1);
			assertEquals(pixels[1], pixels[0]);
			assertEquals(1, GameAssets.player.getState()); // every car was hit-tested
		}
	}
}
