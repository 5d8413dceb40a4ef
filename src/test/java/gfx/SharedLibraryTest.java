/*
 * Tests the shared graphics library outside the games, on a plain emulated screen set up once. The
 * font is built from the shipped main font with the first charset. The tests cover measuring and
 * drawing text, wrapping inside a rectangle, TextBox scrolling, AnimationPlayer finishing or
 * looping with its callback, and DeviceUtil records. Each drawing test paints into a fresh image
 * filled with 0 and checks single pixels.
 */
package gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static harness.MicroEmuHarness.image;
import static harness.MicroEmuHarness.pixel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.DataBuilder;
import harness.MicroEmuHarness;
import ui.TextBox;
import util.DeviceUtil;

/** Fonts, text boxes, animations and records of the shared library, with the shipped files. */
public class SharedLibraryTest {

	static final int WHITE = 0xFFFFFF;
	static final int YELLOW = 0xFFCC00;

	private static BitmapFont font;

	@BeforeClass
	public static void setUp() throws Exception {
		MicroEmuHarness.init(240, 320);
		font = new BitmapFont(AnimationSet.load("/mainfont.GT"), DataBuilder.CHARSETS[0], true);
	}

	@Test
	public void fontMeasuresAndDrawsAString() {
		// 9 px cells with a clear right column; a space is a third of the height
		assertEquals(14, font.getHeight());
		// A and B are 9 pixels each, and the space is 4, a third of the 14-pixel height rounded
		// down.
		assertEquals(9 + 4 + 9, font.getStringWidth("A B"));
		Image image = image(60, 20, 0);
		// Colour 1 draws yellow and colour 0 draws white, as the pixel checks show.
		font.setColor(1);
		// anchor 5 = HCENTER | LEFT: centred on x 30, so "AB" covers 21..38
		font.drawText(image.getGraphics(), "AB", 30, 2, Graphics.HCENTER | Graphics.LEFT);
		// Column 20 lies before the text, column 29 is A's clear right column, and row 1 lies
		// above the glyphs, so all three stay black.
		assertEquals(0, pixel(image, 20, 8));
		assertEquals(YELLOW, pixel(image, 21, 8));
		assertEquals(0, pixel(image, 29, 8));
		assertEquals(YELLOW, pixel(image, 37, 8));
		assertEquals(0, pixel(image, 21, 1));
	}

	@Test
	public void textInABoxWrapsToItsWidth() {
		Image image = image(60, 40, 0);
		font.setColor(0);
		// "AAA AAA" is 58 px: in a 40 px box the second word goes to line 2
		font.drawTextInRect(image.getGraphics(), "AAA AAA", 0, 0, 40, 28, Graphics.TOP | Graphics.LEFT);
		assertEquals(WHITE, pixel(image, 0, 2));
		assertEquals(0, pixel(image, 32, 2));
		assertEquals(WHITE, pixel(image, 0, 16));
		assertEquals(0, pixel(image, 50, 16));
	}

	@Test
	public void textBoxScrollsByKeyAndDrag() {
		TextBox box = new TextBox("AAA\nA", font, 40, 14, null, 0);
		font.setColor(0);
		Image image = image(40, 14, 0);
		box.paint(image.getGraphics(), 0, 0);
		assertEquals(WHITE, pixel(image, 10, 5));
		// After scrollByKey(-2), x 10 is empty and x 2 is lit, so the single-A line is shown. A
		// drag down by the box height brings AAA back.
		box.scrollByKey(-2);
		image = image(40, 14, 0);
		box.paint(image.getGraphics(), 0, 0);
		assertEquals(0, pixel(image, 10, 5));
		assertEquals(WHITE, pixel(image, 2, 5));
		box.pointerPressed(5, 0);
		box.pointerDragged(5, 14);
		image = image(40, 14, 0);
		box.paint(image.getGraphics(), 0, 0);
		assertEquals(WHITE, pixel(image, 10, 5));
	}

	@Test
	public void animationEndsOnceUnlessItLoops() {
		AnimationSet set = new AnimationSet();
		set.load(AnimationSet.load("/360x640images/BlastAnimation/blast.GT"), true);
		final int[] calls = new int[1];
		AnimationCallback callback = new AnimationCallback() {
			public void onAnimationFinished(AnimationPlayer player) {
				calls[0]++;
			}
		};
		AnimationPlayer once = new AnimationPlayer(set, 1);
		AnimationPlayer looping = new AnimationPlayer(set, 1);
		once.setCallback(callback);
		looping.setCallback(callback);
		Image image = image(100, 100, 0);
		// 6 frames of 2 draws each
		for (int i = 0; i < 11; i++) {
			once.draw(image.getGraphics(), 50, 50, 0, false);
		}
		// Eleven draws are not enough; two more finish it in state 1, with the callback run once.
		assertFalse(once.isFinished());
		assertEquals(0, calls[0]);
		once.draw(image.getGraphics(), 50, 50, 0, false);
		once.draw(image.getGraphics(), 50, 50, 0, false);
		assertTrue(once.isFinished());
		assertEquals(1, once.getState());
		assertEquals(1, calls[0]);
		// The last drawn frame leaves orange at (27, 27).
		assertEquals(0xFF8800, pixel(image, 27, 27));
		// Forty looping draws run several cycles without finishing or calling back.
		for (int i = 0; i < 40; i++) {
			looping.draw(image.getGraphics(), 50, 50, 0, true);
		}
		assertFalse(looping.isFinished());
		assertEquals(1, calls[0]);
		once.restart();
		assertFalse(once.isFinished());
	}

	@Test
	public void recordReadsBackAndAMissingOneIsNull() {
		DeviceUtil.saveRecord("libtest", "12".getBytes());
		// The second save replaces the first rather than appending to it.
		DeviceUtil.saveRecord("libtest", "345".getBytes());
		assertEquals("345", new String(DeviceUtil.loadRecord("libtest")));
		// A store that was never saved loads as null.
		assertNull(DeviceUtil.loadRecord("nosuchstore"));
	}
}
