package app.race;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.Instrumented;
import harness.MicroEmuHarness;

/** The race's /race/langfilelocalized read through its own StringTable. */
public class LanguageFileTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MicroEmuHarness.init(360, 640);
	}

	private static Vector load(int language) throws Exception {
		Vector strings = new Vector();
		Instrumented.call("app.race.StringTable", "loadStrings", new Class[] { Vector.class, String.class, int.class },
				new Object[] { strings, "langfilelocalized", new Integer(language) });
		return strings;
	}

	@Test
	public void readsTheTextsTheGameShows() throws Exception {
		Vector english = load(0);
		assertEquals(51, english.size());
		assertEquals("Play", english.elementAt(46));
		assertEquals("New record!", english.elementAt(50));
		Vector german = load(1);
		assertEquals(51, german.size());
		assertEquals("Challenges", german.elementAt(0));
	}

	@Test
	public void languagePastTheCountLeavesTheVectorEmpty() throws Exception {
		assertEquals(0, load(4).size());
	}
}
