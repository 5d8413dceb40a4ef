package game.runner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import harness.GtBuilder;

/**
 * Writes the run's data: /runner/level1.rd (the format game.level.ItemManager reads), the runner's
 * sheets and the item images. Run from /work/main:
 * java -cp target-x/test-classes:target-x/classes game.runner.LevelBuilder src/main/resources
 */
final class LevelBuilder {
	static final int DRUM = 0, BOX = 1, AIRMINE = 2, BIKE = 3, END = 7, GROUND = 8, GROUP = 9;
	/** Height of an airmine's bottom above the ground: the runner passes under it on foot. */
	static final int MINE_Y = 44;

	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	LevelBuilder n(int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (i << 3));
		}
		return this;
	}

	LevelBuilder item(int kind, int x, int y) {
		return n(kind, 1).n(x, 2).n(y, 2);
	}

	/** A drum on a piece of ground. */
	LevelBuilder group(int x) {
		item(GROUP, x, 0).n(2, 1);
		item(GROUND, 0, 0).n(40, 2).n(6, 2);
		return item(DRUM, 10, 6);
	}

	/** Levels 1-30: a drum first, then a mine, a box, a drum on ground and a pickup in turn. */
	LevelBuilder level(int id, int end) {
		int count = (end - 700) / 350 + 2;
		n(id, 1).n(end + 400, 2).n(count, 2);
		for (int j = 0; j < count - 1; j++) {
			int x = 500 + 350 * j;
			int kind = j % 5;
			if (kind == 3) {
				group(x);
			} else {
				item(kind == 4 ? BIKE + (id + j) % 4 : kind, x, kind == AIRMINE ? MINE_Y : 0);
			}
		}
		return item(END, end, 0);
	}

	static void save(String dir, String path, byte[] data) throws Exception {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	static void png(String dir, String name, int w, int h, int color) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < w * h; i++) {
			image.setRGB(i % w, i / w, color);
		}
		ImageIO.write(image, "png", new File(dir, name + ".png"));
	}

	static byte[] levels() {
		LevelBuilder b = new LevelBuilder();
		b.n(32, 1);
		// level 0: mines to run under, a shield, the end; the endless course 59 starts with a bike
		b.n(0, 1).n(1800, 2).n(4, 2).item(AIRMINE, 500, MINE_Y).item(6, 800, 0).item(AIRMINE, 1100, MINE_Y).item(END, 1400, 0);
		for (int id = 1; id < 31; id++) {
			b.level(id, id < 10 ? 1100 + 150 * id : 1800 + 100 * (id - 10));
		}
		b.n(59, 1).n(3600, 2).n(10, 2).item(BIKE, 500, 0).item(DRUM, 900, 0).item(DRUM, 1250, 0).item(AIRMINE, 1600, MINE_Y)
				.item(BOX, 1950, 0).item(4, 2300, 0).group(2650).item(5, 2950, 0).item(BOX, 3250, 0).item(6, 3450, 0);
		return b.out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		String dir = args.length > 0 ? args[0] : "src/main/resources";
		save(dir, "runner/level1.rd", levels());
		// sequences 0 bike, 1 run, 2 jump, 3 crash, 4-5 off the bike or ship, 6 ship, 7 shield, 9 off gravity
		save(dir, "player.GT", GtBuilder.gt(20, 32, 12, new int[] { 0x2040FF }, false, 0, 0, 2, 10));
		save(dir, "player_alt.GT", GtBuilder.gt(20, 32, 4, new int[] { 0xA040FF }, false, 0, 0, 2, 5));
		String[] names = { "drum", "box", "airmine", "bike", "ship", "gravity", "shield" };
		int[] colors = { 0xE08020, 0x906030, 0xFF2020, 0x20C040, 0x20C0C0, 0xA040FF, 0x4080FF };
		for (int i = 0; i < names.length; i++) {
			png(dir, names[i], i < 3 ? 20 : 24, i < 3 ? 20 + (i == 0 ? 4 : 0) : 24, colors[i]);
		}
		// the end reaches from the ground line up to the top of the run at 240x320
		png(dir, "end", 12, 146, 0xFFFFFF);
	}
}
