/*
 * Holds one shared, lazily created list of images indexed by slot; setImage and getImage are the
 * only ways in.
 */
package ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The image slots the menus draw from; a menu item names its slot.
 */
public final class SettingsStore {

	private static SettingsStore instance;

	private Vector images;

	private SettingsStore() {
		this.images = new Vector();
	}

	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	public void setImage(int slot, Image image) {
		if (images.size() <= slot) {
			// setSize pads the gap with nulls, so skipped slots read back as null.
			images.setSize(slot + 1);
		}
		images.setElementAt(image, slot);
	}

	public Image getImage(int slot) {
		if (slot < 0 || slot >= images.size()) {
			return null;
		}
		return (Image) images.elementAt(slot);
	}
}
