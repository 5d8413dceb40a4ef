package game.util;

import javax.microedition.lcdui.Image;

/**
 * An image of the jar's root, "/" + name + ".png", loaded on first use. The constructor loads
 * nothing, because the holders are built when the classes that own them load.
 */
public final class ImageHolder {

	private String name;
	private Image image;

	/**
	 * type 3 marks art made for the whole screen (splash, backgrounds), 0 everything else. It
	 * changes nothing: the file is drawn at its own size, so full-screen art is made at the size
	 * the layout needs.
	 */
	public ImageHolder(String name, byte type) {
		this.name = name;
	}

	/** Loads the image unless it is loaded already; a missing file is printed and leaves it null. */
	public final void load() {
		if (this.image == null) {
			try {
				// A path from the jar root: the name "bg" reads "/bg.png".
				this.image = Image.createImage("/" + this.name + ".png");
			} catch (Exception e) {
				// A failed load leaves image null, so every later getImage() tries to read it
				// again.
				e.printStackTrace();
			}
		}
	}

	public final Image getImage() {
		if (this.image == null) {
			load();
		}
		// Still null when the file could not be read.
		return this.image;
	}

	/** Drops the image; the next getImage() or load() reads it again. */
	public final void release() {
		this.image = null;
	}

	public final boolean isReleased() {
		return this.image == null;
	}
}
