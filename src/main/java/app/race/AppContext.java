/*
 * The MIDlet shows the GameCanvas singleton when started; pause and destroy do nothing. The
 * constructor stores the instance that getInstance returns, which is null until then.
 */
package app.race;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The race game's MIDlet: shows the game canvas.
 */
public final class AppContext extends MIDlet {
	private static AppContext instance;

	public AppContext() {
		instance = this;
	}

	public static AppContext getInstance() {
		return instance;
	}

	protected final void startApp() {
		Display.getDisplay(this).setCurrent(GameCanvas.getInstance());
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
