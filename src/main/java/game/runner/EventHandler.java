package game.runner;

import game.menu.Component;
import game.menu.EventListener;
import game.menu.GameEngine;
import game.menu.GameEvent;

/**
 * Maps menu events to key actions on the owning GameData.
 */
final class EventHandler implements EventListener {
    private final GameData scene;

    EventHandler(GameData scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(GameEvent event) {
        // Type 4 passes its own key code. For type 0, only key 17 acts, and it forwards the key
        // code of component 1 instead.
        if (event.getType() == 4) {
            this.scene.onKeyAction(event.getKey().getCode());
        } else if (event.getType() == 0) {
            Component component = (Component) GameEngine.getComponent(this.scene.game, 1);
            if (event.getKey().getCode() == 17) {
                this.scene.onKeyAction(component.getKey().getCode());
            }
        }
    }
}
