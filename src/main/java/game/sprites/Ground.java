package game.sprites;

import game.items.Node;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of ground the items stand on. The run never removes it and touching it does nothing.
 */
public final class Ground extends Node {

	public Ground(int width, int height) {
		super("ground", null);
		this.width = width;
		this.height = height;
	}

	public final void paint(Graphics g, int x, int y) {
		// Ground has no image: it is drawn as a filled rectangle of its own size.
		g.setColor(0x806040);
		g.fillRect(x, y, this.width, this.height);
	}
}
