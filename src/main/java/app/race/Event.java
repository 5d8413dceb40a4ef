package app.race;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.graphics.SoundManager;

/**
 * A road object: scenery, a pickup or (as traffic.Car) a car. It runs down its lane one step a
 * frame, speedLevel steps a segment, the same way as the road-edge markers, and is dropped after
 * the last segment. Pickups (row 3) are taken when they reach the player's car.
 */
public class Event {

    /** Event code sent to the level state for a pickup; the argument is the pickup's Sprite. */
    public static final int PICKUP = 6;

    /** Where the player's crash blast is drawn. */
    protected static Point crashPoint = new Point();

    protected Sprite sprite;
    protected ItemLayout lane;
    protected int segment;
    protected int step;

    public Event(Sprite sprite, ItemLayout lane) {
        this.sprite = sprite;
        this.lane = lane;
    }

    public static Point getPosition() {
        return crashPoint;
    }

    public final int getY() {
        // This interpolates within the segment. Example: offsets 100 and 130 with speedLevel 6
        // give a 5-pixel step, so step 2 is y 110. The division truncates. segment + 1 stays
        // inside laneOffsets because advance drops the event first.
        return GameAssets.laneOffsets[this.segment] + this.step * ((GameAssets.laneOffsets[this.segment + 1] - GameAssets.laneOffsets[this.segment]) / RaceScreen.speedLevel);
    }

    public final int getX() {
        return this.lane.getX(getY());
    }

    public final ItemLayout getLane() {
        return this.lane;
    }

    public final int getSegment() {
        return this.segment;
    }

    public void draw(Graphics g) {
        fitStep();
        int y = getY();
        // Side 0 is the left roadside, side 1 the right roadside (drawn mirrored), and side 2 a
        // traffic lane or divider.
        int side = this.lane.getId() == 0 ? 0 : (this.lane.getId() == 4 ? 1 : 2);
        this.sprite.drawEffect(this.lane.getX(y), y, this.segment, RaceScreen.speedLevel, this.step, (GameAssets.laneCount - 1) * RaceScreen.speedLevel, g, side == 1, side);
    }

    /** Keeps step below speedLevel, which nitro and the speed-up lower between two advances. */
    protected final void fitStep() {
        // Once speedLevel drops, an older step could reach past the next offset.
        this.step = Math.min(this.step, RaceScreen.speedLevel - 1);
    }

    /** One step nearer; false once it has left the road. */
    protected final boolean advance() {
        if (++this.step >= RaceScreen.speedLevel) {
            this.step = 0;
            this.segment++;
        }
        // This turns false when segment reaches the last offset index.
        return this.segment < GameAssets.laneCount - 1;
    }

    /** True when (x, y) lies on the player's car. */
    protected static boolean hitsPlayer(int x, int y) {
        return x >= RaceScreen.getCurrentX() && x < RaceScreen.getCurrentX() + Player2.getWidth() && y >= RaceScreen.getCurrentY() && y < RaceScreen.getCurrentY() + Player2.getHeight();
    }

    /** Moves every event of the list; drops those that passed and those picked up. */
    public static void updateAll(Vector events, RaceScreen screen) {
        // The loop runs backwards so a removal never skips the next element.
        for (int i = events.size() - 1; i >= 0; i--) {
            Event event = (Event) events.elementAt(i);
            if (!event.advance()) {
                events.removeElementAt(i);
            } else if (event.sprite.getRow() == 3 && GameAssets.player.getState() != 1 && hitsPlayer(event.getX(), event.getY())) {
                events.removeElementAt(i);
                if (event.sprite == GameAssets.nitroSprite) {
                    RaceScreen.changeNitroCount(1);
                    SoundManager.getInstance().play(5);
                } else if (event.sprite == GameAssets.effectCoin) {
                    SoundManager.getInstance().play(7);
                } else {
                    SoundManager.getInstance().play(6);
                }
                // The level state hears of the pickup after the event has left the list.
                screen.getActiveState().onEvent(PICKUP, event.sprite);
            }
        }
    }
}
