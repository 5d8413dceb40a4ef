/*
 * Builds little-endian binary resources in memory and writes them to disk. Each DataBuilder
 * instance appends to one byte buffer: n writes an integer's low bytes, chained calls add fields
 * in call order, and toBytes returns what was written. The static helpers nest: block wraps a
 * payload in a type byte and a 16-bit length, layouts and motions are blocks, head writes the
 * header every menu item shares, container appends its children's finished bytes, and menu puts a
 * tag in front of the root. gt, font and lang build image sheets and text tables; level, group and
 * item append course records to the one builder that levels() creates. main passes each result to
 * save or png under the chosen directory.
 */
package harness;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/**
 * Writes the binary data the tests build and, with main(), the committed placeholder files, all
 * little-endian: .menuex menus (ui.LayoutUtil), .GT sheets and fonts (gfx.AnimationSet), language
 * files (game.runner.LanguageLoader, app.race.StringTable), /runner/level1.rd
 * (game.level.ItemManager) and the runner's item images. Run from the project root:
 * java -Djava.awt.headless=true -cp target/test-classes:target/classes harness.DataBuilder src/main/resources
 */
public final class DataBuilder {

	/**
	 * Type 0 with an empty payload, so three zero bytes; it stands in for any missing alignment,
	 * layout or motion block.
	 */
	public static final byte[] NONE = block(0, new byte[0]);

	/** GameData.getCharset(5..12): en, de, fr, ru (the big and the small font of a language alike) */
	public static final String[] CHARSETS = { ascii(), ascii() + "\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u00df",
			ascii() + "\u00c0\u00c2\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u0152\u00d9\u00db\u00dc\u0178\u00e0\u00e2\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u0153\u00f9\u00fb\u00fc\u00ff\u00ab\u00bb",
			ascii() + cyrillic() };

	/**
	 * A text's index is its position here, because lang writes the texts in array order; the empty
	 * strings keep later texts at their indices.
	 */
	static final String[] RUNNER = { "Play", "Levels", "Sound on", "", "Credits", "Help", "Exit", "Game over", "Distance", " m",
			"Best", "Level complete", "Distance", "Level failed. Try again to win a medal.",
			"Run as far as you can and keep clear of drums, boxes and mines: the ground goes by faster the longer you run. In the endless run"
					+ " your best distance is kept as the record, and a new record is shown as soon as you beat it. Pause the run with the right soft"
					+ " key; when the phone rings the run pauses by itself.",
			"Pick up the bike, the ship, gravity and the shield on the way. The bike and the ship carry you past what stands in your way,"
					+ " gravity turns the run upside down, and the shield takes a hit for you. In the levels, reach the end to win a medal:"
					+ " bronze, silver or gold, by how well you ran. Each level won opens the next one on the level grid.",
			"Resume", "Menu", "", "", "", "", "Menu", "Select", "Retry", "Next", "Retry", "Select level", "Help", "", "Press any key",
			"New record!", "", "", "", "Bike", "You found a bike! Use the keys to ride it.", "You found a bike! Tap the screen to ride it.",
			"Ship", "You found a ship! Use the keys to fly it.", "You found a ship! Tap the screen to fly it.", "Gravity",
			"Gravity is turned! Use the keys to run upside down.", "Gravity is turned! Tap the screen to run upside down.", "", "",
			"Loading...", "Level ", "", "", "", "", "", "", "", "Sound off", " m", "Tap to continue", "Press a key to continue" };

