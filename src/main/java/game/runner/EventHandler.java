/*
 * Turns menu events into a language choice on the shared GameData: a type 4 event passes its own
 * item's id, while a type 0 event on item 17 passes the id of the item selected in component 1.
 */
package game.runner;

import ui.Component;
import ui.LayoutUtil;
import ui.MenuEvent;
import ui.MenuListener;

final class EventHandler implements MenuListener {
    private final GameData scene;

    EventHandler(GameData scene) {
        this.scene = scene;
    }

    @Override
    public final void handleEvent(MenuEvent event) {
        if (event.getType() == 4) {
            this.scene.chooseLanguage(event.getItem().getId());
        } else if (event.getType() == 0) {
            Component component = LayoutUtil.findComponent(this.scene.scene, 1);
            if (event.getItem().getId() == 17) {
                this.scene.chooseLanguage(component.getSelected().getId());
            }
        }
    }
}
