/*
 * Handles the two choices of the prompt shown in state 19. Each writes a count to the "liked"
 * record and ends the application; one of them first opens a web page through platformRequest.
 */
package app.race;

import javax.microedition.io.ConnectionNotFoundException;

import ui.Container;
import util.DeviceUtil;

public final class LikeLauncher {
	public static Container menu;
	private static int likeCount;

	public static void openFacebookPage() {
		// Opening the page always records the fixed value 4.
		likeCount = 4;

		DeviceUtil
				.saveRecord("liked", Integer.toString(likeCount)
						.getBytes());
		try {
			AppContext.getInstance()
					.platformRequest("http://m.facebook.com/examplegames");
		} catch (ConnectionNotFoundException localConnectionNotFoundException) {
			localConnectionNotFoundException.printStackTrace();
		}

		// The application ends even when the platform request fails.
		AppContext.getInstance().notifyDestroyed();
	}

	public static void recordLikeAndExit() {
		// likeCount starts at 0 in each run, so the first call in a run saves "1".
		likeCount += 1;

		DeviceUtil
				.saveRecord("liked", Integer.toString(likeCount)
						.getBytes());

		AppContext.getInstance().notifyDestroyed();
	}
}
