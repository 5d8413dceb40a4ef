package ui;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import app.layout.ChildAlignment;
import app.layout.GridLayout;
import app.layout.LinearLayout;
import app.layout.SizeGroupLayout;
import app.motion.EdgeBounce;
import app.motion.EdgeSlide;
import app.motion.MotionBase;
import app.motion.OrbitMotion;
import constraint.Constraints;

/**
 * The menu loader and the helpers of the layouts and motions.
 *
 * A menu file is little-endian: "MENX", version 1, then the root component. A component is kind
 * u8 (0 item, 1 container), id s16, x y w h s16 (design px; w/h 0 take the natural size), flags
 * u8 (bit 0 focusable), action u8 (the event type it sends), alpha u8, color s32 (ARGB, top byte 0
 * no fill), image s8 and focused image s8 (SettingsStore slots, -1 none), text (u16 length +
 * UTF-8), overlay id s16 (-1 none), an alignment block (type 0 or 4) and a motion block (type 0,
 * 5, 6 or 7; items only); a container then holds padding s16, a layout block (type 0 to 3) and a
 * child count u8 followed by the children. A block is type u8, length u16 and the bytes its
 * reader takes: 1 LinearLayout, 2 GridLayout, 3 SizeGroupLayout, 4 ChildAlignment, 5 EdgeSlide,
 * 6 EdgeBounce, 7 OrbitMotion.
 */
public final class LayoutUtil {

	/** Per-axis percent by which the screen differs from the design size */
	private static int tileWidth;
	private static int tileHeight;

	private LayoutUtil() {
	}

	/**
	 * Builds the menu, scales it once from the design size to the screen, lays it out on the
	 * screen, focuses the first focusable item and starts the motions. Every caller passes false
	 * for keepDesignSize; the menu is always scaled.
	 */
	public static Container loadMenu(byte[] data, int designWidth, int designHeight, int screenWidth, int screenHeight,
			boolean keepDesignSize) throws IOException {
		// Stored before the data is checked, so they hold the new size even when loading fails.
		InfoPanel.width = screenWidth;
		InfoPanel.height = screenHeight;
		// Integer percent, truncated: design 240 on a 360 screen gives 50, on 176 gives -26. A
		// design size of 0 throws ArithmeticException.
		tileWidth = (screenWidth - designWidth) * 100 / designWidth;
		tileHeight = (screenHeight - designHeight) * 100 / designHeight;

		ByteArrayInputStream is = new ByteArrayInputStream(data);
		// The magic is compared as a little-endian int. The version byte is read only when the
		// magic matches.
		if (readUnsigned(is, 4) != 0x584E454D || readUnsigned(is, 1) != 1) {
			throw new IOException("Not a menu file");
		}
		// The root must be of kind 1; an item there fails the cast.
		Container menu = (Container) readComponent(is);
		// Sizes are scaled and filled in before layout. The root's own size is then replaced by
		// the screen's.
		prepare(menu, menu);
		menu.setPosition(0, 0);
		menu.setWidth(screenWidth);
		menu.setHeight(screenHeight);
		menu.doLayout();

		// A menu with no focusable item is left without focus.
		if (menu.focusableItems().size() > 0) {
			menu.setFocus((Component) menu.focusableItems().elementAt(0));
		}
		// Motions start only once every position is laid out.
		beginMotions(menu);
		return menu;
	}

	private static Component readComponent(ByteArrayInputStream is) throws IOException {
		int kind = readUnsigned(is, 1);
		Component c;
		if (kind == 0) {
			c = new TextPanel();
		} else if (kind == 1) {
			c = new Container();
		} else {
			throw new IOException("Bad component kind " + kind);
		}
		// Fields are read in file order. Every field is read for both kinds so the stream stays
		// aligned; only items keep the image slots and text.
		c.id = readSigned(is, 2);
		c.x = readSigned(is, 2);
		c.y = readSigned(is, 2);
		c.width = readSigned(is, 2);
		c.height = readSigned(is, 2);
		c.focusable = (readUnsigned(is, 1) & 1) != 0;
		c.action = readUnsigned(is, 1);
		c.alpha = readUnsigned(is, 1);
		c.color = readSigned(is, 4);
		int imageSlot = readSigned(is, 1);
		int focusedImageSlot = readSigned(is, 1);
		byte[] text = readBytes(is, readUnsigned(is, 2));
		c.overlayId = readSigned(is, 2);
		// A block of the wrong family for its place fails the cast, such as a layout type where an
		// alignment is expected.
		c.constraints = (Constraints) readBlock(is);
		// A container's motion is read but never given a target.
		c.motion = (MotionBase) readBlock(is);

		if (c instanceof TextPanel) {
			TextPanel panel = (TextPanel) c;
			panel.imageSlot = imageSlot;
			panel.focusedImageSlot = focusedImageSlot;
			panel.text = new String(text, "UTF-8");
			if (c.motion != null) {
				c.motion.setTarget(panel);
			}
		} else {
			Container cont = (Container) c;
			cont.padding = readSigned(is, 2);
			cont.layout = (Layout) readBlock(is);
			// At most 255 children. Each is read whole, depth first, before the next.
			int count = readUnsigned(is, 1);
			for (int i = 0; i < count; i++) {
				cont.add(readComponent(is));
			}
		}
		return c;
	}

