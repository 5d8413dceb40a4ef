/*
 * Shows one of two overlays for a numbered event: a centred panel of image rows with wrapped text
 * the first time an id is seen, or otherwise a black banner carrying an animation and a title that
 * slides across the screen. A single shared instance comes from getInstance, and the recorded ids
 * live in a static array that nothing here clears, so while slots remain each id gets the panel
 * once. show must be called first; it resets state, picks the overlay and lays it out, then paint
 * is called each frame to draw and advance it. Showing the panel puts the canvas in state 21, and
 * hide returns it to state 6.
 */
package app.medal;

import game.runner.GameResources;
import game.runner.MainCanvas;
import gfx.BitmapFont;
import gfx.AnimationPlayer;
import game.util.ImageHolder;
import ui.TextBox;

import javax.microedition.lcdui.Graphics;

/**
 * TransitionOverlay shows either a panel of images with text
 * (the first time an id is shown) or an animated sliding banner
 * (for ids already shown).
 */
public final class TransitionOverlay {

    // Banner dimensions
    private int width;
    private int height;

    // Overlay state
    private boolean visible = false;
    private boolean sliding = false;
    /**
     * Left x of the banner animation; the title is drawn width + width/8 to its right, and the
     * banner stops once this passes the screen width.
     */
    private int offsetX;

    // Rendering assets
    private BitmapFont bodyFont;
    private BitmapFont headerFont;
    private AnimationPlayer renderer;

    // Overlay content
    private String text;
    private ImageHolder[] images;
    private TextBox[] textBoxes;

    // Layout
    private int panelTop;
    private int panelLeft;
    /**
     * Panel or banner height; show adds to it per image, so it must start at 0.
     */
    private int totalHeight;

    // Ids already shown
    private static int[] activeIds;
    private int mode; // animation style of the sliding banner

    // Animation pause
    private int pauseFrames;
    /**
     * Never reset, so the hint's blink phase carries over between shows.
     */
    private int blinkCounter;

    private static TransitionOverlay instance;

    /**
     * Private constructor (Singleton).
     */
    private TransitionOverlay(BitmapFont header, BitmapFont body, int maxTransitions) {
        this.headerFont = header;
        this.bodyFont = body;
        // The table is static, so building the instance refills it; -1 marks a free slot.
        activeIds = new int[maxTransitions];
        for (int i = 0; i < activeIds.length; i++) {
            activeIds[i] = -1;
        }
    }

    /**
     * Returns or creates the singleton instance.
     */
    public static TransitionOverlay getInstance(BitmapFont header, BitmapFont body, int maxTransitions) {
        if (instance == null) {
            // The first call's fonts and slot count are kept; later calls' are ignored.
            instance = new TransitionOverlay(header, body, maxTransitions);
        }
        return instance;
    }

