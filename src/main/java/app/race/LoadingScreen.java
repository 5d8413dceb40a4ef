package app.race;

import javax.microedition.lcdui.Graphics;

/**
 * Shown while a race is loaded or unloaded (states 15 and 16): the lady picture on black.
 */
public final class LoadingScreen {

	public final void paint(Graphics g) {
		// Black fills the whole screen so nothing of the previous screen shows around the picture.
		g.setColor(0);
		g.fillRect(0, 0, GameAssets.screenWidth, GameAssets.screenHeight);
		g.drawImage(GameAssets.ladyImage.getImage(), GameAssets.screenWidth >> 1,
				GameAssets.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}
}
