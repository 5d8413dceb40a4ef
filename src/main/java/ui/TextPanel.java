package ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu item: an image from a SettingsStore slot and/or a line of text. While focused it shows
 * its focused image, or a frame when it has none.
 */
public class TextPanel extends Component {

	int imageSlot = -1;
	int focusedImageSlot = -1;
	String text;

	/** The size an item takes when the menu gives none: its image's, else its text's */
	int preferredSize(boolean horizontal) {
		// Slot -1 finds no image, so the text decides the size.
		Image img = SettingsStore.getInstance().getImage(imageSlot);
		if (img != null) {
			return horizontal ? img.getWidth() : img.getHeight();
		}
		if (text != null && text.length() > 0) {
			Font font = Font.getDefaultFont();
			return horizontal ? font.stringWidth(text) : font.getHeight();
		}
		return 0;
	}

	void paintAt(Graphics g, int px, int py) {
		// At alpha 0 nothing is drawn, background included.
		if (alpha == 0) {
			return;
		}
		super.paintAt(g, px, py);
		int ax = px + x;
		int ay = py + y;
		// The focused image is used only when its slot is set.
		Image img = SettingsStore.getInstance().getImage(focused && focusedImageSlot >= 0 ? focusedImageSlot : imageSlot);
		if (img != null) {
			// - binds tighter than >>, so this centres the image. An image wider than the panel
			// gets a negative offset.
			int ix = ax + (width - img.getWidth() >> 1);
			int iy = ay + (height - img.getHeight() >> 1);
			if (alpha == 255) {
				g.drawImage(img, ix, iy, Graphics.TOP | Graphics.LEFT);
			} else {
				// Partial alpha goes through the pixels
				int[] rgb = new int[img.getWidth() * img.getHeight()];
				img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
				for (int i = 0; i < rgb.length; i++) {
					// Scales each pixel's own alpha: 255 at panel alpha 128 gives 128. The pixels
					// are copied on every paint.
					rgb[i] = (((rgb[i] >>> 24) * alpha / 255) << 24) | (rgb[i] & 0xFFFFFF);
				}
				g.drawRGB(rgb, 0, img.getWidth(), ix, iy, img.getWidth(), img.getHeight(), true);
			}
		}
		if (text != null && text.length() > 0) {
			Font font = Font.getDefaultFont();
			g.setFont(font);
			g.setColor(0);
			g.drawString(text, ax + (width >> 1), ay + (height - font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		}
		// A two-pixel frame drawn inside the bounds.
		if (focused && focusedImageSlot < 0) {
			g.setColor(0xFFCC00);
			g.drawRect(ax, ay, width - 1, height - 1);
			g.drawRect(ax + 1, ay + 1, width - 3, height - 3);
		}
	}
}
