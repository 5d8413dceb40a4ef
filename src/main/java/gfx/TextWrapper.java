package gfx;

import java.util.Vector;

/**
 * Breaks text into lines no wider than a width: at '\n' and between words. A word wider than
 * the width gets a line of its own.
 */
public final class TextWrapper {

	private BitmapFont font;

	/** The callers pass the text and width again to wrap(). */
	public TextWrapper(BitmapFont font, String text, int width) {
		this.font = font;
	}

	public final String[] wrap(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		// The <= gives text ending in '\n' an empty last line, and empty text one empty line.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			wrapParagraph(text.substring(start, end), width, lines);
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	private void wrapParagraph(String paragraph, int width, Vector lines) {
		String line = "";
		int start = 0;
		// The same <= walk over spaces: two spaces in a row give an empty word, which keeps the
		// extra space in the line.
		while (start <= paragraph.length()) {
			int end = paragraph.indexOf(' ', start);
			if (end < 0) {
				end = paragraph.length();
			}
			String word = paragraph.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// The first word of a line is always taken, so a word wider than the width stands
			// alone and overflows.
			if (line.length() > 0 && this.font.getStringWidth(joined) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		// The last line is added even when empty.
		lines.addElement(line);
	}
}
