package harness;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes .menuex menus (the format ui.LayoutUtil reads, little-endian) for the tests, and with
 * main() the two menus in src/main/resources.
 */
public final class MenuexBuilder {

	public static final byte[] NONE = block(0, new byte[0]);

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public MenuexBuilder n(int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (i << 3));
		}
		return this;
	}

	public MenuexBuilder raw(byte[] data) {
		out.write(data, 0, data.length);
		return this;
	}

	public byte[] toBytes() {
		return out.toByteArray();
	}

	public static byte[] block(int type, byte[] data) {
		return new MenuexBuilder().n(type, 1).n(data.length, 2).raw(data).toBytes();
	}

	public static byte[] linear(int orientation, int cross, int main, int margin, int distribution, int spacing,
			int crossOffset, boolean fitSpacing) {
		return block(1, new MenuexBuilder().n(orientation, 1).n(cross, 1).n(main, 1).n(margin, 2).n(distribution, 1)
				.n(spacing, 2).n(crossOffset, 2).n(0, 1).n(0, 1).n(fitSpacing ? 1 : 0, 1).toBytes());
	}

	/** No merges, enabled flags or cell alignment; fill as given (null for none) */
	public static byte[] grid(int columns, int rows, int[] fill) {
		MenuexBuilder b = new MenuexBuilder().n(columns, 1).n(rows, 1).n(0, 2);
		b.n(fill == null ? 0 : fill.length, 2);
		for (int i = 0; fill != null && i < fill.length; i++) {
			b.n(fill[i], 2);
		}
		return block(2, b.n(0, 2).n(0, 2).toBytes());
	}

	public static byte[] sizeGroup(boolean width, boolean height) {
		return block(3, new MenuexBuilder().n(width ? 1 : 0, 1).n(height ? 1 : 0, 1).toBytes());
	}

	public static byte[] align(int hAnchor, int vAnchor, int hAlign, int vAlign, int hOffset, int vOffset) {
		return block(4, new MenuexBuilder().n(hAnchor, 2).n(vAnchor, 2).n(hAlign, 1).n(vAlign, 1).n(hOffset, 2)
				.n(vOffset, 2).n(0, 1).n(0, 1).toBytes());
	}

	/** type 5 EdgeSlide or 6 EdgeBounce */
	public static byte[] edge(int type, int direction, int speedMode, int step, int boundMode) {
		return block(type, new MenuexBuilder().n(direction, 1).n(speedMode, 1).n(step, 1).n(boundMode, 1).n(0, 1)
				.n(0, 1).n(0, 2).toBytes());
	}

	public static byte[] orbit(int radiusX, int radiusY, int axisMode, int angleStep, int shrinkRate, boolean rescaleRadius) {
		return block(7, new MenuexBuilder().n(radiusX, 2).n(radiusY, 2).n(axisMode, 1).n(angleStep, 2)
				.n(shrinkRate != 0 ? 1 : 0, 1).n(shrinkRate, 2).n(rescaleRadius ? 1 : 0, 1).n(0, 1).toBytes());
	}

	private static MenuexBuilder head(int kind, int id, int x, int y, int w, int h, int flags, int action, int color,
			int image, int imageFocused, String text, byte[] align, byte[] motion) throws IOException {
		byte[] t = text.getBytes("UTF-8");
		return new MenuexBuilder().n(kind, 1).n(id, 2).n(x, 2).n(y, 2).n(w, 2).n(h, 2).n(flags, 1).n(action, 1)
				.n(255, 1).n(color, 4).n(image, 1).n(imageFocused, 1).n(t.length, 2).raw(t).n(-1, 2).raw(align)
				.raw(motion);
	}

	/** A focusable item when action is 0 or more */
	public static byte[] item(int id, int x, int y, int w, int h, int action, int color, int image, int imageFocused,
			String text, byte[] align, byte[] motion) throws IOException {
		return head(0, id, x, y, w, h, action < 0 ? 0 : 1, action < 0 ? 0 : action, color, image, imageFocused, text,
				align, motion).toBytes();
	}

	public static byte[] container(int id, int w, int h, int color, byte[] align, byte[] layout, byte[][] children)
			throws IOException {
		MenuexBuilder b = head(1, id, 0, 0, w, h, 0, 0, color, -1, -1, "", align, NONE).n(0, 2).raw(layout)
				.n(children.length, 1);
		for (int i = 0; i < children.length; i++) {
			b.raw(children[i]);
		}
		return b.toBytes();
	}

	public static byte[] menu(byte[] root) {
		return new MenuexBuilder().raw(new byte[] { 'M', 'E', 'N', 'X', 1 }).raw(root).toBytes();
	}

	/** The Like screen: Like (id 3, slots 0/2) over Cancel (id 2, slots 1/3) */
	public static byte[] facebook() throws IOException {
		return menu(container(0, 0, 0, 0xFF3B5998, NONE, linear(0, 2, 2, 0, 0, 16, 0, true), new byte[][] {
				item(3, 0, 0, 0, 0, 0, 0, 0, 2, "", NONE, NONE), item(2, 0, 0, 0, 0, 0, 0, 1, 3, "", NONE, NONE) }));
	}

	/** Language choice: container 1 with the flags 20..23 (slots 4..7, action 4), then OK (id 17) */
	public static byte[] language() throws IOException {
		byte[][] flags = new byte[4][];
		for (int i = 0; i < 4; i++) {
			flags[i] = item(20 + i, 0, 0, 0, 0, 4, 0, 4 + i, -1, "", NONE, NONE);
		}
		return menu(container(0, 0, 0, 0xFFFFFFFF, NONE, NONE, new byte[][] {
				container(1, 200, 120, 0, align(-1, -1, 7, 7, 0, 0), grid(2, 2, null), flags),
				item(17, 0, 0, 80, 30, 0, 0xFFDDDDDD, -1, -1, "OK", align(-1, 1, 7, 1, 0, 10), NONE) }));
	}

	public static void main(String[] args) throws IOException {
		String dir = args.length > 0 ? args[0] : "src/main/resources";
		write(dir + "/facebook.menuex", facebook());
		write(dir + "/language.menuex", language());
	}

	private static void write(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}
}
