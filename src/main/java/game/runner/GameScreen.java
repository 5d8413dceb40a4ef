/*
 * Runs a scrolling level. Each update adds the current speed to a shared elapsed distance, scrolls
 * the background Menu and hands elapsed plus the level state's view to the ItemManager, which
 * calls back onItemTouched and onEndReached. Speed, phase, score and elapsed are static, so the
 * instance methods and the static advancePhase share them, and several paths act on the screen at
 * MainCanvas.getInstance().mainMenu rather than on this. loadLevel registers the listener and
 * loads items, startLevel resets counters and reloads, and release hides the cached backgrounds.
 * Touching a bike, ship or gravity item opens the TransitionOverlay panel, sets phase 2 and turns
 * the remaining items into HudItem markers shown under canvas state 21.
 */
package game.runner;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.BundleManager;
import game.level.ItemManager;
import game.scenery.Menu;
import game.scenery.Scene;
import game.scenery.Widget;
import game.items.Item;
import game.items.ItemGroup;
import audio.AudioManager;
import core.BaseScreen;
import game.sprites.Ground;
import game.sprites.SpriteView;
import app.medal.LevelProgress;
import app.medal.TransitionOverlay;
import util.DeviceUtil;
import game.util.ImageHolder;
import game.level.ItemListener;
import gfx.AnimationPlayer;
import gfx.AnimationSet;
import event.Listener;

public final class GameScreen extends BaseScreen implements ItemListener, Listener {
    public LevelState levelState;
    /**
     * Scroll step added to elapsed on each update; it is copied from GameResources.scrollSpeed
     * when the class initialises and again in startLevel, so a scale applied later takes effect
     * only after startLevel.
     */
    private static int scrollSpeedValue = GameResources.scrollSpeed;
    /**
     * Stage of the run read by update, onItemTouched and advancePhase: 1 after startLevel, 0 once
     * advancePhase leaves phase 1, 2 after a pickup; update changes speed only in phases 1 and 2.
     */
    private static int phase = 1;
    public Menu background;
    public static int highScore;
    public static int score;
    /**
     * Sum of the scroll steps since startLevel; score, item placement and marker positions are all
     * derived from it.
     */
    private static int elapsed;
    private AppInfo hud;
    public int backgroundIndex = 0;
    /**
     * One Scene per background slot 0 to 2, built on first request by getLayer and then reused;
     * only the slot last requested is left shown.
     */
    private Scene[] backgroundCache = new Scene[3];
    public TransitionOverlay dialog;
    /**
     * Static list of SpriteView overlays, painted from the last element to the first.
     */
    private static Vector overlays = new Vector();
    public boolean levelEnded = false;
    private LevelProgress saveData;
    private Widget[] layers;
    /**
     * HudItem markers rebuilt by refreshOverlays and painted while the canvas is in state 21.
     */
    private Vector effects = new Vector();

    /**
     * The first background comes from getLayer(0), so applyScale must already have filled
     * GameResources.backgroundSprites, and the fonts must be loaded for the overlay panel.
     */
    public GameScreen(Object first, Object second) {
        super(null, second);
        this.setListener(this);
        this.saveData = new LevelProgress();
        this.levelState = new LevelState();
        this.background = Menu.create(this.getLayer(this.backgroundIndex));
        this.hud = new AppInfo();
        this.dialog = TransitionOverlay.getInstance(GameResources.fontSmall, GameResources.fontLarge, 5);
    }