    /**
     * Shows the image panel for a new id, or the sliding banner otherwise.
     */
    public final void show(ImageHolder[] images, AnimationPlayer renderer, int height, int width,
                           String[] messages, String title, int transitionId, int duration) {
        // Clears totalHeight, pauseFrames and the previous mode first, since the layout below adds
        // to totalHeight and the banner timing counts from zero.
        reset();

        // Treated as already shown when the id is found or no slot is free
        boolean alreadyShowing = true;
        for (int i = 0; i < activeIds.length; i++) {
            // An id of -1 matches a free slot here before it can be recorded, so it always gets
            // the banner.
            if (activeIds[i] == transitionId) {
                break;
            }
            if (activeIds[i] == -1) {
                // The first free slot is filled; once all are used, new ids also get the banner
                // and are never recorded.
                activeIds[i] = transitionId;
                visible = true;
                alreadyShowing = false;
                break;
            }
        }

        if (alreadyShowing) {
            // Sliding banner
            sliding = true;
            // Starting one width left of 0, the first drawMessage frame steps it to exactly 0,
            // where the pause begins.
            offsetX = -width;
            this.renderer = renderer;
            this.height = height;
            this.width = width;
            mode = 0;
            this.text = title;
            if (mode == 0) {
                // With height 64: height + height/8 = 72, so the top sits 36 plus two large-font
                // lines above the bottom and the first height is 18.
                panelTop = GameResources.screenHeight - (((this.height + (this.height >> 3)) >> 1) + (GameResources.fontLarge.getHeight() << 1));
                totalHeight = (this.height + (this.height >> 3)) >> 2;
                return;
            }
            if (mode == 1) {
                panelLeft = GameResources.screenWidth;
                panelTop = GameResources.screenHeight - (this.height + (this.height >> 3) + (GameResources.fontLarge.getHeight() << 1));
                totalHeight = this.height + (this.height >> 3);
                return;
            }
            if (mode == 2) {
                panelLeft = 0;
                panelTop = GameResources.screenHeight - (bodyFont.getHeight() << 1);
                totalHeight = 0;
            }
            return;
        }

        // Static display
        MainCanvas.getInstance().setState(21);

        this.images = images;
        this.text = title;
        bodyFont.setColor(0);

        // Each row is twice its image height; the text box width leaves the image width plus a
        // quarter as a gutter, e.g. a 32x32 image gives a 64-pixel row and a box screenWidth - 40
        // wide.
        textBoxes = new TextBox[images.length];
        for (int i = 0; i < images.length; i++) {
            totalHeight += images[i].getImage().getHeight() << 1;
            try {
                textBoxes[i] = new TextBox(messages[i], bodyFont,
                        GameResources.screenWidth - (images[i].getImage().getWidth() + (images[i].getImage().getWidth() >> 2)),
                        images[i].getImage().getHeight() << 1,
                        GameResources.pauseSprite.getImage(),
                        0);
            } catch (Exception e) {
                // A box that fails to build leaves its slot null.
                e.printStackTrace();
            }
        }

        // Centres the rows vertically, e.g. screenHeight 320 and two 32-pixel images give
        // totalHeight 128 and panelTop 96.
        panelTop = (GameResources.screenHeight >> 1) - (totalHeight >> 1);
    }

    /**
     * Paints the image panel or the sliding banner.
     */
    public final void paint(Graphics g) {
        // Static overlay drawing
        if (visible) {
            g.setColor(4605510);
            // A grey strip one small-font line plus 2 pixels tall sits directly above the panel
            // and holds the centred title.
            g.fillRect(0, panelTop - GameResources.fontSmall.getHeight() - 2,
                    GameResources.screenWidth, GameResources.fontSmall.getHeight() + 2);
            GameResources.fontSmall.setColor(0);
            GameResources.fontSmall.drawText(g, text,
                    (GameResources.screenWidth >> 1) - (GameResources.fontSmall.getStringWidth(text) >> 1),
                    panelTop - GameResources.fontSmall.getHeight(),
                    0);

            // Background box
            g.setColor(0);
            g.fillRect(0, panelTop, GameResources.screenWidth, totalHeight);
            g.setColor(4605510);
            g.drawLine(0, panelTop, GameResources.screenWidth, panelTop);

            for (int i = 0; i < images.length; i++) {
                g.setColor(16050477);
                // Each image is inset by an eighth of its height from the left and from its row
                // top, over a filled rectangle of its own size.
                g.fillRect(images[i].getImage().getHeight() >> 3,
                        panelTop + (images[i].getImage().getHeight() << 1) * i + (images[i].getImage().getHeight() >> 3),
                        images[i].getImage().getWidth(),
                        images[i].getImage().getHeight());
                g.drawImage(images[i].getImage(),
                        images[i].getImage().getHeight() >> 3,
                        panelTop + (images[i].getImage().getHeight() << 1) * i + (images[i].getImage().getHeight() >> 3),
                        0);

                // The text starts at image width plus a quarter, matching the width the box was
                // built with in show.
                textBoxes[i].paint(g,
                        images[i].getImage().getWidth() + (images[i].getImage().getWidth() >> 2),
                        panelTop + (images[i].getImage().getHeight() << 1) * i + (images[i].getImage().getHeight() >> 3));
            }

            g.setColor(4605510);
            g.drawLine(0, panelTop + totalHeight, GameResources.screenWidth, panelTop + totalHeight);
            GameResources.fontLarge.setColor(0);

            // Blinking hint text
            if (blinkCounter % 2 == 0) {
                // The counter rises every frame, so the hint shows on alternate frames; which of
                // the two scene texts is used depends on whether the screen was touched.
                if (MainCanvas.isTouched()) {
                    GameResources.fontLarge.drawTextInRect(g,
                            (String) MainCanvas.getInstance().getSceneData().getTexts().elementAt(57),
                            0, GameResources.screenHeight - (GameResources.fontSmall.getHeight() << 1),
                            GameResources.screenWidth, GameResources.fontSmall.getHeight() << 1,
                            Graphics.HCENTER | Graphics.TOP);
                } else {
                    GameResources.fontLarge.drawTextInRect(g,
                            (String) MainCanvas.getInstance().getSceneData().getTexts().elementAt(58),
                            0, GameResources.screenHeight - (GameResources.fontSmall.getHeight() << 1),
                            GameResources.screenWidth, GameResources.fontSmall.getHeight() << 1,
                            Graphics.HCENTER | Graphics.TOP);
                }
            }
            blinkCounter++;
            // Returning here keeps the banner from drawing while the panel is up.
            return;
        }

        // Sliding transitions
        if (sliding) {
            if (mode == 0) {
                // Grow upward
                g.setColor(0);
                g.fillRect(0, panelTop, GameResources.screenWidth, totalHeight);
                // The box grows until it reaches height + height/4. With height 64 it grows by 18
                // per frame (18, 36, 54, 72, 90) while its top rises by 9, keeping its centre
                // fixed, and the message appears once 90 passes 80.
                if (totalHeight < height + (height >> 2)) {
                    // Because + binds tighter than >>, this is (height + height/8) / 4.
                    totalHeight += height + (height >> 3) >> 2;
                    panelTop -= height + (height >> 3) >> 3;
                } else {
                    drawMessage(g);
                }
            } else if (mode == 1) {
                // Slide left
                g.setColor(0);
                g.fillRect(panelLeft, panelTop, GameResources.screenWidth, totalHeight);
                if (panelLeft > 0) {
                    panelLeft -= GameResources.screenWidth >> 3;
                } else {
                    drawMessage(g);
                }
            } else if (mode == 2) {
                // Rise from the bottom
                g.setColor(0);
                g.fillRect(panelLeft, panelTop, GameResources.screenWidth, totalHeight);
                if (panelTop > GameResources.screenHeight - (height + (height >> 3) + (bodyFont.getHeight() << 1))) {
                    panelTop -= height + (height >> 3) >> 2;
                    totalHeight += height + (height >> 3) >> 2;
                } else {
                    drawMessage(g);
                }
            }

            // offsetX moves only inside drawMessage, so the banner ends only after its box has
            // finished growing and the message has crossed the screen.
            if (offsetX > GameResources.screenWidth) {
                sliding = false;
            }
        }
    }

