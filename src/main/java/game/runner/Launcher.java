/*
 * Shows a like-or-cancel prompt and records the choice under the "liked" record before closing the
 * MIDlet. init must run after the screen size is known: it loads the four prompt images into
 * SettingsStore slots 0 to 3, builds the scene from the menu resource with base size 240x320 and
 * the current screen size, attaches a MenuHandler and moves the canvas to state 23.
 */
package game.runner;

import javax.microedition.io.ConnectionNotFoundException;

import gfx.AnimationSet;
import ui.Component;
import ui.LayoutUtil;
import ui.SettingsStore;
import util.DeviceUtil;

public final class Launcher {
    public static Component scene;
    private static int likeCount;

    public static void init() {
        GameResources.facebookLikeSprite.load();
        GameResources.cancelSprite.load();
        GameResources.fbLikeSprite.load();
        GameResources.cancelSelectionSprite.load();
        SettingsStore.getInstance().setImage(0, GameResources.facebookLikeSprite.getImage());
        SettingsStore.getInstance().setImage(1, GameResources.cancelSprite.getImage());
        SettingsStore.getInstance().setImage(2, GameResources.fbLikeSprite.getImage());
        SettingsStore.getInstance().setImage(3, GameResources.cancelSelectionSprite.getImage());
        try {
            // If creation throws, scene stays null and the setListener call below fails with a
            // NullPointerException.
            scene = LayoutUtil.loadMenu(AnimationSet.load("/facebook.menuex"), 240, 320, GameResources.screenWidth, GameResources.screenHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scene.setListener(new MenuHandler());
        MainCanvas.getInstance().setState(23);
    }

    public static void openLikePage() {
        // Stores 4, asks the platform to open the web page and exits even when that request fails.
        likeCount = 4;
        DeviceUtil.saveRecord("liked", Integer.toString(likeCount).getBytes());
        try {
            Platform.getMidlet().platformRequest("http://m.facebook.com/examplestudio");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        Platform.getMidlet().notifyDestroyed();
    }

    public static void recordLikeAndExit() {
        // likeCount starts at 0 each run, so the first call here stores 1.
        ++likeCount;
        DeviceUtil.saveRecord("liked", Integer.toString(likeCount).getBytes());
        Platform.getMidlet().notifyDestroyed();
    }
}
