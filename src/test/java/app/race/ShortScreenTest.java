package app.race;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import harness.EmulatedRunner;

/** The race on a screen half as tall as the 360x640 it is laid out for. */
@RunWith(EmulatedRunner.class)
public class ShortScreenTest {

	@Test
	public void layoutIsScaledOnceToTheScreen() throws Exception {
		// The height is set before start(), because the layout is scaled while the game starts.
		RaceDriver.height = 320;
		RaceDriver.start();
		// the help text's top: 290 of 640 is 145 of 320
		assertEquals(145, GameAssets.bottomY);
	}
}
