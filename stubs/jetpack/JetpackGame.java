package jetpack;

import gfx.BitmapFont;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * STAND-IN for the outside "jetpack" plug-in game, which is not part of this project and cannot be
 * had. It takes what the runner hands over and draws a plain screen; it plays nothing.
 */
public class JetpackGame {

	private int width;
	private int height;

	public JetpackGame(Canvas canvas, Display display, int width, int height, BitmapFont uiFont, BitmapFont font1,
			BitmapFont font2, Image image, String name) {
		this.width = width;
		this.height = height;
	}

	public void setListener(Object listener) {
	}

	public void setLevel(int level) {
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
	}

	public void keyPressed(int keyCode, int gameAction) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
