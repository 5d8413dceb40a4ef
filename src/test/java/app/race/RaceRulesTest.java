/*
 * Checks the race's fixed rules in one emulated session that is started once for the class. It
 * covers road lines rebuilt from a slope and intercept, the limits on speed level and nitro set
 * straight on RaceScreen's static fields, and the car bouncing off the road edges under keys and
 * frames. The tests share RaceScreen and the player through statics, so each test resets the state
 * it relies on.
 */
package app.race;

import static app.race.RaceDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatedRunner;

/** The rules the race rests on: lane geometry, speed and nitro bounds, the bounce at the road edges. */
@RunWith(EmulatedRunner.class)
public class RaceRulesTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	private static void assertOnLine(int x1, int y1, int x2, int y2) {
		// The slope is fixed point with 14 fraction bits, so solving y = slope * x / 2^14 +
		// intercept for x must give back each end exactly.
		int slope = TrackMath.slope(x1, y1, x2, y2);
		int intercept = TrackMath.intercept(x1, y1, slope);
		assertEquals(x1, ((y1 - intercept) << 14) / slope);
		assertEquals(x2, ((y2 - intercept) << 14) / slope);
	}

	@Test
	public void trackMathGivesBackTheEndsOfTheRoadLines() {
		for (int i = 0; i < GameAssets.laneCount - 1; i++) {
			assertOnLine(GameAssets.gaugeLimits[i], GameAssets.laneOffsets[i], GameAssets.gaugeLimits[i + 1], GameAssets.laneOffsets[i + 1]);
		}
		assertOnLine(GameAssets.laneTable[0][0], GameAssets.laneTable[0][1], GameAssets.laneTable[1][0], GameAssets.laneTable[1][1]);
		// After two scale() calls the lane must still map y 0 to x 219 and y 641 to x 272, within
		// one pixel.
		ItemLayout lane = new ItemLayout(1, 219, 0, 272, 641);
		lane.scale();
		lane.scale();
		assertEquals(219, lane.getX(0), 1);
		assertEquals(272, lane.getX(641), 1);
	}

	@Test
	public void speedStaysBetweenItsLevelsAndNitroIsCappedAtThree() {
		// Six steps each way hit the bounds: changeSpeed(1) stops at level 4 and changeSpeed(-1)
		// stops at level 8.
		for (int i = 0; i < 6; i++) {
			RaceScreen.changeSpeed(1);
		}
		assertEquals(4, RaceScreen.speedLevel);
		for (int i = 0; i < 6; i++) {
			RaceScreen.changeSpeed(-1);
		}
		assertEquals(8, RaceScreen.speedLevel);
		for (int i = 0; i < 4; i++) {
			RaceScreen.changeNitroCount(1);
		}
		// Four nitros were added, but only the first three calls of changeSpeed(2) from level 6 in
		// state 0 set level 3. The fourth leaves level 6, so the count is capped at three.
		for (int i = 0; i < 4; i++) {
			GameAssets.player.setState(0);
			RaceScreen.speedLevel = 6;
			RaceScreen.changeSpeed(2);
			assertEquals(i < 3 ? 3 : 6, RaceScreen.speedLevel);
		}
		// A nitro is in hand, but in player state 1 changeSpeed(2) leaves the level at 6.
		RaceScreen.changeNitroCount(1);
		GameAssets.player.setState(1);
		RaceScreen.changeSpeed(2);
		assertEquals(6, RaceScreen.speedLevel);
		GameAssets.player.setState(0);
	}

	/** Steers with key until the car stays put; the drift never leaves the road by more than a step. */
	private static boolean steer(int key, int bound) {
		boolean bounced = false;
		for (int i = 0; i < 60; i++) {
			if (i < 40 && i % 2 == 0) {
				key(key);
			} else {
				frames(1);
			}
			// Traffic is cleared every frame, so nothing but the road edge can stop the drift.
			traffic.Car.getCars().removeAllElements();
			bounced |= GameAssets.player.isStopped();
			assertTrue(RaceScreen.getCurrentX() >= GameAssets.hudX - 2 * GameAssets.gaugeWidth);
			assertTrue(RaceScreen.getCurrentX() <= GameAssets.hudPosition + 2 * GameAssets.gaugeWidth);
		}
		assertEquals(bound, RaceScreen.getCurrentX());
		return bounced;
	}

	@Test
	public void theCarBouncesOffTheRoadEdgesOntoTheOuterLanes() {
		menu(0);
		waitState(4);
		// y is the middle of the car's height, where the lane's x is compared with the car's x.
		int y = RaceScreen.getCurrentY() + (Player2.getHeight() >> 1);
		assertTrue(steer(RIGHT, GameAssets.hudPosition));
		// After the bounce the right lane line lies inside the car's width, so the car rests on
		// the outer lane.
		int x = GameAssets.rightLane.getX(y) - RaceScreen.getCurrentX();
		assertTrue(x > 0 && x < Player2.getWidth());
		assertTrue(steer(LEFT, GameAssets.hudX));
		x = GameAssets.leftLane.getX(y) - RaceScreen.getCurrentX();
		assertTrue(x > 0 && x < Player2.getWidth());
	}
}
