/*
 * Reads the runner's localized string file through LanguageLoader into fresh Vectors. It checks
 * the text count and sample texts per language index, an index past the last language, and a file
 * served cut short.
 */
package game.runner;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.app.util.MIDletResourceLoader;

import harness.EmulatedRunner;

/** The runner's /runner/langfilelocalized read through its own LanguageLoader. */
@RunWith(EmulatedRunner.class)
public class LanguageFileTest {

	private static Vector load(int language) {
		Vector strings = new Vector();
		new LanguageLoader().loadStrings(strings, "langfilelocalized", language);
		return strings;
	}

	@Test
	public void readsTheTextsTheGameShows() {
		Vector english = load(0);
		assertEquals(59, english.size());
		assertEquals("Play", english.elementAt(0));
		assertEquals("Sound off", english.elementAt(55));
		assertEquals("Press a key to continue", english.elementAt(58));
		Vector russian = load(3);
		assertEquals(59, russian.size());
		assertEquals("Select level", russian.elementAt(27));
	}

	@Test
	public void languagePastTheCountLeavesTheVectorEmpty() {
		assertEquals(0, load(4).size());
	}

	@Test
	public void fileCutShortLosesOnlyItsLastText() {
		// Under serveResources(1) the same language yields 58 texts instead of 59. The finally
		// block restores the loader for later tests.
		ClassLoader loader = EmulatedRunner.serveResources(1);
		try {
			Vector russian = load(3);
			assertEquals(58, russian.size());
			assertEquals("Sound off", russian.elementAt(55));
		} finally {
			MIDletResourceLoader.classLoader = loader;
		}
	}
}
