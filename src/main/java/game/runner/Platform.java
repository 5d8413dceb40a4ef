package game.runner;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The runner's MIDlet: it shows the one MainCanvas. getMidlet() hands the running instance to the
 * screens that exit or open a page.
 */
public final class Platform extends MIDlet {

	private static Platform midlet;

	public Platform() {
		// Set by the constructor; getMidlet gives null before that.
		midlet = this;
	}

	public static Platform getMidlet() {
		return midlet;
	}

	public final Display getDisplay() {
		return Display.getDisplay(this);
	}

	protected final void startApp() {
		// Runs again on every resume, showing the same canvas each time.
		getDisplay().setCurrent(MainCanvas.getInstance());
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
