/*
 * Draws a black status screen with a double yellow rule near the bottom and a caption above it,
 * and picks the menu background for the saved level. selectStage sets backgroundIndex from the
 * level and passes that layer to the background's setLayer and select. paint shows the 1-based
 * level with the label when the save data flag is set, and only the label otherwise. Key and
 * pointer input are ignored.
 */
package app.medal;

import core.BaseScreen;
import game.runner.GameResources;
import game.runner.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class StatusScreen extends BaseScreen {
	/**
	 * Read once when the class initialises, from scene string 46, so the canvas and its scene data
	 * must exist before this class is first used.
	 */
	private static final String label = (String) MainCanvas.getInstance()
			.getSceneData().getStrings().elementAt(46);

	public StatusScreen() {
		super(null, null);

	}

	/**
	 * Levels below 5 use layer 0, 5 to 9 layer 1 and 10 to 14 layer 2. From 15 on, the layer
	 * cycles by level % 3, so level 17 picks layer 2.
	 */
	public static void selectStage() {

		if (MainCanvas.getInstance().mainMenu.getSaveData().getLevel() < 15) {
			if (MainCanvas.getInstance().mainMenu.getSaveData().getLevel() < 5) {
				MainCanvas.getInstance().mainMenu.background
						.setLayer(MainCanvas
								.getInstance().mainMenu
								.getLayer((MainCanvas.getInstance().mainMenu.backgroundIndex = 0)));
				MainCanvas.getInstance().mainMenu.background
						.select(MainCanvas.getInstance().mainMenu
								.getLayer(MainCanvas.getInstance().mainMenu
										.backgroundIndex));

			} else if (MainCanvas.getInstance().mainMenu.getSaveData()
					.getLevel() < 10) {
				MainCanvas.getInstance().mainMenu.background
						.setLayer(MainCanvas
								.getInstance().mainMenu
								.getLayer((MainCanvas.getInstance().mainMenu.backgroundIndex = 1)));
				MainCanvas.getInstance().mainMenu.background
						.select(MainCanvas.getInstance().mainMenu
								.getLayer(MainCanvas.getInstance().mainMenu
										.backgroundIndex));

			} else if (MainCanvas.getInstance().mainMenu.getSaveData()
					.getLevel() < 15) {
				MainCanvas.getInstance().mainMenu.background
						.setLayer(MainCanvas
								.getInstance().mainMenu
								.getLayer((MainCanvas.getInstance().mainMenu.backgroundIndex = 2)));
				MainCanvas.getInstance().mainMenu.background
						.select(MainCanvas.getInstance().mainMenu
								.getLayer(MainCanvas.getInstance().mainMenu
										.backgroundIndex));
			}
		}

		else {

			MainCanvas.getInstance().mainMenu.backgroundIndex = MainCanvas
					.getInstance().mainMenu.getSaveData().getLevel() % 3;

			MainCanvas.getInstance().mainMenu.background.select(MainCanvas
					.getInstance().mainMenu.getLayer(MainCanvas.getInstance().mainMenu
					.backgroundIndex));

			MainCanvas.getInstance().mainMenu.background.setLayer(MainCanvas
							.getInstance().mainMenu.getLayer(MainCanvas.getInstance().mainMenu
									.backgroundIndex));

		}

	}

	protected final void handleKey(int command, int param) {

	}

	protected final void pointerReleased(int i, int j) {

	}

	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameResources.screenWidth,
				GameResources.screenHeight);
		int decHeight;
		// The rule sits 15 % of the screen height above the bottom; a 320 px screen puts its lines
		// at y 272 and 274.
		decHeight = GameResources.screenHeight * 15 / 100;

		g.setColor(0xFFFF00);
		g.drawLine(0, GameResources.screenHeight - decHeight,
				GameResources.screenWidth,
				GameResources.screenHeight - decHeight);

		g.drawLine(0, GameResources.screenHeight - decHeight + 2,
				GameResources.screenWidth,
				GameResources.screenHeight - decHeight + 2);
		// With the flag set, the caption is scene string 47, the level plus one, two spaces and
		// the label. It is bottom-anchored 2 px above the upper line.
		if (MainCanvas.getInstance().mainMenu.getSaveData().isFlag()) {
			GameResources.fontLarge.drawText(g, ((new StringBuffer())
					.append((String) MainCanvas.getInstance().getSceneData()
							.getStrings().elementAt(47))
					.append(MainCanvas.getInstance().mainMenu.getSaveData()
							.getLevel() + 1).append("  ").append(label))
					.toString(), 2, GameResources.screenHeight - decHeight - 2,
					Graphics.BOTTOM | Graphics.LEFT);
		} else
			GameResources.fontLarge.drawText(g, ((new StringBuffer()).append(
					"  ").append(label)).toString(), 2,
					GameResources.screenHeight - decHeight - 2,
					Graphics.BOTTOM | Graphics.LEFT);

	}

}
