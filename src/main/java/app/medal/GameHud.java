package app.medal;

import game.runner.GameResources;
import game.scenery.Menu;
import game.scenery.Scene;
import game.scenery.Widget;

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
            if (!this.stage.isVisible()) {
                this.stage.show();
            }
        } else {
            this.stage = new Scene();

            Widget[] parallaxLayers = new Widget[3];

            // Only the first layer gets the scroll offset; the other two start at 0.
            parallaxLayers[0] = new Widget(GameResources.backgroundSprites[0][0], GameResources.scrollOffset);
            parallaxLayers[1] = new Widget(GameResources.backgroundSprites[0][1], 0);
            parallaxLayers[2] = new Widget(GameResources.backgroundSprites[0][2], 0);

            parallaxLayers[0].setX(0);
            parallaxLayers[1].setX(0);

            // Second layer placed so the fourth sprite ends at groundY
            parallaxLayers[1].setY(GameResources.groundY - GameResources.backgroundSprites[0][3].getImage().getHeight());
            parallaxLayers[1].setImage(GameResources.backgroundSprites[0][3]);

            this.stage.setWidgets(parallaxLayers);
            this.stage.show();
        }

        // The menu drives updates and drawing for the scene built above.
        this.overlay = Menu.create(this.stage);
    }

    /**
     * Updates the layers by the scroll speed.
     */
    public final void update() {
        // Each update moves the layers by the global scroll speed.
        this.overlay.scroll(GameResources.scrollSpeed);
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
        // Only the images are released; update and paint load them again.
        this.overlay.release();
        this.stage.hide();
    }
}
