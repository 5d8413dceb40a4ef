package game.runner;

import ui.MenuEvent;
import ui.MenuListener;

/**
 * Buttons of the like prompt: item 3 likes, item 2 cancels; both end the MIDlet.
 */
final class MenuHandler implements MenuListener {

	public final void handleEvent(MenuEvent event) {
		// Only event type 0 is handled.
		if (event.getType() == 0) {
			switch (event.getItem().getId()) {
			case 2:
				Launcher.recordLikeAndExit();
				break;
			case 3:
				Launcher.openLikePage();
				break;
			}
		}
	}
}
