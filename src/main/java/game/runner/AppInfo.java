package game.runner;

import gfx.AnimationPlayer;
import gfx.AnimationSet;
import gfx.BitmapFont;

import javax.microedition.lcdui.Graphics;

/**
 * The HUD of a run: a spark and the score in the top-left corner. A tap on the pause icon (the
 * run's right soft key) pauses, as the right soft key does.
 */
public final class AppInfo {
	/** The best score, shown in the last row of the result screens. */
	public static int bestScore;
	/** The score of this run; the medal of a level is worked out from it. */
	public static int runScore;
	private static BitmapFont font;
	private static AnimationPlayer spark;

	public final void reset() {
		runScore = 0;
		// Until update runs, the best score shown is the stored high score.
		bestScore = GameScreen.highScore;
	}

	/** Takes the font and the spark the HUD draws with. */
	public final void init(BitmapFont font, AnimationSet spark) {
		AppInfo.font = font;
		AppInfo.spark = spark.get(0);
	}

	public final void paint(Graphics g, AnimationSet sparkSet) {
		// Needs init first; the animation comes from init, sparkSet only gives the width.
		spark.draw(g, GameResources.hudMargin, GameResources.hudMargin, 0, true);
		font.setColor(0);
		// The score starts 4 px right of the spark's first frame.
		font.drawText(g, String.valueOf(GameScreen.score), GameResources.hudMargin + sparkSet.getFrameWidth(0) + 4, GameResources.hudMargin,
				Graphics.TOP | Graphics.LEFT);
	}

	public final void update() {
		runScore = GameScreen.score;
		bestScore = Math.max(GameScreen.highScore, GameScreen.score);
	}

	public final void pointerPressed(int x, int y) {
		// Twice the pause icon's size, measured from the bottom-right corner.
		int w = GameResources.pauseSprite.getImage().getWidth() << 1;
		int h = GameResources.pauseSprite.getImage().getHeight() << 1;
		if (x >= GameResources.screenWidth - w && y >= GameResources.screenHeight - h) {
			MainCanvas.getInstance().mainMenu.handleCommand(1);
		}
	}

	public final void pointerDragged(int x, int y) {
	}

	/**
	 * paint throws until init is called again.
	 */
	public static void release() {
		font = null;
		spark = null;
	}
}