	/**
	 * Creates the layout, alignment or motion a block names and hands it the block's bytes; type 0
	 * is none.
	 */
	private static Object readBlock(ByteArrayInputStream is) throws IOException {
		int type = readUnsigned(is, 1);
		// The whole block is taken off the stream before its reader runs. The next field therefore
		// starts right after it, however many bytes the reader uses, and type 0 skips its bytes.
		ByteArrayInputStream block = new ByteArrayInputStream(readBytes(is, readUnsigned(is, 2)));
		if (type == 0) {
			return null;
		}
		switch (type) {
		case 1:
			LinearLayout linear = new LinearLayout();
			linear.readFrom(block);
			return linear;
		case 2:
			GridLayout grid = new GridLayout();
			grid.readFrom(block);
			return grid;
		case 3:
			SizeGroupLayout group = new SizeGroupLayout();
			group.readFrom(block);
			return group;
		}
		// Types 4 and up are Constraints; every type above 6 builds an OrbitMotion.
		Constraints constraints;
		if (type == 4) {
			constraints = new ChildAlignment();
		} else if (type == 5) {
			constraints = new EdgeSlide();
		} else if (type == 6) {
			constraints = new EdgeBounce();
		} else {
			constraints = new OrbitMotion();
		}
		constraints.readFrom(block);
		return constraints;
	}

	/**
	 * Once, children first: resolves overlays and scales every design value, then gives each
	 * component without a size its natural one (an item's image or text, a container's layout).
	 */
	private static void prepare(Component c, Container root) {
		// The overlay may be anywhere in the menu, since the search starts at the root; an unknown
		// id sets null.
		if (c.overlayId != -1) {
			c.overlay = findComponent(root, c.overlayId);
		}
		if (c.constraints instanceof ChildAlignment) {
			ChildAlignment alignment = (ChildAlignment) c.constraints;
			alignment.setHorizontalOffset(scale(alignment.getHorizontalOffset(), tileWidth));
			alignment.setVerticalOffset(scale(alignment.getVerticalOffset(), tileHeight));
		}
		if (c.motion != null) {
			c.motion.onResize();
		}
		if (c instanceof Container) {
			Container cont = (Container) c;
			// Children come first, so a container's natural size is computed from children that
			// are already scaled.
			for (int i = 0; i < cont.getComponentCount(); i++) {
				prepare(cont.getComponent(i), root);
			}
			// One padding value is scaled separately for each axis.
			cont.paddingX = scale(cont.padding, tileWidth);
			cont.paddingY = scale(cont.padding, tileHeight);
			if (cont.layout != null) {
				cont.layout.scale();
			}
		}
		// A set size is scaled. 0 takes the natural size, and a container without a layout keeps
		// 0.
		if (c.width != 0) {
			c.width = scale(c.width, tileWidth);
		} else if (c instanceof TextPanel) {
			c.width = ((TextPanel) c).preferredSize(true);
		} else if (((Container) c).layout != null) {
			// Padding counts on both sides: a layout width of 100 with paddingX 6 gives 112.
			c.width = ((Container) c).layout.getPreferredWidth((Container) c) + (((Container) c).paddingX << 1);
		}
		if (c.height != 0) {
			c.height = scale(c.height, tileHeight);
		} else if (c instanceof TextPanel) {
			c.height = ((TextPanel) c).preferredSize(false);
		} else if (((Container) c).layout != null) {
			c.height = ((Container) c).layout.getPreferredHeight((Container) c) + (((Container) c).paddingY << 1);
		}
	}

	private static void beginMotions(Component c) {
		if (c.motion != null) {
			c.motion.begin();
		}
		if (c instanceof Container) {
			Container cont = (Container) c;
			for (int i = 0; i < cont.getComponentCount(); i++) {
				beginMotions(cont.getComponent(i));
			}
		}
	}