	/**
	 * Line breaks are kept inside the texts; lang stores each one as a UTF-16 unit like any other
	 * character.
	 */
	static final String[] RACE = { "Challenges", "", "Sound on", "About", "Exit", "Menu", "Select", "Loading...", "Start", "Game over",
			"Distance", "Best", "Help", "Challenge completed!", "Challenge failed!", "Drive as far as you can.\nThe gauge shows your speed\nand the distance in KM.\n"
					+ "The longer you drive,\nthe faster the road gets.\n\nSteer left and right\nto pass the traffic:\n"
					+ "use the left and right keys,\nor hold a finger on the left\nor right half of the screen.\n"
					+ "A car in your way ends the race.\nThe edge of the road\nbounces you back.",
			"Nitro cans lie on the road.\nPick them up: you can hold\nup to three.\nPress fire, or tap the NOS\n"
					+ "button, to burn one\nand speed ahead.",
			"Pick up cash and coins\non the way.\n\nChallenges: choose one\nfrom the menu and reach\nits goal without a crash.\n\n"
					+ "Your best distance is kept\nas the record.\n\nThe pause key stops the race.\nIn the pause menu you can\n"
					+ "turn the sound on or off,\nor go back to the menu.", "Main menu", "Resume", "Retry", "Long drive",
			"Nitro hunter", "Coin collector", "Drive 40 km without a crash.", "Pick up 3 nitro without a crash.",
			"Collect 5 coins without a crash.", "Locked", "Done", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "Press any key", "Play", "Sound off", "Next",
			"Retry", "New record!" };

	/** Kinds of level1.rd items */
	public static final int DRUM = 0, BOX = 1, AIRMINE = 2, BIKE = 3, END = 7, GROUND = 8, GROUP = 9;
	/** Height of an airmine's bottom above the ground: the runner passes under it on foot. */
	static final int MINE_Y = 44;

