package gfx;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawn from a ".GT" glyph sheet, character i of the charset being module i, or with a
 * system font. The colour is an index into the sheet's images (0 normal, 1 highlight) or, for
 * a system font, an RGB value. Text may hold '\n'. Anchors are the MIDP ones; HCENTER wins over
 * LEFT, so 5 centres. A character missing from the charset leaves a gap.
 */
public final class BitmapFont {

	private AnimationSet sheet;
	private String charset;
	private Font font;
	private int color;
	private int height;

	public BitmapFont(byte[] data, String charset, boolean createImages) {
		this.sheet = new AnimationSet();
		this.sheet.load(data, createImages);
		this.charset = charset;
		// The line height is the tallest glyph: heights 8, 11 and 9 give 11.
		for (int i = 0; i < this.sheet.moduleHeights.length; i++) {
			this.height = Math.max(this.height, this.sheet.moduleHeights[i]);
		}
	}

	public BitmapFont(Font font) {
		this.font = font;
		this.height = font.getHeight();
	}

	public final AnimationSet getSheet() {
		return this.sheet;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int glyphWidth(char c) {
		if (this.font != null) {
			return this.font.charWidth(c);
		}
		int index = this.charset.indexOf(c);
		// A character missing from the charset still advances by a third of the line height: 4 px
		// at height 12.
		return index < 0 ? this.height / 3 : this.sheet.moduleWidths[index];
	}

	public final int glyphHeight(char c) {
		// With a system font every character is one line high.
		int index = this.font != null ? -1 : this.charset.indexOf(c);
		return index < 0 ? this.height : this.sheet.moduleHeights[index];
	}

	/** Width of the widest line. */
	public final int getStringWidth(String text) {
		int widest = 0;
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				// A newline starts counting a new line; widest keeps the longest line so far.
				width = 0;
			} else {
				width += glyphWidth(c);
				widest = Math.max(widest, width);
			}
		}
		return widest;
	}

	public final int getStringHeight(String text) {
		// Every line counts a full line height; an empty text is still one line.
		return split(text).length * this.height;
	}

	/** Text anchored at (x, y), one line under the other. */
	public final void drawText(Graphics g, String text, int x, int y, int anchor) {
		String[] lines = split(text);
		int blockHeight = lines.length * this.height;
		// BOTTOM and BASELINE put the bottom of the last line at y; VCENTER centres the block, so
		// three 10 px lines start 15 px above y.
		if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
			y -= blockHeight;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= blockHeight >> 1;
		}
		for (int i = 0; i < lines.length; i++) {
			int lineX = x;
			// Each line is aligned by itself, so centred lines of different widths share one
			// middle.
			if ((anchor & Graphics.HCENTER) != 0) {
				lineX -= getStringWidth(lines[i]) >> 1;
			} else if ((anchor & Graphics.RIGHT) != 0) {
				lineX -= getStringWidth(lines[i]);
			}
			drawLine(g, lines[i], lineX, y + i * this.height);
		}
	}

	/** Text wrapped to the box width and placed in the box by the anchor. */
	public final void drawTextInRect(Graphics g, String text, int x, int y, int width, int height, int anchor) {
		// The wrapper keeps only the font; the text and width go to wrap().
		drawLines(g, new TextWrapper(this, text, width).wrap(text, width), x, y, width, height, anchor);
	}

	/**
	 * Lines placed in the box: TOP, BOTTOM, otherwise centred upright; HCENTER, RIGHT or LEFT
	 * across. Drawing is clipped to the box.
	 */
	public final void drawLines(Graphics g, String[] lines, int x, int y, int width, int height, int anchor) {
		// The caller's clip is saved and put back at the end.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// clipRect intersects with the current clip, so the box never widens it.
		g.clipRect(x, y, width, height);
		int lineY = y;
		if ((anchor & Graphics.BOTTOM) != 0) {
			// Lines taller than the box start above it and are cut by the clip.
			lineY += height - lines.length * this.height;
		} else if ((anchor & Graphics.TOP) == 0) {
			// Neither TOP nor BOTTOM: VCENTER, BASELINE and 0 all centre upright.
			lineY += (height - lines.length * this.height) >> 1;
		}
		for (int i = 0; i < lines.length; i++) {
			int lineX = x;
			if ((anchor & Graphics.HCENTER) != 0) {
				lineX += (width - getStringWidth(lines[i])) >> 1;
			} else if ((anchor & Graphics.RIGHT) != 0) {
				lineX += width - getStringWidth(lines[i]);
			}
			drawLine(g, lines[i], lineX, lineY + i * this.height);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/** One line with its top-left corner at (x, y). */
	final void drawLine(Graphics g, String line, int x, int y) {
		if (this.font != null) {
			// With a system font the colour is used as an RGB value.
			g.setFont(this.font);
			g.setColor(this.color);
			g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		if (this.sheet.images == null) {
			return;
		}
		// A colour index past the last image uses the last image.
		int image = Math.min(this.color, this.sheet.images.length - 1);
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			int index = this.charset.indexOf(c);
			if (index >= 0) {
				this.sheet.drawModule(g, image, index, x, y, 0);
			}
			// Advances for missing characters too, leaving the gap.
			x += glyphWidth(c);
		}
	}

	private static String[] split(String text) {
		Vector lines = new Vector();
		int start = 0;
		int end;
		// Splits at every '\n': "a\n" gives "a" and an empty last line.
		while ((end = text.indexOf('\n', start)) >= 0) {
			lines.addElement(text.substring(start, end));
			start = end + 1;
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
