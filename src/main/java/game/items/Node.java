package game.items;

import game.util.ImageHolder;

import javax.microedition.lcdui.Graphics;

/**
 * What an item of a level is: its name (drum, box, airmine, bike, ship, gravity, shield, end) and
 * its size, which is the size of its image. One node is shared by every item of that name.
 */
public class Node {
	private String name;
	private ImageHolder image;
	/**
	 * Read only when there is no image; subclasses set them.
	 */
	protected int width;
	protected int height;

	public Node(String name, ImageHolder image) {
		this.name = name;
		this.image = image;
	}

	public final String getName() {
		return this.name;
	}

	public int getWidth() {
		// Follows the image's size at each call.
		return this.image != null ? this.image.getImage().getWidth() : this.width;
	}

	public int getHeight() {
		return this.image != null ? this.image.getImage().getHeight() : this.height;
	}

	/** Draws the node with its top-left corner at (x, y). */
	public void paint(Graphics g, int x, int y) {
		// A node without an image draws nothing here.
		if (this.image != null) {
			g.drawImage(this.image.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
