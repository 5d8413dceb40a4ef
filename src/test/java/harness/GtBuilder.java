package harness;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/**
 * Writes the shared library's placeholder resources (format: gfx.AnimationSet; language files:
 * game.runner.LanguageLoader / app.race.StringTable). Run from /work/main:
 * java -cp target-x/test-classes:target-x/classes harness.GtBuilder src/main/resources
 */
public final class GtBuilder {

	static final String ASCII = ascii();
	/** GameData.getFontData(5..12): en big, en small, de big, de small, fr ..., ru ... */
	public static final String[] CHARSETS = { ASCII, ASCII + "\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u00df",
			ASCII + "\u00c0\u00c2\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u0152\u00d9\u00db\u00dc\u0178\u00e0\u00e2\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u0153\u00f9\u00fb\u00fc\u00ff\u00ab\u00bb",
			ASCII + cyrillic() };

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

	private GtBuilder() {
	}

	private static String ascii() {
		StringBuffer s = new StringBuffer();
		for (char c = 33; c < 127; c++) {
			s.append(c);
		}
		return s.toString();
	}

	private static String cyrillic() {
		StringBuffer s = new StringBuffer("\u0401\u0451");
		for (char c = '\u0410'; c <= '\u044f'; c++) {
			s.append(c);
		}
		return s.toString();
	}

	/**
	 * A sheet of count cells in a row, each filled with the colour of its image (all but the
	 * right column and the bottom row when gap); module i is cell i; frame i shows module i at
	 * (dx, dy); animation frame i shows frame i for ticks draws; every sequence runs them all.
	 */
	public static byte[] gt(int w, int h, int count, int[] colors, boolean gap, int dx, int dy, int ticks, int sequences) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(colors.length);
		for (int c = 0; c < colors.length; c++) {
			BufferedImage image = new BufferedImage(w * count, h, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < w * count; x++) {
				for (int y = 0; y < h; y++) {
					image.setRGB(x, y, gap && (x % w == w - 1 || y == h - 1) ? 0 : 0xFF000000 | colors[c]);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			write(out, png.size(), 4);
			png.writeTo(out);
		}
		int frames = ticks > 0 ? count : 0;
		write(out, count, 2);
		for (int i = 0; i < count; i++) {
			write(out, i * w, 2);
			write(out, 0, 2);
			write(out, w, 2);
			write(out, h, 2);
		}
		write(out, frames, 2);
		for (int i = 0; i < frames; i++) {
			out.write(1);
			write(out, i, 2);
			write(out, dx, 2);
			write(out, dy, 2);
		}
		write(out, frames, 2);
		for (int i = 0; i < frames; i++) {
			write(out, i, 2);
			out.write(ticks);
		}
		write(out, frames > 0 ? sequences : 0, 2);
		for (int i = 0; frames > 0 && i < sequences; i++) {
			write(out, 0, 2);
			write(out, frames, 2);
		}
		return out.toByteArray();
	}

	public static byte[] font(String charset, int w, int h) throws Exception {
		return gt(w, h, charset.length(), new int[] { 0xFFFFFF, 0xFFCC00 }, true, 0, 0, 0, 0);
	}

	/** Language names and texts, UTF-16LE, in the layout LanguageLoader and StringTable read. */
	public static byte[] lang(String[] names, String[][] texts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int count = texts[0].length;
		out.write(names.length);
		write(out, count, 2);
		for (int i = 0; i < names.length; i++) {
			out.write(names[i].length() * 2);
		}
		for (int i = 0; i < names.length; i++) {
			chars(out, names[i]);
		}
		int offset = 0;
		for (int i = 0; i < names.length; i++) {
			write(out, offset, 4);
			write(out, 0, 4);
			for (int j = 0; j < count; j++) {
				offset += texts[i][j].length() * 2;
			}
		}
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < count; j++) {
				write(out, texts[i][j].length() * 2, 2);
			}
		}
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < count; j++) {
				chars(out, texts[i][j]);
			}
		}
		return out.toByteArray();
	}

	private static void chars(ByteArrayOutputStream out, String s) {
		for (int i = 0; i < s.length(); i++) {
			write(out, s.charAt(i), 2);
		}
	}

	private static void write(ByteArrayOutputStream out, int value, int size) {
		for (int i = 0; i < size; i++) {
			out.write(value >> (i * 8) & 0xFF);
		}
	}

	private static void save(String dir, String path, byte[] data) throws Exception {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		String dir = args.length > 0 ? args[0] : "src/main/resources";
		String[] names = { "English", "Deutsch", "Francais", "Russkij" };
		save(dir, "runner/langfilelocalized", lang(names, new String[][] { RUNNER, RUNNER, RUNNER, RUNNER }));
		save(dir, "race/langfilelocalized", lang(names, new String[][] { RACE, RACE, RACE, RACE }));
		String[] fonts = { "mainfont", "softkeyfont", "font_german_big", "font_german_small", "font_french_big", "font_french_small",
				"font_russian_big", "font_russian_small" };
		for (int i = 0; i < fonts.length; i++) {
			save(dir, fonts[i] + ".GT", i % 2 == 0 ? font(CHARSETS[i / 2], 9, 14) : font(CHARSETS[i / 2], 7, 10));
		}
		save(dir, "360x640images/numbers.GT", gt(14, 20, 10, new int[] { 0xFFFFFF }, true, 0, 0, 0, 0));
		save(dir, "360x640images/BlastAnimation/blast.GT", gt(48, 48, 6, new int[] { 0xFF8800 }, false, -24, -24, 2, 3));
		save(dir, "360x640images/BlastAnimation/car_blast.GT", gt(32, 32, 6, new int[] { 0xFF8800 }, false, -16, -16, 2, 3));
		save(dir, "360x640images/player.GT", gt(60, 100, 4, new int[] { 0xC62828 }, false, 0, 0, 2, 3));
		save(dir, "spark.GT", gt(24, 24, 12, new int[] { 0xFFFF00 }, false, 0, 0, 1, 8));
	}
}
