package game.runner;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.Instrumented;
import harness.MicroEmuHarness;

/** The runner's /runner/langfilelocalized read through its own LanguageLoader. */
public class LanguageFileTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MicroEmuHarness.init(240, 320);
	}

	private static Vector load(int language) throws Exception {
		Vector strings = new Vector();
		Instrumented.call("game.runner.LanguageLoader", "loadStrings", new Class[] { Vector.class, String.class, int.class },
				new Object[] { strings, "langfilelocalized", new Integer(language) });
		return strings;
	}

	@Test
	public void readsTheTextsTheGameShows() throws Exception {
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
	public void languagePastTheCountLeavesTheVectorEmpty() throws Exception {
		assertEquals(0, load(4).size());
	}
}
