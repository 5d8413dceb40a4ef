package app.race;

import java.util.Random;

import traffic.Car;

/**
 * The road's spawner: at the start of each segment step it puts scenery at the roadsides and,
 * now and then, a pickup on a free traffic lane.
 */
public class StepListener {

    private static Random random = new Random();
    private int lastLap = -1;

    public StepListener() {
    }

    /** Per-segment hook for a listener set with RaceScreen.setStepListener. */
    public void step() {
    }

    public void step(RaceScreen screen) {
        int lap = RaceScreen.lapCount;
        // Only the first call for a new lapCount spawns anything. Repeated calls in the same
        // segment return here.
        if (lap == this.lastLap) {
            return;
        }
        this.lastLap = lap;
        // Even laps use the right roadside, odd laps the left.
        boolean right = (lap & 1) == 0;
        // The first matching rule wins. Lap 3 gives effectA on the left, lap 5 effectC on the
        // left, lap 7 two trees, and lap 28 effectB in the middle.
        if (lap % 29 == 28) {
            screen.addForegroundSprite(new Event(GameAssets.effectB, GameAssets.middleLane));
        } else if (lap % 7 == 3) {
            screen.addBackgroundSprite(new Event(GameAssets.effectA, right ? GameAssets.layoutMenu : GameAssets.layoutHud));
        } else if (lap % 11 == 5) {
            screen.addBackgroundSprite(new Event(GameAssets.effectC, right ? GameAssets.layoutBar : GameAssets.layoutScore));
        } else if (lap % 13 == 9) {
            screen.addBackgroundSprite(new Event(GameAssets.effectD, right ? GameAssets.layoutMenu : GameAssets.layoutHud));
        } else if ((lap & 1) == 1) {
            screen.addBackgroundSprite(new Event(GameAssets.treeSprite, GameAssets.layoutScore));
            screen.addBackgroundSprite(new Event(GameAssets.treeSprite, GameAssets.layoutBar));
        }
        // A pickup comes on laps 2, 7, 12 and so on, apart from the scenery, and is skipped when
        // the lane is busy.
        if (lap % 5 == 2) {
            ItemLayout lane = Car.randomLane();
            if (!Car.isLaneBusy(lane)) {
                // Of the six kinds, 0 and 1 are nitro (1 in 3), 2 to 4 coins (1 in 2) and 5
                // effectE (1 in 6).
                int kind = random.nextInt(6);
                screen.addBackgroundSprite(new Event(kind < 2 ? GameAssets.nitroSprite : (kind < 5 ? GameAssets.effectCoin : GameAssets.effectE), lane));
            }
        }
    }
}
