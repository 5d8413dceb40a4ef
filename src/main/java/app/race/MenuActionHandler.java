/*
 * Maps menu item ids 2 and 3 to the two LikeLauncher exits, for events of type 0 only.
 */
package app.race;

import ui.MenuEvent;
import ui.MenuListener;

final class MenuActionHandler implements MenuListener {
	public final void handleEvent(MenuEvent e) {
		if (e.getType() == 0)
			switch (e.getItem().getId()) {
			case 2:
				LikeLauncher.recordLikeAndExit();
				break;
			case 3:
				LikeLauncher.openFacebookPage();
			}
	}
}
