package game.sprites;

import java.util.Vector;

import game.util.ImageHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into columns x rows cells, shown one cell a frame with its top-left corner at
 * (x, y). new SpriteView(1, 1, x, y) shows a whole image.
 */
public final class SpriteView {
	private int columns;
	private int rows;
	private int x;
	private int y;
	private int cell;

	public SpriteView(int columns, int rows, int x, int y) {
		this.columns = columns;
		this.rows = rows;
		this.x = x;
		this.y = y;
	}

	public final void reset() {
		this.cell = 0;
	}

	public final void paint(Graphics g, ImageHolder image) {
		Image img = image.getImage();
		// Cells split the image evenly: a 100x40 image in 4x2 cells gives 25x20 cells.
		int w = img.getWidth() / this.columns;
		int h = img.getHeight() / this.rows;
		// Cells run row by row: with 4 columns, cell 5 is column 1 of row 1.
		g.drawRegion(img, this.cell % this.columns * w, this.cell / this.columns * h, w, h, 0, this.x, this.y, Graphics.TOP | Graphics.LEFT);
		// Goes back to cell 0 after the last cell, so the view loops.
		this.cell = (this.cell + 1) % (this.columns * this.rows);
	}

	/** An effect in owner: after its last cell it takes itself out of owner. */
	public final void paint(Graphics g, Vector owner) {
		// Draws nothing; only counts cells until the last one has passed.
		if (++this.cell >= this.columns * this.rows) {
			owner.removeElement(this);
		}
	}
}
