package traffic;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.race.Event;
import app.race.GameAssets;
import app.race.ItemLayout;
import app.race.Player2;
import app.race.Point;
import app.race.RaceScreen;
import app.race.Sprite;
import game.graphics.SoundManager;

/**
 * Traffic: cars in the three lanes, slower than the player, so they come nearer two steps in
 * three. A car that meets the player's car crashes it. Inactive cars stay in the list and are
 * used again.
 */
public final class Car extends Event {

    /**
     * One static pool for the whole race: unloadCars() empties it; loadCars() only resets the lap
     * mark.
     */
    private static Vector cars = new Vector();
    private static Random random = new Random();
    private static final int MAX_CARS = 3;
    /** Part of a car's size, in percent, that a touch must overlap to count as a crash. */
    private static int hitPercent = 60;
    /**
     * The lap on which a new car was last tried, so there is at most one try per lap.
     */
    private static int lastLap;

    private boolean active;
    private int ticks;

    public Car(Sprite sprite, ItemLayout lane) {
        super(sprite, lane);
        this.active = true;
    }

    public static Vector getCars() {
        return cars;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public static void loadCars() {
        lastLap = 0;
    }

    public static void unloadCars() {
        cars.removeAllElements();
    }

    /** Cars take their size from the depth images and their place from the lanes: nothing to scale. */
    public static void rescale() {
    }

    public static void paintCars(Graphics g) {
        for (int i = 0; i < cars.size(); i++) {
            Car car = (Car) cars.elementAt(i);
            if (car.active) {
                car.draw(g);
            }
        }
    }

    public static ItemLayout randomLane() {
        int lane = random.nextInt(3);
        return lane == 0 ? GameAssets.leftLane : (lane == 1 ? GameAssets.middleLane : GameAssets.rightLane);
    }

    /** True while an active car is still in the first segments of the lane. */
    public static boolean isLaneBusy(ItemLayout lane) {
        for (int i = 0; i < cars.size(); i++) {
            Car car = (Car) cars.elementAt(i);
            if (car.active && car.lane == lane && car.segment < 3) {
                return true;
            }
        }
        return false;
    }

    public static void updateCars(Vector background, int playerX, RaceScreen screen) {
        int activeCount = 0;
        for (int i = 0; i < cars.size(); i++) {
            Car car = (Car) cars.elementAt(i);
            if (!car.active) {
                continue;
            }
            // Moves on ticks 1, 2, 4, 5 and so on; on every third tick the short-circuit skips
            // advance(). When advance() returns false the car is made inactive but stays in the
            // list.
            if (++car.ticks % 3 != 0 && !car.advance()) {
                car.active = false;
                continue;
            }
            // Counted after moving, so a car that has just gone does not count towards MAX_CARS.
            activeCount++;
            // State 1 is set on a crash and skipped once set, so a later car in the same pass does
            // not repeat the sound or the pause.
            if (GameAssets.player.getState() != 1 && car.hits(playerX)) {
                GameAssets.player.setState(1);
                // The crash is marked at the centre of the player's car.
                crashPoint = new Point(playerX + (Player2.getWidth() >> 1), RaceScreen.getCurrentY() + (Player2.getHeight() >> 1));
                SoundManager.getInstance().play(1);
                screen.pause(true);
            }
        }
        // A new car now and then, never onto a lane where a pickup or another car is near the top.
        if (RaceScreen.lapCount != lastLap && activeCount < MAX_CARS) {
            lastLap = RaceScreen.lapCount;
            // Only one try in four goes on; lastLap is already set, so this lap is not tried
            // again.
            if (random.nextInt(4) != 0) {
                return;
            }
            ItemLayout lane = randomLane();
            if (isLaneBusy(lane)) {
                return;
            }
            // Background events near the top of the same lane also block it.
            for (int i = 0; i < background.size(); i++) {
                Event event = (Event) background.elementAt(i);
                if (event.getLane() == lane && event.getSegment() < 3) {
                    return;
                }
            }
            int kind = random.nextInt(3);
            spawn(kind == 0 ? GameAssets.carSprite1 : (kind == 1 ? GameAssets.carSprite2 : GameAssets.carSprite3), lane);
        }
    }

    /** Puts a car at the top of the lane, reusing an inactive one. */
    public static Car spawn(Sprite sprite, ItemLayout lane) {
        Car car = null;
        // The first inactive car is taken; the list only grows when every car in it is active.
        for (int i = 0; i < cars.size() && car == null; i++) {
            if (!((Car) cars.elementAt(i)).active) {
                car = (Car) cars.elementAt(i);
            }
        }
        if (car == null) {
            car = new Car(sprite, lane);
            cars.addElement(car);
        }
        // Every field is set again, because a reused car still holds its old sprite, lane and
        // place.
        car.sprite = sprite;
        car.lane = lane;
        car.segment = 0;
        car.step = 0;
        car.ticks = 0;
        car.active = true;
        return car;
    }

    /** Overlap of this car's box, shrunk to hitPercent, with the player's car at x. */
    private boolean hits(int playerX) {
        fitStep();
        Point size = this.sprite.getFrameSize(RaceScreen.speedLevel, this.segment, this.step, (GameAssets.laneCount - 1) * RaceScreen.speedLevel);
        // Half the shrunk size: a car 50 px wide at 60 percent gives 50 * 60 / 200 = 15.
        int halfW = size.getPosX() * hitPercent / 200;
        int halfH = size.getPosY() * hitPercent / 200;
        int x = getX();
        int y = getY();
        // The car's box is centred on (getX(), getY()); the player's box has its top-left corner
        // at (playerX, current Y).
        return x + halfW > playerX && x - halfW < playerX + Player2.getWidth() && y + halfH > RaceScreen.getCurrentY() && y - halfH < RaceScreen.getCurrentY() + Player2.getHeight();
    }
}
