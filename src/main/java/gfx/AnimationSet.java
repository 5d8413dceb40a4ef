package gfx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A ".GT" sprite sheet. All numbers are little-endian:
 * <pre>
 * u8  imageCount      the same sheet in several colours (a font's colour index picks one)
 *     imageCount x { u32 length; length bytes of PNG }
 * u16 moduleCount     rectangles cut from the sheet
 *     moduleCount x { u16 x; u16 y; u16 width; u16 height }
 * u16 frameCount      modules placed around the draw point
 *     frameCount x { u8 parts; parts x { u16 module; s16 dx; s16 dy } }
 * u16 stepCount       animation frames: a frame shown for some draws
 *     stepCount x { u16 frame; u8 ticks }
 * u16 sequenceCount   runs of animation frames
 *     sequenceCount x { u16 firstStep; u16 stepCount }
 * </pre>
 * A font has modules only: module i is the glyph of character i of its charset.
 */
public final class AnimationSet {

	public Image[] images;
	public int[] moduleX;
	public int[] moduleY;
	public int[] moduleWidths;
	public int[] moduleHeights;
	/** per frame: module, dx, dy, module, dx, dy, ... */
	public int[][] frameModules;
	/** per animation frame: frame, ticks */
	public int[][] frames;
	/** per sequence: first animation frame, animation frame count */
	public int[][] sequences;

	private byte[] data;
	private int pos;

	public AnimationSet() {
	}

	/** The bytes of a resource of the jar's root. */
	public static byte[] load(String path) {
		try {
			// A missing resource gives a null stream; the exception that follows is caught and
			// null is returned.
			InputStream in = AnimationSet.class.getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// read() returns -1 at the end of the stream, which ends the loop.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the sheet. Every caller passes true; the images are always made at once.
	 */
	public final void load(byte[] bytes, boolean createImages) {
		this.data = bytes;
		this.pos = 0;
		// The sections must be read in the order of the format above; every read moves pos on.
		int count = read(1);
		this.images = new Image[count];
		for (int i = 0; i < count; i++) {
			int length = read(4);
			// Each PNG is decoded straight from the buffer, then skipped.
			this.images[i] = Image.createImage(this.data, this.pos, length);
			this.pos += length;
		}
		count = read(2);
		this.moduleX = new int[count];
		this.moduleY = new int[count];
		this.moduleWidths = new int[count];
		this.moduleHeights = new int[count];
		for (int i = 0; i < count; i++) {
			this.moduleX[i] = read(2);
			this.moduleY[i] = read(2);
			this.moduleWidths[i] = read(2);
			this.moduleHeights[i] = read(2);
		}
		count = read(2);
		this.frameModules = new int[count][];
		for (int i = 0; i < count; i++) {
			int parts = read(1);
			// Three ints per part: module, dx, dy.
			this.frameModules[i] = new int[parts * 3];
			for (int j = 0; j < parts * 3; j += 3) {
				this.frameModules[i][j] = read(2);
				// Offsets are signed: the cast turns 0xFFFE into -2.
				this.frameModules[i][j + 1] = (short) read(2);
				this.frameModules[i][j + 2] = (short) read(2);
			}
		}
		count = read(2);
		this.frames = new int[count][2];
		for (int i = 0; i < count; i++) {
			this.frames[i][0] = read(2);
			this.frames[i][1] = read(1);
		}
		count = read(2);
		this.sequences = new int[count][2];
		for (int i = 0; i < count; i++) {
			this.sequences[i][0] = read(2);
			this.sequences[i][1] = read(2);
		}
		// Only the tables and images are kept once the bytes are parsed.
		this.data = null;
	}

	private int read(int size) {
		int value = 0;
		for (int i = 0; i < size; i++) {
			// Little-endian: the bytes 0x34 0x12 give 0x1234.
			value |= (this.data[this.pos++] & 0xFF) << (i * 8);
		}
		return value;
	}

	/** Drops the images; load() must run again before the next draw. */
	public final void release() {
		// Players and fonts find images null and draw nothing until the sheet is loaded again.
		this.images = null;
	}

	/** A new player of the given sequence. */
	public final AnimationPlayer get(int sequence) {
		return new AnimationPlayer(this, sequence);
	}

	/** Width of a frame: from the left edge of its leftmost module to the right edge of its rightmost. */
	public final int getFrameWidth(int frame) {
		return extent(frame, 1, this.moduleWidths);
	}

	/** Height of a frame, from its top module edge to its bottom one. */
	public final int getFrameHeight(int frame) {
		return extent(frame, 2, this.moduleHeights);
	}

	/**
	 * axis picks dx (1) or dy (2) from each part; sizes is the matching module size table.
	 */
	private int extent(int frame, int axis, int[] sizes) {
		int[] parts = this.frameModules[frame];
		// Start at the extremes so the first part replaces them; an empty frame returns 0.
		int low = Integer.MAX_VALUE;
		int high = Integer.MIN_VALUE;
		for (int i = 0; i < parts.length; i += 3) {
			low = Math.min(low, parts[i + axis]);
			// Parts at dx -4, width 10 and dx 3, width 5 span -4 to 8, so the width is 12.
			high = Math.max(high, parts[i + axis] + sizes[parts[i]]);
		}
		return parts.length == 0 ? 0 : high - low;
	}

	/** Draws module m of colour image with its top-left corner at (x, y). */
	final void drawModule(Graphics g, int image, int m, int x, int y, int transform) {
		// 20 is TOP | LEFT, so (x, y) is the module's top-left corner.
		g.drawRegion(this.images[image], this.moduleX[m], this.moduleY[m], this.moduleWidths[m], this.moduleHeights[m], transform, x, y, 20);
	}

	/** Draws frame f of image 0 with the draw point at (x, y). */
	final void drawFrame(Graphics g, int f, int x, int y, int transform) {
		int[] parts = this.frameModules[f];
		for (int i = 0; i < parts.length; i += 3) {
			// Each part's offset is added to the draw point; the transform turns each module
			// alone, not the offsets.
			drawModule(g, 0, parts[i], x + parts[i + 1], y + parts[i + 2], transform);
		}
	}
}
