package app.medal;

import game.runner.GameResources;
import scene.Menu;
import scene.Scene;
import scene.Widget;

import javax.microedition.lcdui.Graphics;

/**
 * GameHud builds and draws a scene of three background layers.
 */
public final class GameHud {

    /** The menu object drawing the scene. */
    private Menu overlay;

    /** The scene object holding the widgets. */
    private Scene stage;

    public GameHud() {
        // In the constructor stage is always null, so only the build branch runs.
        if (this.stage != null) {
            if (!this.stage.isStarted()) {
                this.stage.start();
            }
        } else {
            this.stage = new Scene();

            Widget[] parallaxLayers = new Widget[3];

            // Only the first layer gets the scroll offset; the other two start at 0.
            parallaxLayers[0] = new Widget(GameResources.backgroundSprites[0][0], GameResources.scrollOffset);
            parallaxLayers[1] = new Widget(GameResources.backgroundSprites[0][1], 0);
            parallaxLayers[2] = new Widget(GameResources.backgroundSprites[0][2], 0);

            parallaxLayers[0].setOffset(0);
            parallaxLayers[1].setOffset(0);

            // Second layer placed so the fourth sprite ends at groundY
            parallaxLayers[1].setY(GameResources.groundY - GameResources.backgroundSprites[0][3].getImage().getHeight());
            parallaxLayers[1].setImage(GameResources.backgroundSprites[0][3]);

            this.stage.addWidgets(parallaxLayers);
            this.stage.start();
        }

        // The menu drives updates and drawing for the scene built above.
        this.overlay = Menu.forScene(this.stage);
    }

    /**
     * Updates the layers by the scroll speed.
     */
    public final void update() {
        // Each update moves the layers by the global scroll speed.
        this.overlay.update(GameResources.scrollSpeed);
    }

    /**
     * Paints all the widgets using the provided graphics context.
     *
     * @param g Graphics object for drawing.
     */
    public final void paint(Graphics g) {
        this.overlay.paint(g);
    }

    /**
     * Releases resources and clears the scene.
     */
    public final void release() {
        // The overlay is cleared before the scene is disposed, so it doesn't refer to a disposed
        // scene; after this, update and paint must not be called.
        this.overlay.clear();
        this.stage.dispose();
    }
}