	/**
	 * Shared by every call on this builder; nothing resets it, so toBytes returns all that was
	 * written so far.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Writes the lowest byte first; ByteArrayOutputStream.write keeps only the low 8 bits of each
	 * shift, so n(300, 2) gives 2C 01 and n(-1, 2) gives FF FF.
	 */
	public DataBuilder n(int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (i << 3));
		}
		return this;
	}

	private DataBuilder raw(byte[] data) {
		out.write(data, 0, data.length);
		return this;
	}

	public byte[] toBytes() {
		return out.toByteArray();
	}

	/**
	 * Characters 33 to 126: printable ASCII without the space, 94 characters.
	 */
	private static String ascii() {
		StringBuffer s = new StringBuffer();
		for (char c = 33; c < 127; c++) {
			s.append(c);
		}
		return s.toString();
	}

	/**
	 * Ё and ё, then А to я (U+0410 to U+044F), 66 characters in all.
	 */
	private static String cyrillic() {
		StringBuffer s = new StringBuffer("\u0401\u0451");
		for (char c = '\u0410'; c <= '\u044f'; c++) {
			s.append(c);
		}
		return s.toString();
	}

	// .menuex

	public static byte[] block(int type, byte[] data) {
		// Type byte, payload length in 16 bits, then the payload; sizeGroup(true, false) gives 03
		// 02 00 01 00.
		return new DataBuilder().n(type, 1).n(data.length, 2).raw(data).toBytes();
	}

	public static byte[] linear(int orientation, int cross, int main, int margin, int distribution, int spacing,
			int crossOffset, boolean fitSpacing) {
		// A 13-byte payload; two zero bytes sit between crossOffset and the fitSpacing byte.
		return block(1, new DataBuilder().n(orientation, 1).n(cross, 1).n(main, 1).n(margin, 2).n(distribution, 1)
				.n(spacing, 2).n(crossOffset, 2).n(0, 1).n(0, 1).n(fitSpacing ? 1 : 0, 1).toBytes());
	}

	/** No merges, fill, enabled flags or cell alignment */
	private static byte[] grid(int columns, int rows) {
		// Two bytes for the size, then eight zero bytes for the settings the javadoc leaves out.
		return block(2, new DataBuilder().n(columns, 1).n(rows, 1).n(0, 8).toBytes());
	}

	public static byte[] sizeGroup(boolean width, boolean height) {
		return block(3, new DataBuilder().n(width ? 1 : 0, 1).n(height ? 1 : 0, 1).toBytes());
	}

	private static byte[] align(int hAnchor, int vAnchor, int hAlign, int vAlign, int hOffset, int vOffset) {
		return block(4, new DataBuilder().n(hAnchor, 2).n(vAnchor, 2).n(hAlign, 1).n(vAlign, 1).n(hOffset, 2)
				.n(vOffset, 2).n(0, 1).n(0, 1).toBytes());
	}

	/** type 5 EdgeSlide or 6 EdgeBounce */
	public static byte[] edge(int type, int direction, int speedMode, int step, int boundMode) {
		// Four parameter bytes, then four zero bytes, an 8-byte payload.
		return block(type, new DataBuilder().n(direction, 1).n(speedMode, 1).n(step, 1).n(boundMode, 1).n(0, 1)
				.n(0, 1).n(0, 2).toBytes());
	}

	public static byte[] orbit(int radiusX, int radiusY, int axisMode, int angleStep, int shrinkRate, boolean rescaleRadius) {
		// A byte telling whether shrinkRate is nonzero comes before the rate itself.
		return block(7, new DataBuilder().n(radiusX, 2).n(radiusY, 2).n(axisMode, 1).n(angleStep, 2)
				.n(shrinkRate != 0 ? 1 : 0, 1).n(shrinkRate, 2).n(rescaleRadius ? 1 : 0, 1).n(0, 1).toBytes());
	}

	private static DataBuilder head(int kind, int id, int x, int y, int w, int h, int flags, int action, int color,
			int image, int imageFocused, String text, byte[] align, byte[] motion) throws Exception {
		// The length field counts UTF-8 bytes, not characters.
		byte[] t = text.getBytes("UTF-8");
		// With an empty text the 16-bit -1 after the text lands at offsets 22 and 23, which
		// MenuTest overwrites to set that field.
		return new DataBuilder().n(kind, 1).n(id, 2).n(x, 2).n(y, 2).n(w, 2).n(h, 2).n(flags, 1).n(action, 1)
				.n(255, 1).n(color, 4).n(image, 1).n(imageFocused, 1).n(t.length, 2).raw(t).n(-1, 2).raw(align)
				.raw(motion);
	}

	/** An item (TextPanel), focusable when action is 0 or more */
	public static byte[] panel(int id, int x, int y, int w, int h, int action, int color, int image, int imageFocused,
			String text, byte[] align, byte[] motion) throws Exception {
		// A negative action writes flags 0 and action 0; otherwise flags 1 and the action, so
		// panel(..., -1, ...) yields an item that takes no focus.
		return head(0, id, x, y, w, h, action < 0 ? 0 : 1, action < 0 ? 0 : action, color, image, imageFocused, text,
				align, motion).toBytes();
	}

	public static byte[] container(int id, int w, int h, int color, byte[] align, byte[] layout, byte[][] children)
			throws Exception {
		// Containers take no position, flags, images, text or motion from the caller; after the
		// header come a zero 16-bit field, the layout block and the child count in one byte.
		DataBuilder b = head(1, id, 0, 0, w, h, 0, 0, color, -1, -1, "", align, NONE).n(0, 2).raw(layout)
				.n(children.length, 1);
		for (int i = 0; i < children.length; i++) {
			b.raw(children[i]);
		}
		return b.toBytes();
	}

	public static byte[] menu(byte[] root) {
		// The four tag bytes, then the byte 1, then the root item.
		return new DataBuilder().raw(new byte[] { 'M', 'E', 'N', 'X', 1 }).raw(root).toBytes();
	}

	/** The Like screen: Like (id 3, slots 0/2) over Cancel (id 2, slots 1/3) */
	static byte[] facebook() throws Exception {
		// Both panels have action 0 and so take focus; Like is the first child, so the stack puts
		// it above Cancel, as MenuTest checks (y 116 and 164).
		return menu(container(0, 0, 0, 0xFF3B5998, NONE, linear(0, 2, 2, 0, 0, 16, 0, true), new byte[][] {
				panel(3, 0, 0, 0, 0, 0, 0, 0, 2, "", NONE, NONE), panel(2, 0, 0, 0, 0, 0, 0, 1, 3, "", NONE, NONE) }));
	}

	/** Language choice: container 1 with the flags 20..23 (slots 4..7, action 4), then OK (id 17) */
	static byte[] language() throws Exception {
		byte[][] flags = new byte[4][];
		for (int i = 0; i < 4; i++) {
			// Flag i gets id 20 + i and image 4 + i, with no focused image (-1).
			flags[i] = panel(20 + i, 0, 0, 0, 0, 4, 0, 4 + i, -1, "", NONE, NONE);
		}
		// The root has no layout; the flag grid is 200x120 with a 2x2 grid, and OK is an 80x30
		// panel with its own alignment block.
		return menu(container(0, 0, 0, 0xFFFFFFFF, NONE, NONE, new byte[][] {
				container(1, 200, 120, 0, align(-1, -1, 7, 7, 0, 0), grid(2, 2), flags),
				panel(17, 0, 0, 80, 30, 0, 0xFFDDDDDD, -1, -1, "OK", align(-1, 1, 7, 1, 0, 10), NONE) }));
	}

	// .GT and language files

	/**
	 * A sheet of count cells in a row, each filled with the colour of its image (all but the
	 * right column and the bottom row when gap); module i is cell i; frame i shows module i at
	 * (dx, dy); animation frame i shows frame i for ticks draws; every sequence runs them all.
	 */
	static byte[] gt(int w, int h, int count, int[] colors, boolean gap, int dx, int dy, int ticks, int sequences) throws Exception {
		// One byte for the number of images, then each PNG behind its size in 32 bits.
		DataBuilder b = new DataBuilder().n(colors.length, 1);
		for (int c = 0; c < colors.length; c++) {
			BufferedImage image = new BufferedImage(w * count, h, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < w * count; x++) {
				for (int y = 0; y < h; y++) {
					// With gap and w = 9, columns 8, 17, 26 and so on and the bottom row stay
					// transparent (0), so neighbouring cells are set apart.
					image.setRGB(x, y, gap && (x % w == w - 1 || y == h - 1) ? 0 : 0xFF000000 | colors[c]);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			b.n(png.size(), 4).raw(png.toByteArray());
		}
		// ticks 0 gives no frames, animation frames or sequences, only the modules; fonts and
		// numbers.GT are built this way.
		int frames = ticks > 0 ? count : 0;
		b.n(count, 2);
		for (int i = 0; i < count; i++) {
			// Module i is the cell at x = i * w; for numbers.GT (w 14), module 3 starts at x 42.
			b.n(i * w, 2).n(0, 2).n(w, 2).n(h, 2);
		}
		b.n(frames, 2);
		for (int i = 0; i < frames; i++) {
			// Each frame holds one module: the count 1, the module index and its offset.
			b.n(1, 1).n(i, 2).n(dx, 2).n(dy, 2);
		}
		b.n(frames, 2);
		for (int i = 0; i < frames; i++) {
			// Animation frame i names frame i and how many draws it lasts, in one byte.
			b.n(i, 2).n(ticks, 1);
		}
		// Every sequence starts at animation frame 0 and covers all of them.
		b.n(frames > 0 ? sequences : 0, 2);
		for (int i = 0; frames > 0 && i < sequences; i++) {
			b.n(0, 2).n(frames, 2);
		}
		return b.toBytes();
	}

	static byte[] font(String charset, int w, int h) throws Exception {
		// Two images, white and yellow, with one gapped cell per charset character, so module i is
		// the glyph of charset character i.
		return gt(w, h, charset.length(), new int[] { 0xFFFFFF, 0xFFCC00 }, true, 0, 0, 0, 0);
	}

	/** Language names and texts, UTF-16LE; every language has the same texts. */
	static byte[] lang(String[] names, String[] texts) {
		// One byte for the language count, 16 bits for the texts per language, then each name's
		// byte length in one byte.
		DataBuilder b = new DataBuilder().n(names.length, 1).n(texts.length, 2);
		for (int i = 0; i < names.length; i++) {
			b.n(names[i].length() * 2, 1);
		}
		for (int i = 0; i < names.length; i++) {
			b.chars(names[i]);
		}
		// size is the byte length of one language's texts; with texts "ab" and "c" it is 6, and
		// the four languages start at 0, 6, 12 and 18, each offset followed by a zero 32-bit word.
		int size = 0;
		for (int j = 0; j < texts.length; j++) {
			size += texts[j].length() * 2;
		}
		for (int i = 0; i < names.length; i++) {
			b.n(i * size, 4).n(0, 4);
		}
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < texts.length; j++) {
				// Byte lengths of every text, language after language.
				b.n(texts[j].length() * 2, 2);
			}
		}
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < texts.length; j++) {
				// The same texts are written once per language, matching the offsets above.
				b.chars(texts[j]);
			}
		}
		return b.toBytes();
	}

	/**
	 * Each UTF-16 unit takes two bytes, low first: Ä (U+00C4) gives C4 00.
	 */
	private void chars(String s) {
		for (int i = 0; i < s.length(); i++) {
			n(s.charAt(i), 2);
		}
	}

	// level1.rd

	public DataBuilder item(int kind, int x, int y) {
		// A 5-byte record: kind, then x and y in 16 bits each.
		return n(kind, 1).n(x, 2).n(y, 2);
	}

	/** A drum on a piece of ground. */
	private DataBuilder group(int x) {
		// The GROUP record is followed by a child count of 2; the ground record carries two more
		// 16-bit values, 40 and 6, and the drum sits at (10, 6) after it.
		item(GROUP, x, 0).n(2, 1);
		item(GROUND, 0, 0).n(40, 2).n(6, 2);
		return item(DRUM, 10, 6);
	}

	/** Levels 1-30: a drum first, then a mine, a box, a drum on ground and a pickup in turn. */
	private DataBuilder level(int id, int end) {
		// Entries including END; id 1 ends at 1250, so (1250 - 700) / 350 + 2 = 3: obstacles at
		// 500 and 850, then END.
		int count = (end - 700) / 350 + 2;
		// Id, a length of end + 400, and the entry count, in which a group counts once.
		n(id, 1).n(end + 400, 2).n(count, 2);
		for (int j = 0; j < count - 1; j++) {
			int x = 500 + 350 * j;
			// Kinds cycle drum, box, airmine, group, pickup as j runs 0 to 4.
			int kind = j % 5;
			if (kind == 3) {
				group(x);
			} else {
				// Pickups take kinds 3 to 6 in turn; for id 1 and j 4, (1 + 4) % 4 = 1 gives kind
				// 4.
				item(kind == 4 ? BIKE + (id + j) % 4 : kind, x, kind == AIRMINE ? MINE_Y : 0);
			}
		}
		return item(END, end, 0);
	}

	static byte[] levels() {
		// 32 courses: level 0, levels 1 to 30 and course 59.
		DataBuilder b = new DataBuilder().n(32, 1);
		// level 0: mines to run under, a shield, the end; the endless course 59 starts with a bike
		b.n(0, 1).n(1800, 2).n(4, 2).item(AIRMINE, 500, MINE_Y).item(6, 800, 0).item(AIRMINE, 1100, MINE_Y).item(END, 1400, 0);
		for (int id = 1; id < 31; id++) {
			// Levels 1 to 9 end at 1250 to 2450, levels 10 to 30 at 1800 to 3800; level 30 thus
			// holds (3800 - 700) / 350 + 2 = 10 entries.
			b.level(id, id < 10 ? 1100 + 150 * id : 1800 + 100 * (id - 10));
		}
		// Ten entries, the group counting as one.
		b.n(59, 1).n(3600, 2).n(10, 2).item(BIKE, 500, 0).item(DRUM, 900, 0).item(DRUM, 1250, 0).item(AIRMINE, 1600, MINE_Y)
				.item(BOX, 1950, 0).item(4, 2300, 0).group(2650).item(5, 2950, 0).item(BOX, 3250, 0).item(6, 3450, 0);
		return b.toBytes();
	}

	private static void save(String dir, String path, byte[] data) throws Exception {
		File file = new File(dir, path);
		// Creates any missing folders, such as runner/ or 360x640images/BlastAnimation/.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	private static void png(String dir, String name, int w, int h, int color) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Walks the pixels row by row: x = i % w, y = i / w.
		for (int i = 0; i < w * h; i++) {
			image.setRGB(i % w, i / w, color);
		}
		ImageIO.write(image, "png", new File(dir, name + ".png"));
	}

	public static void main(String[] args) throws Exception {
		// With no argument the files go to src/main/resources under the working directory.
		String dir = args.length > 0 ? args[0] : "src/main/resources";
		save(dir, "facebook.menuex", facebook());
		save(dir, "language.menuex", language());
		String[] names = { "English", "Deutsch", "Francais", "Russkij" };
		save(dir, "runner/langfilelocalized", lang(names, RUNNER));
		save(dir, "race/langfilelocalized", lang(names, RACE));
		String[] fonts = { "mainfont", "softkeyfont", "font_german_big", "font_german_small", "font_french_big", "font_french_small",
				"font_russian_big", "font_russian_small" };
		for (int i = 0; i < fonts.length; i++) {
			// Even indices get the 9x14 big font and odd ones the 7x10 small font; i / 2 picks the
			// charset, so mainfont and softkeyfont both use plain ASCII.
			save(dir, fonts[i] + ".GT", i % 2 == 0 ? font(CHARSETS[i / 2], 9, 14) : font(CHARSETS[i / 2], 7, 10));
		}
		// Ten white cells with gaps and no animation.
		save(dir, "360x640images/numbers.GT", gt(14, 20, 10, new int[] { 0xFFFFFF }, true, 0, 0, 0, 0));
		// Each frame is drawn shifted up and left by half a cell: -24 for 48x48 cells, -16 below
		// for 32x32.
		save(dir, "360x640images/BlastAnimation/blast.GT", gt(48, 48, 6, new int[] { 0xFF8800 }, false, -24, -24, 2, 3));
		save(dir, "360x640images/BlastAnimation/car_blast.GT", gt(32, 32, 6, new int[] { 0xFF8800 }, false, -16, -16, 2, 3));
		save(dir, "360x640images/player.GT", gt(60, 100, 4, new int[] { 0xC62828 }, false, 0, 0, 2, 3));
		save(dir, "spark.GT", gt(24, 24, 12, new int[] { 0xFFFF00 }, false, 0, 0, 1, 8));
		save(dir, "runner/level1.rd", levels());
		// runner sequences 0 bike, 1 run, 2 jump, 3 crash, 4-5 off the bike or ship, 6 ship, 7 shield, 9 off gravity
		save(dir, "player.GT", gt(20, 32, 12, new int[] { 0x2040FF }, false, 0, 0, 2, 10));
		save(dir, "player_alt.GT", gt(20, 32, 4, new int[] { 0xA040FF }, false, 0, 0, 2, 5));
		String[] items = { "drum", "box", "airmine", "bike", "ship", "gravity", "shield" };
		int[] colors = { 0xE08020, 0x906030, 0xFF2020, 0x20C040, 0x20C0C0, 0xA040FF, 0x4080FF };
		for (int i = 0; i < items.length; i++) {
			// The first three images are 20 wide, the drum 24 tall and box and airmine 20 tall;
			// the pickups are 24x24.
			png(dir, items[i], i < 3 ? 20 : 24, i < 3 ? 20 + (i == 0 ? 4 : 0) : 24, colors[i]);
		}
		// the end reaches from the ground line up to the top of the run at 240x320
		png(dir, "end", 12, 146, 0xFFFFFF);
	}
}
