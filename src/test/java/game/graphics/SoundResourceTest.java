/*
 * Loads one sound whole, then loads it again while the resources are served under
 * EmulatedRunner.serveResources(0). The byte count must match the first load.
 */
package game.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.app.util.MIDletResourceLoader;

import harness.EmulatedRunner;

/** The race's sounds are read into memory whole. */
@RunWith(EmulatedRunner.class)
public class SoundResourceTest {

	@Test
	public void soundIsReadToItsEndWhenTheStreamReportsNothingAvailable() throws Exception {
		SoundResource sound = new SoundResource(null, "sound/Blast.wav", true);
		sound.load();
		int size = sound.getData().length;
		ClassLoader loader = EmulatedRunner.serveResources(0);
		try {
			sound.load();
		} finally {
			// The former class loader is put back even on failure, so later tests read resources
			// as before.
			MIDletResourceLoader.classLoader = loader;
		}
		assertEquals(size, sound.getData().length);
	}
}