    /**
     * Resets elapsed, score and the end flag along with the level state, HUD, panel and game-over
     * screen, then reloads the items and restores speed and phase, so a finished run can start
     * again on the same screen.
     */
    public final void startLevel() {
        elapsed = 0;
        score = 0;
        this.levelEnded = false;
        this.levelState.reset();
        this.hud.reset();
        this.dialog.reset();
        ItemManager.getInstance();
        MainCanvas.getInstance().gameOverScreen.restart();
        try {
            // With the save flag set the saved level is loaded, otherwise level 59 from the same
            // resource; a failed load is only printed and the reset carries on.
            if (this.saveData.isFlag()) {
                ItemManager.getInstance().load(this.saveData.getLevel(), "".getClass().getResourceAsStream(BundleManager.rewriteResource1("/level1.rd")));
            } else {
                ItemManager.getInstance().load(59, "".getClass().getResourceAsStream(BundleManager.rewriteResource1("/level1.rd")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restored after loading, so the run starts at base speed in phase 1 even when loading
        // failed.
        GameScreen.scrollSpeedValue = GameResources.scrollSpeed;
        phase = 1;
    }

    protected final void paint(Graphics graphics) {
        // While the panel is sliding, the scene, HUD, items, overlays and runner are skipped and
        // only the panel and what follows it are drawn.
        if (!this.dialog.isSliding()) {
            this.background.paint(graphics);
            this.hud.paint(graphics, MainCanvas.effectPlayer);
            ItemManager.getInstance().paint(graphics);
            Graphics canvasGraphics = graphics;
            for (int index = overlays.size() - 1; index >= 0; --index) {
                SpriteView spriteView;
                (spriteView = (SpriteView) overlays.elementAt(index)).paint(canvasGraphics, overlays);
            }
            this.levelState.paint(graphics);
        }
        this.dialog.paint(graphics);
        // Without the save flag, text 31 is drawn in the large font at half the screen width and
        // at the game-over screen's recordTextY.
        if (!MainCanvas.getInstance().mainMenu.saveData.isFlag()) {
            GameData gameData;
            GameResources.fontLarge.drawText(graphics, (String) (gameData = MainCanvas.getInstance().getSceneData()).texts.elementAt(31), GameResources.screenWidth >> 1, MainCanvas.getInstance().gameOverScreen.recordTextY, 5);
        }
        // Counts the active markers drawn this frame; when the runner's status is 2 none is drawn
        // or counted, so the check below can leave state 21 as soon as the panel is gone.
        int shown = 0;
        if (MainCanvas.getInstance().getState() == 21 && this.levelState.getStatus() != 2) {
            for (int index = 0; index < this.effects.size(); ++index) {
                HudItem hudItem;
                if ((hudItem = (HudItem) this.effects.elementAt(index)).isActive()) {
                    hudItem.paint(graphics);
                    ++shown;
                }
            }
        }
        // State 21 ends once no panel, banner or marker is left.
        if (MainCanvas.getInstance().getState() == 21 && shown == 0 && !this.dialog.isVisible() && !this.dialog.isSliding()) {
            MainCanvas.getInstance().setState(6);
        }
    }

    public final void update() {
        // Without the save flag scrolling never stops; with it, scrolling and the elapsed count
        // freeze once onEndReached sets levelEnded. In both modes speed is recomputed only in
        // phases 1 and 2 while status is not 2; otherwise the last speed is kept.
        if (!this.saveData.isFlag()) {
            GameScreen.elapsed += GameScreen.scrollSpeedValue;
            if (GameScreen.phase == 2 && this.levelState.getStatus() != 2) {
                // The step is truncated to whole thousands first. Example with base 10: phase 2 at
                // elapsed 3000 gives step 3000/1500*100 = 200 and speed 10 + 3000/700 = 14; phase
                // 1 at elapsed 5000 gives step 500 and speed 10 + 5000/1500 = 13.
                int step = GameScreen.elapsed / 1500 * 100;
                GameScreen.scrollSpeedValue = GameResources.scrollSpeed + GameScreen.elapsed / (step + 500);
            } else if (GameScreen.phase == 1 && this.levelState.getStatus() != 2) {
                int step = GameScreen.elapsed / 1000 * 100;
                GameScreen.scrollSpeedValue = GameResources.scrollSpeed + GameScreen.elapsed / (step + 1000);
            }
            this.background.scroll(GameScreen.scrollSpeedValue);
        } else if (!this.levelEnded) {
            GameScreen.elapsed += GameScreen.scrollSpeedValue;
            if (GameScreen.phase == 2 && this.levelState.getStatus() != 2) {
                // Saved-level mode uses a smaller step of 60 per thousand: phase 1 at elapsed 5000
                // gives step 300 and speed base + 5000/1300 = base + 3.
                int step = GameScreen.elapsed / 1000 * 60;
                GameScreen.scrollSpeedValue = GameResources.scrollSpeed + GameScreen.elapsed / (step + 500);
            } else if (GameScreen.phase == 1 && this.levelState.getStatus() != 2) {
                int step = GameScreen.elapsed / 1000 * 60;
                GameScreen.scrollSpeedValue = GameResources.scrollSpeed + GameScreen.elapsed / (step + 1000);
            }
            this.background.scroll(GameScreen.scrollSpeedValue);
        }
        // Score is recomputed from elapsed on each update, so the end bonus added in onEndReached
        // raises it too; with marginY 10, elapsed 5000 gives 500.
        GameScreen.score = GameScreen.elapsed / GameResources.marginY;
        this.hud.update();
        this.levelState.update();
        // Items receive elapsed as their scroll position, together with the screen size and the
        // level state's view position and size.
        ItemManager.getInstance().update(GameScreen.elapsed, 0, GameResources.screenWidth, GameResources.screenHeight, this.levelState.getViewX(), this.levelState.getViewY(), this.levelState.getWidth(), this.levelState.getHeight());
    }

    public final void pointerPressed(int x, int y) {
        // A tap in the strip two large-font lines high at the bottom closes the panel.
        if (DeviceUtil.isPointerInside(0, GameResources.screenHeight - (GameResources.fontLarge.getHeight() << 1), GameResources.screenWidth, GameResources.fontLarge.getHeight() << 1, x, y)) {
            this.dialog.hide();
        }
        this.levelState.pointerPressed(x, y);
        this.hud.pointerPressed(x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.levelState.pointerReleased();
    }

    /**
     * A key closes the pickup panel; otherwise it is the runner's.
     */
    protected final void handleKey(int keyCode, int gameAction) {
        if (this.dialog.isVisible()) {
            this.dialog.hide();
        } else {
            this.levelState.keyPressed(keyCode, gameAction);
        }
    }

    public final void keyReleased(int keyCode, int gameAction) {
        this.levelState.keyReleased(keyCode, gameAction);
    }

    protected final void pointerDragged(int x, int y) {
        // A drag anywhere above the bottom strip checked in pointerPressed also hides the panel,
        // so the two handlers together cover the whole screen.
        if (DeviceUtil.isPointerInside(0, 0, GameResources.screenWidth, GameResources.screenHeight - (GameResources.fontLarge.getHeight() << 1), x, y)) {
            this.dialog.hide();
        }
        this.levelState.pointerDragged(x, y);
        this.hud.pointerDragged(x, y);
    }

    protected final void pointerMoved(int x, int y) {
        this.levelState.pointerMoved(x, y);
    }

    public final void onItemSelected(AnimationPlayer renderer) {
    }

    public final void onItemDeselected(AnimationPlayer renderer) {
    }

    public final void onSelect(int keyCode) {
    }

    public final void handleCommand(int keyCode) {
        // Command 1 switches the canvas to state 17 in saved-level mode and to 16 otherwise;
        // command 0 and any other value do nothing.
        switch (keyCode) {
        case 0: {
            break;
        }
        case 1: {
            if (this.saveData.isFlag()) {
                MainCanvas.getInstance().setState(17);
                return;
            }
            MainCanvas.getInstance().setState(16);
        }
        }
    }

    public final void activateItem(int keyCode) {
    }

    /**
     * Prepares a run: starts the level state, sets up the HUD, loads the pause image, registers
     * this screen with the item manager and loads the saved level or level 0. TransitionThread
     * calls it before startLevel, which loads again, using level 59 rather than 0 when the save
     * flag is off.
     */
    public final void loadLevel() {
        this.levelState.start();
        this.hud.init(GameResources.fontLarge, MainCanvas.effectPlayer);
        GameResources.pauseSprite.load();
        try {
            if (this.saveData.isFlag()) {
                ItemManager.getInstance().addListener(this);
                ItemManager.getInstance().load(this.saveData.getLevel(), "".getClass().getResourceAsStream(BundleManager.rewriteResource1("/level1.rd")));
            } else {
                ItemManager.getInstance().addListener(this);
                ItemManager.getInstance().load(0, "".getClass().getResourceAsStream(BundleManager.rewriteResource1("/level1.rd")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void release() {
        // Cached backgrounds are only hidden, not dropped, so a later getLayer shows them again
        // without rebuilding.
        this.levelState.clear();
        this.background.release();
        GameResources.pauseSprite.release();
        for (int i = 0; i < this.backgroundCache.length; ++i) {
            if (this.backgroundCache[i] != null) {
                this.backgroundCache[i].hide();
            }
        }
        AppInfo.release();
    }

    public static int getScrollSpeed() {
        return scrollSpeedValue;
    }

    public static void setScrollSpeed(int speed) {
        scrollSpeedValue = speed;
    }

    public static Vector getOverlays() {
        return overlays;
    }

    public final void onItemTouched(Item item) {
        // In phase 1 each non-ground item is taken out of the manager as soon as it is touched;
        // the checks below still run for it.
        if (this.levelState.getStatus() != 2 && !(item.getNode() instanceof Ground) && GameScreen.phase == 1) {
            ItemManager.getInstance().remove(item);
        }
        if (this.levelState.getStatus() != 2) {
            // Pauses the main screen's runner on any non-ground touch, unless it is already paused
            // or its status is 4 during phase 2.
            if ((MainCanvas.getInstance().mainMenu.levelState.getStatus() != 4 || GameScreen.phase != 2) && !(item.getNode() instanceof Ground) && !MainCanvas.getInstance().mainMenu.levelState.isPaused()) {
                MainCanvas.getInstance().mainMenu.levelState.setPaused(true);
            }
            // Drum, box and airmine only advance the phase; none of them opens the panel.
            if ("drum".equals(item.getNode().getName())) {
                GameScreen.advancePhase();
                return;
            }
            if ("box".equals(item.getNode().getName())) {
                GameScreen.advancePhase();
                return;
            }
            if ("airmine".equals(item.getNode().getName())) {
                GameScreen.advancePhase();
                return;
            }
            if ("bike".equals(item.getNode().getName())) {
                // A bike puts its image in the shared icon slot, picks text 37 with touch input or
                // 36 otherwise, and opens the panel titled by text 35 with runner animation 0 and
                // the frame size of file 1.
                GameResources.selectedItems[0] = GameResources.bikeSprite;
                String[] labels;
                GameData gameData;
                (labels = new String[1])[0] = (String) (gameData = MainCanvas.getInstance().getSceneData()).texts.elementAt(36);
                if (MainCanvas.isTouched()) {
                    GameData gameData2;
                    labels[0] = (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(37);
                } else {
                    GameData gameData2;
                    labels[0] = (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(36);
                }
                TransitionOverlay dialog = this.dialog;
                ImageHolder[] icons = GameResources.selectedItems;
                AnimationSet set = this.levelState.getRenderers();
                AnimationPlayer renderer = set.get(0);
                AnimationSet files = this.levelState.getFiles();
                int x = files.getFrameHeight(1);
                AnimationSet files2 = this.levelState.getFiles();
                GameData gameData2;
                // The frame height is passed before the width. Once the panel is up the phase
                // becomes 2, the runner selects slot 0, the main screen's runner is deactivated
                // and the remaining items become markers.
                dialog.show(icons, renderer, x, files2.getFrameWidth(1), labels, (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(35), 0, 0);
                GameScreen.phase = 2;
                this.levelState.select(0);
                MainCanvas.getInstance().mainMenu.levelState.setActive(false);
                MainCanvas.getInstance().mainMenu.refreshOverlays();
                return;
            }
            if ("ship".equals(item.getNode().getName())) {
                // Ship follows the bike path with texts 39/40 and title 38, animation 6, file 11
                // and slot 1; here the runner is deactivated before the slot is selected.
                GameResources.selectedItems[0] = GameResources.shipSprite;
                String[] labels;
                GameData gameData;
                (labels = new String[1])[0] = (String) (gameData = MainCanvas.getInstance().getSceneData()).texts.elementAt(39);
                if (MainCanvas.isTouched()) {
                    GameData gameData2;
                    labels[0] = (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(40);
                } else {
                    GameData gameData2;
                    labels[0] = (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(39);
                }
                TransitionOverlay dialog = this.dialog;
                ImageHolder[] icons = GameResources.selectedItems;
                AnimationSet set = this.levelState.getRenderers();
                AnimationPlayer renderer = set.get(6);
                AnimationSet files = this.levelState.getFiles();
                int x = files.getFrameHeight(11);
                AnimationSet files2 = this.levelState.getFiles();
                GameData gameData2;
                dialog.show(icons, renderer, x, files2.getFrameWidth(11), labels, (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(38), 1, 0);
                GameScreen.phase = 2;
                MainCanvas.getInstance().mainMenu.levelState.setActive(false);
                this.levelState.select(1);
                MainCanvas.getInstance().mainMenu.refreshOverlays();
                return;
            }
            if ("gravity".equals(item.getNode().getName())) {
                // Gravity uses the alternate animation and file sets (animation 4, file 0), texts
                // 42/43 and title 41, selects slot 3 and, unlike bike and ship, leaves the main
                // screen's runner active.
                GameResources.selectedItems[0] = GameResources.gravitySprite;
                String[] labels;
                GameData gameData;
                (labels = new String[1])[0] = (String) (gameData = MainCanvas.getInstance().getSceneData()).texts.elementAt(42);
                if (MainCanvas.isTouched()) {
                    GameData gameData2;
                    labels[0] = (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(43);
                } else {
                    GameData gameData2;
                    labels[0] = (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(42);
                }
                TransitionOverlay dialog = this.dialog;
                ImageHolder[] icons = GameResources.selectedItems;
                AnimationSet set = this.levelState.getAltRenderers();
                AnimationPlayer renderer = set.get(4);
                AnimationSet files = this.levelState.getAltFiles();
                int x = files.getFrameHeight(0);
                AnimationSet files2 = this.levelState.getAltFiles();
                GameData gameData2;
                dialog.show(icons, renderer, x, files2.getFrameWidth(0), labels, (String) (gameData2 = MainCanvas.getInstance().getSceneData()).texts.elementAt(41), 3, 0);
                GameScreen.phase = 2;
                this.levelState.select(3);
                MainCanvas.getInstance().mainMenu.refreshOverlays();
                return;
            }
            if ("shield".equals(item.getNode().getName())) {
                // A shield sets phase 2, selects slot 4 and builds markers without opening the
                // panel.
                GameScreen.phase = 2;
                this.levelState.select(4);
                MainCanvas.getInstance().mainMenu.refreshOverlays();
            }
        }
    }

    public final void onEndReached(Item item) {
        // Only the end item counts, and only in saved-level mode. On the first touch elapsed moves
        // forward by the end image's width; levelEnded then stops scrolling in update and blocks a
        // second bonus on repeated touches.
        if ("end".equals(item.getNode().getName())) {
            try {
                if (this.saveData.isFlag()) {
                    ImageHolder endSprite;
                    if (!this.levelEnded) {
                        GameScreen.elapsed += (endSprite = GameResources.endSprite).getImage().getWidth();
                    }
                    this.levelEnded = true;
                    // With runner status 2 the run finishes with result 1 and the main screen's
                    // runner is paused; otherwise only the end flag is set.
                    if (this.levelState.getStatus() == 2) {
                        this.levelState.finishWith(1);
                        if (!MainCanvas.getInstance().mainMenu.levelState.isPaused()) {
                            MainCanvas.getInstance().mainMenu.levelState.setPaused(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getPhase() {
        return phase;
    }

    public static void setPhase(int phase) {
        GameScreen.phase = phase;
    }

    public static void advancePhase() {
        // The sound is stopped, play(1) is started and markers are rebuilt whenever the phase is
        // not 2, or it is 2 while the main runner's status is neither 4 nor 2.
        if (MainCanvas.getInstance().mainMenu.levelState.getStatus() != 4 && MainCanvas.getInstance().mainMenu.levelState.getStatus() != 2 && GameScreen.phase == 2 || GameScreen.phase != 2) {
            AudioManager.getInstance().stop();
            AudioManager.getInstance().play(1);
            MainCanvas.getInstance().mainMenu.refreshOverlays();
        }
        // Phase 1 moves to phase 0 and puts the main runner at stage 3, frame 0. In phases 0 and 2
        // the main runner's status picks the step: 0 sets mode 4, 1 sets mode 5, 3 sets target 9,
        // 4 calls advance(5), and status 2 changes nothing.
        if (GameScreen.phase == 1) {
            GameScreen.phase = 0;
            MainCanvas.getInstance().mainMenu.levelState.setStage(3);
            MainCanvas.getInstance().mainMenu.levelState.frame = 0;
        } else if (MainCanvas.getInstance().mainMenu.levelState.getStatus() == 0) {
            LevelState levelState = MainCanvas.getInstance().mainMenu.levelState;
            levelState.setMode(4);
        } else if (MainCanvas.getInstance().mainMenu.levelState.getStatus() == 1) {
            LevelState levelState = MainCanvas.getInstance().mainMenu.levelState;
            levelState.setMode(5);
        } else if (MainCanvas.getInstance().mainMenu.levelState.getStatus() == 3) {
            LevelState levelState = MainCanvas.getInstance().mainMenu.levelState;
            levelState.setTarget(9);
        } else if (MainCanvas.getInstance().mainMenu.levelState.getStatus() == 4) {
            MainCanvas.getInstance().mainMenu.levelState.advance(5);
        }
    }

    public final Scene getLayer(int index) {
        // Slots 3 and above wrap to 0 and reset backgroundIndex; a negative index fails with
        // ArrayIndexOutOfBoundsException at the cache lookup.
        int slot = index;
        if (slot >= 3) {
            slot = 0;
            this.backgroundIndex = 0;
        }
        // Every cached scene is hidden first, so only the returned one ends up shown.
        for (int i = 0; i < 3; ++i) {
            if (this.backgroundCache[i] != null) {
                this.backgroundCache[i].hide();
            }
        }
        if (this.backgroundCache[slot] != null) {
            this.backgroundCache[slot].show();
            return this.backgroundCache[slot];
        }
        this.layers = null;
        // Built once per slot and reused on every later request for that slot.
        this.backgroundCache[slot] = new Scene();
        switch (slot) {
        case 0: {
            this.layers = new Widget[3];
            this.layers[0] = new Widget(GameResources.backgroundSprites[0][0], GameResources.scrollOffset);
            this.layers[1] = new Widget(GameResources.backgroundSprites[0][1], 0);
            this.layers[2] = new Widget(GameResources.backgroundSprites[0][2], 0);
            this.layers[0].setX(0);
            ImageHolder backgroundImage;
            // Layer 1 is placed so the bottom of image [0][3] sits on groundY and then takes that
            // image; with groundY 277 and an image 77 high it sits at y 200. Layer 2 keeps its
            // default position.
            this.layers[1].setY(GameResources.groundY - (backgroundImage = GameResources.backgroundSprites[0][3]).getImage().getHeight());
            this.layers[1].setX(0);
            this.layers[1].setImage(GameResources.backgroundSprites[0][3]);
            break;
        }
        case 1: {
            this.layers = new Widget[3];
            this.layers[0] = new Widget(GameResources.backgroundSprites[1][0], GameResources.scrollOffset);
            this.layers[1] = new Widget(GameResources.backgroundSprites[1][1], 0);
            this.layers[2] = new Widget(GameResources.backgroundSprites[1][2], 0);
            this.layers[0].setX(0);
            this.layers[1].setX(0);
            break;
        }
        case 2: {
            this.layers = new Widget[1];
            this.layers[0] = new Widget(GameResources.backgroundSprites[2][0], 0);
            break;
        }
        default: {
            break;
        }
        }
        this.backgroundCache[slot].setWidgets(this.layers);
        this.backgroundCache[slot].show();
        return this.backgroundCache[slot];
    }

    public final void refreshOverlays() {
        // Markers are rebuilt on the main screen's list, starting from empty.
        MainCanvas.getInstance().mainMenu.effects.removeAllElements();
        Vector items = ItemManager.getInstance().getItems();
        for (int i = 0; i < items.size(); ++i) {
            Item item = (Item) items.elementAt(i);
            // Items lying on the ground, directly or as the first child of a group, are skipped
            boolean onGround = item.getNode() instanceof Ground
                    || item.getNode() instanceof ItemGroup && ((ItemGroup) item.getNode()).getChildren().size() > 0
                    && ((Item) ((ItemGroup) item.getNode()).getChildren().firstElement()).getNode() instanceof Ground;
            if (onGround || "end".equals(item.getNode().getName())) continue;
            // Each remaining item becomes a marker at its screen x, item x minus elapsed (x 1200
            // at elapsed 1000 gives 200), with its node size and the runner's current icon, and is
            // then removed from the manager.
            MainCanvas.getInstance().mainMenu.effects.addElement(new HudItem(1, item.getX() - GameScreen.elapsed, item.getY(), item.getNode().getWidth(), item.getNode().getHeight(), this.levelState.getIcon()));
            ItemManager.getInstance().remove(item);
        }
        // State 21 makes paint draw the markers until none is active and the panel is closed,
        // which returns the canvas to state 6.
        if (MainCanvas.getInstance().getState() != 21) {
            MainCanvas.getInstance().setState(21);
        }
    }

    public final LevelProgress getSaveData() {
        return this.saveData;
    }

}