    /**
     * Internal helper for drawing the scrolling message.
     */
    private void drawMessage(Graphics g) {
        GameResources.fontSmall.setColor(0);
        GameResources.fontSmall.drawText(g, text, offsetX + (width + (width >> 3)),
                panelTop + ((totalHeight >> 1) - (GameResources.fontSmall.getHeight() >> 1)),
                0);
        // The animation and title are both centred vertically in the current box height.
        this.renderer.draw(g, offsetX, panelTop + ((totalHeight >> 1) - (this.height >> 1)), 0, true);

        // The banner holds at offsetX 0 for FPS + 1 frames, then moves one width per frame; with
        // width 40 on a 240-pixel screen it takes 7 more frames to pass 240 and stop.
        if (pauseFrames <= GameResources.FPS && offsetX >= 0) {
            pauseFrames++;
        } else {
            offsetX += width;
        }
    }

    /**
     * Resets internal state.
     */
    public final void reset() {
        // show overwrites this with -width for the banner.
        offsetX = -(GameResources.screenWidth >> 4);
        totalHeight = 0;
        panelTop = 0;
        panelLeft = 0;
        height = 0;
        pauseFrames = 0;
        images = null;
        textBoxes = null;
        text = null;
        sliding = false;
        visible = false;
        mode = 0;
    }

    /**
     * Returns whether the image panel is visible.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Hides the image panel and switches to state 6.
     */
    public final void hide() {
        if (visible) {
            visible = false;
            // The state is only set when it differs from 6, and only if the panel was showing.
            if (MainCanvas.getInstance().getState() != 6) {
                MainCanvas.getInstance().setState(6);
            }
        }
    }

    /**
     * Returns true if the banner is currently sliding.
     */
    public final boolean isSliding() {
        return sliding;
    }
}
