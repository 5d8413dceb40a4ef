package app.medal;

import game.runner.MainCanvas;

/**
 * Tracks the player's level progress and a flag.
 * 
 * This class holds the current level and a boolean flag.
 */
public final class LevelProgress {

    // Flag set and read by other screens
    private boolean levelMode = false;

    // Current level number
    private int currentLevel;

    /**
     * Passes the next level number to the level grid, if one exists.
     */
    public final void notifyNextLevel() {
        // Levels run from 0 to 30; at the last level the level grid is not told anything.
        if (currentLevel + 1 < 31) {
            MainCanvas.getInstance().getLevelSelectScreen().setMedal(currentLevel + 1);
        }
    }

    /**
     * Checks if another level follows the current one.
     * @return true if another level exists, false otherwise.
     */
    public final boolean hasNextLevel() {
        // 31 is the level count; all three checks use the same bound and must stay in step.
        return currentLevel + 1 < 31;
    }

    /**
     * Advances to the next level if available.
     */
    public final void advance() {
        if (currentLevel + 1 < 31) {
            // advance() never passes level 30, but setLevel is not bounded, so getLevel may return
            // any value.
            currentLevel++;
        }
    }

    /**
     * Returns the flag.
     * @return the flag's value.
     */
    public final boolean isFlag() {
        return levelMode;
    }

    /**
     * Sets the flag.
     * @param levelMode The new value.
     */
    public final void setFlag(boolean levelMode) {
        // Only stores the flag; nothing in this class reads or acts on it.
        this.levelMode = levelMode;
    }

    /**
     * Sets the current level index.
     * @param level Level index to set.
     */
    public final void setLevel(int level) {
        this.currentLevel = level;
    }

    /**
     * Gets the current level index.
     * @return Current level index.
     */
    public final int getLevel() {
        return currentLevel;
    }
}
