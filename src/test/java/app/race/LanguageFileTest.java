/*
 * Loads the race's language strings through StringTable into one Vector per language and checks
 * counts and known entries: 51 texts for languages 0 and 1, none for 4, and 50 when the file is
 * served cut short.
 */
package app.race;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.app.util.MIDletResourceLoader;

import harness.EmulatedRunner;

/** The race's /race/langfilelocalized read through its own StringTable. */
@RunWith(EmulatedRunner.class)
public class LanguageFileTest {

	private static Vector load(int language) {
		Vector strings = new Vector();
		new StringTable().loadStrings(strings, "langfilelocalized", language);
		return strings;
	}

	@Test
	public void readsTheTextsTheGameShows() {
		Vector english = load(0);
		assertEquals(51, english.size());
		assertEquals("Play", english.elementAt(46));
		assertEquals("New record!", english.elementAt(50));
		Vector german = load(1);
		assertEquals(51, german.size());
		assertEquals("Challenges", german.elementAt(0));
	}

	@Test
	public void languagePastTheCountLeavesTheVectorEmpty() {
		assertEquals(0, load(4).size());
	}

	@Test
	public void fileCutShortLosesOnlyItsLastText() {
		// The loader returned here goes back into MIDletResourceLoader in finally, so later tests
		// read resources as before.
		ClassLoader loader = EmulatedRunner.serveResources(1);
		try {
			Vector russian = load(3);
			assertEquals(50, russian.size());
			assertEquals("Play", russian.elementAt(46));
		} finally {
			MIDletResourceLoader.classLoader = loader;
		}
	}
}