	/**
	 * Looks among the children first, then deeper; null when no component has that id.
	 */
	public static Component findComponent(Container parent, int id) {
		if (parent == null) {
			return null;
		}
		// Direct children are checked before any grandchild, so with duplicate ids the shallowest
		// match wins. The parent itself is never compared.
		for (int i = 0; i < parent.getComponentCount(); i++) {
			if (parent.getComponent(i).getId() == id) {
				return parent.getComponent(i);
			}
		}
		for (int i = 0; i < parent.getComponentCount(); i++) {
			if (parent.getComponent(i) instanceof Container) {
				Component found = findComponent((Container) parent.getComponent(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Container getParent(Component component) {
		return component.getContainer();
	}

	public static int getTileWidth() {
		return tileWidth;
	}

	public static int getTileHeight() {
		return tileHeight;
	}

	/** Maps a design value onto an axis that differs from the design by tile percent */
	public static int scale(int value, int tile) {
		// Truncates toward zero: 40 at -25 gives 30, 7 at 50 gives 10.
		return value + value * tile / 100;
	}

	public static int getPreferredWidth(Component component) {
		return component.getWidth();
	}

	public static int getPreferredHeight(Component component) {
		return component.getHeight();
	}

	/** The screen position of a component */
	public static int absoluteX(Component component) {
		return component.getX() + offsetX(component);
	}

	public static int absoluteY(Component component) {
		return component.getY() + offsetY(component);
	}

	/** The screen position of the inner area of a component's parent */
	public static int offsetX(Component component) {
		Container parent = component.getContainer();
		// Adds the position and padding of every ancestor up to the root, which has no offset.
		return parent == null ? 0 : absoluteX(parent) + parent.paddingX;
	}

	public static int offsetY(Component component) {
		Container parent = component.getContainer();
		return parent == null ? 0 : absoluteY(parent) + parent.paddingY;
	}

	/** Sine of an angle in degrees, with 14 fractional bits */
	public static int sin(int degrees) {
		// 90 gives 16384 and 30 gives 8192; adding 0.5 under floor rounds halves up. A negative
		// angle keeps its sign after %, which Math.sin accepts.
		return (int) Math.floor(Math.sin(Math.toRadians(degrees % 360)) * 16384 + 0.5);
	}

	/** Little-endian; the end of the data throws EOFException */
	public static int readUnsigned(InputStream is, int bytes) throws IOException {
		int value = 0;
		for (int i = 0; i < bytes; i++) {
			int b = is.read();
			if (b < 0) {
				throw new EOFException();
			}
			// First byte lowest: 0x34 then 0x12 gives 0x1234. At 4 bytes a set top bit makes the
			// int negative.
			value |= b << (i << 3);
		}
		return value;
	}

	public static int readSigned(InputStream is, int bytes) throws IOException {
		int shift = 32 - (bytes << 3);
		// Shifting the top byte into bit 31 and back sign-extends: 0xFF as 1 byte gives -1, 0x8000
		// as 2 bytes gives -32768.
		return readUnsigned(is, bytes) << shift >> shift;
	}

	public static int readUInt(InputStream is, int bytes) throws IOException {
		return readUnsigned(is, bytes);
	}

	public static int readInt(InputStream is, int bytes) throws IOException {
		return readSigned(is, bytes);
	}

	public static boolean readBoolean(InputStream is) throws IOException {
		return readUnsigned(is, 1) != 0;
	}

	/** A u16 count, then that many s16 values; a count of 0 gives null */
	public static int[] readIntArray(InputStream is) throws IOException {
		int count = readUnsigned(is, 2);
		// An empty array comes back as null, not a zero-length array, so callers must check.
		if (count == 0) {
			return null;
		}
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = readSigned(is, 2);
		}
		return values;
	}

	public static boolean[] readBooleanArray(InputStream is) throws IOException {
		int count = readUnsigned(is, 2);
		if (count == 0) {
			return null;
		}
		boolean[] values = new boolean[count];
		for (int i = 0; i < count; i++) {
			values[i] = readBoolean(is);
		}
		return values;
	}

	/** A u16 row count, then each row as an int array */
	public static int[][] readIntMatrix(InputStream is) throws IOException {
		int count = readUnsigned(is, 2);
		// A row whose own count is 0 is null too.
		if (count == 0) {
			return null;
		}
		int[][] rows = new int[count][];
		for (int i = 0; i < count; i++) {
			rows[i] = readIntArray(is);
		}
		return rows;
	}

	private static byte[] readBytes(InputStream is, int length) throws IOException {
		byte[] bytes = new byte[length];
		int read = 0;
		// read may return fewer bytes than asked, so it loops. A length of 0 reads nothing.
		while (read < length) {
			int n = is.read(bytes, read, length - read);
			if (n <= 0) {
				throw new EOFException();
			}
			read += n;
		}
		return bytes;
	}
}
