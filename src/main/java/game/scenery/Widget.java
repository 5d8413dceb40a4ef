package game.scenery;

import game.util.ImageHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One background layer: its image tiled across the screen from x, moving by the scroll speed plus
 * its own speed delta.
 */
public final class Widget {

	private ImageHolder image;
	private int speedDelta;
	private int x;
	private int y;

	public Widget(ImageHolder image, int speedDelta) {
		this.image = image;
		this.speedDelta = speedDelta;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setImage(ImageHolder image) {
		this.image = image;
	}

	final ImageHolder getImage() {
		return image;
	}

	/**
	 * Moves left by speed + delta and wraps within one image width.
	 */
	final void scroll(int speed) {
		int w = image.getImage().getWidth();
		x -= speed + speedDelta;
		// Keeps x in (-w, 0]: with w 100 and x -10, a speed of 95 gives -105, which wraps to -5.
		while (x <= -w) {
			x += w;
		}
		// A negative total moves right; this brings x back to 0 or below, so no gap opens at the
		// left edge.
		while (x > 0) {
			x -= w;
		}
	}

	final void paint(Graphics g, int screenWidth) {
		Image img = image.getImage();
		// Starts at x, which is 0 or less after a scroll, and repeats the image until past the
		// right edge.
		for (int tileX = x; tileX < screenWidth; tileX += img.getWidth()) {
			g.drawImage(img, tileX, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
