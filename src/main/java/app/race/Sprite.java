/*
 * Draws and measures game objects chosen by a numeric type code. Types 1, 2, 3, 5 and 6 index
 * frame arrays in GameAssets, 11 and 12 use single images, and 4, 7, 8 and 9 are painted by four
 * shape objects shared by every instance. initEffects must create those shapes before any shape
 * type is drawn or measured. When an AnimationPlayer track is set, both size queries read the
 * track instead of the type.
 */
package app.race;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gfx.AnimationPlayer;
import game.graphics.SpriteShapeNarrow;
import game.graphics.SpriteShapeSmall;
import game.graphics.SpriteShapeTall;
import game.graphics.SpriteShapeWide;

public final class Sprite {

    /**
     * Optional and set through setTrack. When present it decides the sizes returned by
     * getFrameSize and getLastFrameSize.
     */
    private AnimationPlayer track;
    private int frames;
    private int type;
    private int row;
    private static SpriteShapeSmall flameEffect;
    private static SpriteShapeWide smokeEffect;
    private static SpriteShapeTall sparkEffect;
    private static SpriteShapeNarrow trailEffect;

    /**
     * frameCount is -1 only for types that never index a frame array.
     */
    public Sprite(int animType, int frameCount, int animRow) {
        this.type = animType;
        this.frames = frameCount;
        this.row = animRow;
    }

    public static void initEffects() {
        flameEffect = new SpriteShapeSmall();
        smokeEffect = new SpriteShapeWide();
        sparkEffect = new SpriteShapeTall();
        trailEffect = new SpriteShapeNarrow();
    }

    public final void setTrack(AnimationPlayer track) {
        this.track = track;
    }

    /**
     * Centers the image on (cx, cy). frame indexes the type's array directly, and a type with no
     * image case draws nothing.
     */
    public final void drawFrame(Graphics g, int cx, int cy, int frame) {
        Image sprite = null;
        int spriteType = this.type;
        switch (spriteType) {
            case 11:
                sprite = GameAssets.coinImage.getImage();
                break;

            case 6:
                sprite = GameAssets.treeFrames[frame];
                break;

            case 1:
                sprite = GameAssets.runFramesA[frame];
                break;

            case 2:
                sprite = GameAssets.runFramesB[frame];
                break;

            case 3:
                sprite = GameAssets.runFramesC[frame];
                break;

            case 5:
                sprite = GameAssets.nitroFrames[frame];
                break;

            case 12:
                sprite = GameAssets.bossImage.getImage();
                break;
        }
        if (sprite != null) {
            // In MIDP an anchor of 0 means top-left, which is why the half-size offsets are
            // subtracted.
            g.drawImage(sprite, cx - (sprite.getWidth() >> 1), cy - (sprite.getHeight() >> 1), 0);
        }
    }

    /**
     * Progress is animRow*spread+subFrame out of maxFrames. Type 7 is always drawn at the
     * horizontal screen center, unflipped. Types 8 and 9 get flipY inverted, and type 4 gets it as
     * given. Image types turn progress into a frame index: with 10 frames, progress 5 of 10 gives
     * frame 5.
     */
    public final void drawEffect(int x, int y, int animRow, int spread, int subFrame, int maxFrames, Graphics g, boolean flipY, int alpha) {
        int frameCount = (animRow * spread) + subFrame;
        if (this.type == 7) {
            smokeEffect.paint(g, GameAssets.screenWidth >> 1, y, frameCount, maxFrames, false, alpha);
        } else if (this.type == 4) {
            flameEffect.paint(g, x, y, frameCount, maxFrames, flipY, alpha);
        } else if (this.type != 8) {
            if (this.type != 9) {
                drawFrame(g, x, y, this.frames * frameCount / maxFrames);
            } else {
                trailEffect.paint(g, x, y, frameCount, maxFrames, !flipY, alpha);
            }
        } else {
            sparkEffect.paint(g, x, y, frameCount, maxFrames, !flipY, alpha);
        }
    }

    /**
     * Returns the width of the first module in the first entry of the track's current frame.
     * getTrackY reads the height of the same module.
     */
    private int getTrackX() {
        return this.track.data.moduleWidths[this.track.data.frameModules[this.track.data.frames[this.track.getFrame()][0]][0]];
    }

    private int getTrackY() {
        return this.track.data.moduleHeights[this.track.data.frameModules[this.track.data.frames[this.track.getFrame()][0]][0]];
    }

    /**
     * Uses the same progress-to-frame mapping as drawEffect. Type 1 reports half its image width
     * with the full height. Shape types report the painter's size, whatever the progress.
     */
    public final Point getFrameSize(int spread, int animRow, int subFrame, int maxFrames) {
        if (this.track != null) {
            return new Point(getTrackX(), getTrackY());
        }
        int frameCount = (animRow * spread) + subFrame;
        frameCount = (frameCount * this.frames) / maxFrames;
        Image sprite = null;
        switch (this.type) {
            case 1:
                sprite = GameAssets.runFramesA[frameCount];
                return new Point(sprite.getWidth() >> 1, sprite.getHeight());
            case 2:
                sprite = GameAssets.runFramesB[frameCount];
                break;
            case 3:
                sprite = GameAssets.runFramesC[frameCount];
                break;
            case 5:
                sprite = GameAssets.nitroFrames[frameCount];
                break;
            case 6:
                sprite = GameAssets.treeFrames[frameCount];
                break;
            case 11:
                sprite = GameAssets.coinImage.getImage();
                break;
            case 12:
                sprite = GameAssets.bossImage.getImage();
                break;
            case 4:
                return new Point(flameEffect.getWidth(), flameEffect.getHeight());
            case 7:
                return new Point(smokeEffect.getWidth(), smokeEffect.getHeight());
            case 8:
                return new Point(sparkEffect.getWidth(), sparkEffect.getHeight());
            case 9:
                return new Point(trailEffect.getWidth(), trailEffect.getHeight());
        }
        return new Point(sprite.getWidth(), sprite.getHeight());
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Measures the final frame of each array type without needing a progress value. Single-image
     * and shape types report their fixed size.
     */
    public final Point getLastFrameSize() {
        if (this.track != null) {
            return new Point(getTrackX(), getTrackY());
        }

        Image sprite = null;

        switch (this.type) {
            case 1:
                sprite = GameAssets.runFramesA[GameAssets.runFramesA.length - 1];
                break;

            case 2:
                sprite = GameAssets.runFramesB[GameAssets.runFramesB.length - 1];
                break;

            case 3:
                sprite = GameAssets.runFramesC[GameAssets.runFramesC.length - 1];
                break;

            case 5:
                sprite = GameAssets.nitroFrames[GameAssets.nitroFrames.length - 1];
                break;

            case 6:
                sprite = GameAssets.treeFrames[GameAssets.treeFrames.length - 1];
                break;

            case 11:
                return new Point(GameAssets.coinImage.getImage().getWidth(), GameAssets.coinImage.getImage().getHeight());

            case 12:
                return new Point(GameAssets.bossImage.getImage().getWidth(), GameAssets.bossImage.getImage().getHeight());

            case 4:
                return new Point(flameEffect.getWidth(), flameEffect.getHeight());
            case 7:
                return new Point(smokeEffect.getWidth(), smokeEffect.getHeight());
            case 8:
                return new Point(sparkEffect.getWidth(), sparkEffect.getHeight());
            case 9:
                return new Point(trailEffect.getWidth(), trailEffect.getHeight());
        }
        return new Point(sprite.getWidth(), sprite.getHeight());
    }

    public final int getRow() {
        return this.row;
    }

    public final int getFrames() {
        return this.frames;
    }
}
