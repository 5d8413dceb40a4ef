package ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gfx.BitmapFont;
import gfx.TextWrapper;
import util.DeviceUtil;

/**
 * Text wrapped to a width and shown in a box of fixed height, scrolled by the up and down keys
 * and by dragging. When the text is taller than the box, the marker image rides down the right
 * edge to show how far it is scrolled. Null text shows nothing.
 */
public final class TextBox {

	private String[] lines;
	private BitmapFont font;
	private int width;
	private int height;
	private Image marker;
	private int scrollY;
	private int dragY = -1;

	/** scrollY is where the text starts, 0 for the top. */
	public TextBox(String text, BitmapFont font, int width, int height, Image marker, int scrollY) {
		this.font = font;
		this.width = width;
		this.height = height;
		this.marker = marker;
		this.scrollY = scrollY;
		// The marker's column is kept free even when the text fits and no marker is drawn.
		int textWidth = marker == null ? width : width - marker.getWidth();
		this.lines = text == null ? new String[0] : new TextWrapper(font, text, textWidth).wrap(text, textWidth);
	}

	private int maxScroll() {
		// 10 lines of 20 px in a 150 px box give 50. Text shorter than the box gives 0.
		return Math.max(0, this.lines.length * this.font.getHeight() - this.height);
	}

	private void scrollBy(int dy) {
		// Keeps scrollY in 0..maxScroll(). The constructor's value is only clamped by the first
		// scroll.
		this.scrollY = Math.max(0, Math.min(maxScroll(), this.scrollY + dy));
	}

	/** Draws the box with its top-left corner at (x, y) in the font's current colour. */
	public final void paint(Graphics g, int x, int y) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(x, y, this.width, this.height);
		int lineHeight = this.font.getHeight();
		for (int i = this.scrollY / lineHeight; i < this.lines.length && i * lineHeight - this.scrollY < this.height; i++) {
			this.font.drawText(g, this.lines[i], x, y + i * lineHeight - this.scrollY, Graphics.TOP | Graphics.LEFT);
		}
		if (this.marker != null && maxScroll() > 0) {
			// Box 150, marker 10, scrollY 25 of 50 puts the marker at y + 70. The maxScroll() > 0
			// test keeps the division safe.
			g.drawImage(this.marker, x + this.width - this.marker.getWidth(), y + (this.height - this.marker.getHeight()) * this.scrollY / maxScroll(), Graphics.TOP | Graphics.LEFT);
		}
		// clipRect only narrows the clip, so the caller's clip is put back.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/** A raw key code: up or 2 scrolls back one line, down or 8 on one line. */
	public final void scrollByKey(int keyCode) {
		if (DeviceUtil.isUp(keyCode, 0)) {
			scrollBy(-this.font.getHeight());
		} else if (DeviceUtil.isDown(keyCode, 0)) {
			scrollBy(this.font.getHeight());
		}
	}

	public final void pointerPressed(int x, int y) {
		this.dragY = y;
	}

	/** The text follows the pointer; the first drag after a release only takes hold. */
	public final void pointerDragged(int x, int y) {
		// -1 means no press. Dragging up scrolls on, by the same pixels the pointer moved.
		if (this.dragY >= 0) {
			scrollBy(this.dragY - y);
		}
		this.dragY = y;
	}

	public final void pointerReleased(int x, int y) {
		this.dragY = -1;
	}
}
