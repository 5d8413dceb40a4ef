package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static harness.MicroEmuHarness.image;
import static harness.MicroEmuHarness.pixel;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import gfx.AnimationSet;
import harness.DataBuilder;
import harness.MicroEmuHarness;

/**
 * Menus loaded through LayoutUtil.loadMenu: what their layouts, alignments and motions do, and the
 * events their items send.
 */
public class MenuTest {

	private static final byte[] NONE = DataBuilder.NONE;

	private final StringBuffer events = new StringBuffer();

	private final MenuListener listener = new MenuListener() {
		public void handleEvent(MenuEvent event) {
			// Each event is recorded as "type:id " in order of arrival.
			events.append(event.getType()).append(':').append(event.getItem().getId()).append(' ');
		}
	};

	@BeforeClass
	public static void startHost() throws Exception {
		// The tests share one 240x320 screen and the SettingsStore singleton, so images set by one
		// test stay for the next.
		MicroEmuHarness.init(240, 320);
	}

	@Test
	public void likeScreenStacksItsButtonsAndSendsTheirIdsOnFireAndTap() throws Exception {
		SettingsStore.getInstance().setImage(0, image(100, 40, 0xFF0000));
		SettingsStore.getInstance().setImage(1, image(100, 40, 0x0000FF));
		SettingsStore.getInstance().setImage(2, image(100, 40, 0x00FF00));
		SettingsStore.getInstance().setImage(3, image(100, 40, 0xFFFF00));
		// Designed for 360x640, shown at 240x320: y halves and x shrinks to two thirds.
		Container menu = LayoutUtil.loadMenu(AnimationSet.load("/facebook.menuex"), 360, 640, 240, 320, false);
		menu.setListener(listener);
		Component like = LayoutUtil.findComponent(menu, 3);
		Component cancel = LayoutUtil.findComponent(menu, 2);

		// LinearLayout centres the pair; its spacing of 16 is scaled to 8 on a half-height screen
		assertEquals(70, like.getX());
		// The pair is 40 + 8 + 40 = 88 high: Like at (320 - 88) / 2 = 116, Cancel at 116 + 48 =
		// 164, both at x (240 - 100) / 2 = 70.
		assertEquals(116, like.getY());
		assertEquals(164, cancel.getY());

		Image screen = Image.createImage(240, 320);
		menu.paint(screen.getGraphics());
		// Like has the focus first, so it shows slot 2 and Cancel slot 1; DOWN swaps them.
		assertEquals(0x00FF00, pixel(screen, 120, 136));
		assertEquals(0x0000FF, pixel(screen, 120, 184));
		menu.onKeyPressed(-2, Canvas.DOWN);
		menu.paint(screen.getGraphics());
		assertEquals(0xFF0000, pixel(screen, 120, 136));
		assertEquals(0xFFFF00, pixel(screen, 120, 184));

		menu.onKeyPressed(-5, Canvas.FIRE);
		// DOWN from Cancel, the last button, wraps back to Like.
		menu.onKeyPressed(-2, Canvas.DOWN);
		menu.onKeyPressed(-5, Canvas.FIRE);
		menu.onPointerPressed(120, 184);
		menu.onPointerReleased(120, 184);
		// Dragged off the button, the tap is dropped
		menu.onPointerPressed(120, 136);
		menu.onPointerDragged(120, 300);
		menu.onPointerReleased(120, 136);
		// Type 0 is the action both buttons were given.
		assertEquals("0:2 0:3 0:2 ", events.toString());
	}

	@Test
	public void languageMenuCentresTheFlagGridAndConfirmsTheChosenFlag() throws Exception {
		for (int i = 0; i < 4; i++) {
			SettingsStore.getInstance().setImage(4 + i, image(40, 30, 0x808080));
		}
		// A 240x320 design on a 320x240 screen: x grows by 4/3, y shrinks by 3/4.
		Container menu = LayoutUtil.loadMenu(AnimationSet.load("/language.menuex"), 240, 320, 320, 240, false);
		menu.setListener(listener);
		Component grid = LayoutUtil.findComponent(menu, 1);
		Component ok = LayoutUtil.findComponent(menu, 17);

		// ChildAlignment centres the grid (200x120 scaled to 266x90) and puts OK below it
		assertEquals(27, grid.getX());
		// (320 - 266) / 2 = 27 and (240 - 90) / 2 = 75.
		assertEquals(75, grid.getY());
		assertEquals(266, grid.getWidth());
		assertEquals(107, ok.getX());
		assertEquals(173, ok.getY());
		// GridLayout centres each flag in its cell, the fourth in the lower right one
		assertEquals(180, LayoutUtil.findComponent(menu, 23).getX());
		assertEquals(53, LayoutUtil.findComponent(menu, 23).getY());

		menu.onKeyPressed(-4, Canvas.RIGHT);
		menu.onKeyPressed(-4, Canvas.RIGHT);
		// The flags send action 4; the tap on OK sends 0.
		menu.onKeyPressed(-5, Canvas.FIRE);
		menu.onPointerPressed(110, 180);
		menu.onPointerReleased(110, 180);
		assertEquals("4:22 0:17 ", events.toString());
		// The grid still holds the flag focused last
		assertEquals(22, grid.getSelected().getId());
	}

	@Test
	public void sizeGroupScalesTheFilePositionsWithoutCompounding() throws Exception {
		Container menu = LayoutUtil.loadMenu(DataBuilder.menu(DataBuilder.container(0, 0, 0, 0, NONE,
				DataBuilder.sizeGroup(true, true), new byte[][] {
						DataBuilder.panel(5, 90, 200, 10, 10, -1, 0, -1, -1, "", NONE, NONE) })), 360, 640, 240, 320, false);
		Component item = LayoutUtil.findComponent(menu, 5);
		// y is 200 / 2 = 100; a second layout must start from the file values again, not scale the
		// scaled ones.
		assertEquals(61, item.getX());
		assertEquals(100, item.getY());
		menu.doLayout();
		assertEquals(61, item.getX());
		assertEquals(100, item.getY());
	}

	@Test
	public void motionsMoveOneStepPerPaintAndReportTheirEnd() throws Exception {
		// Slides in from the right edge, bounces out to the right, orbits along x with a radius
		// scaled from 10 to 20 and shrinking by 5
		Container menu = LayoutUtil.loadMenu(DataBuilder.menu(DataBuilder.container(0, 0, 0, 0, NONE, NONE,
				new byte[][] {
						DataBuilder.panel(10, 50, 20, 40, 20, -1, 0, -1, -1, "", NONE, DataBuilder.edge(5, 0, 0, 5, 0)),
						DataBuilder.panel(11, 100, 60, 20, 20, -1, 0, -1, -1, "", NONE, DataBuilder.edge(6, 0, 1, 60, 0)),
						DataBuilder.panel(12, 20, 100, 20, 20, -1, 0, -1, -1, "", NONE, DataBuilder.orbit(10, 0, 1, 90, 5, true)) })),
				120, 160, 240, 320, false);
		menu.setListener(listener);
		Component slide = LayoutUtil.findComponent(menu, 10);
		Component bounce = LayoutUtil.findComponent(menu, 11);
		Component orbit = LayoutUtil.findComponent(menu, 12);
		Graphics g = Image.createImage(240, 320).getGraphics();

		// The slide starts at the right screen edge and covers 240 - 50 = 190 in 5 steps of 38, so
		// two paints bring it to 164; the bounce moves 60 a paint, from 100 to 220.
		assertEquals(240, slide.getX());
		menu.paint(g);
		menu.paint(g);
		assertEquals(164, slide.getX());
		assertEquals(220, bounce.getX());
		assertEquals(35, orbit.getX());
		// No motion reports its end before it is over.
		assertEquals("", events.toString());
		for (int i = 0; i < 4; i++) {
			menu.paint(g);
		}
		// The anchored bounce stays where it ended; the others are back at their origin
		assertEquals("6:11 5:12 5:10 ", events.toString());
		// The bounce stops at 100 + 3 * 60 = 280.
		assertEquals(280, bounce.getX());
		assertEquals(50, slide.getX());
		assertEquals(20, orbit.getX());
	}

	@Test
	public void motionsBoundToAWideContainerUseItsHeightAndAnOrbitCirclesAndEndsOnEitherRadius() throws Exception {
		// In a 200x100 container: a slide in from its bottom and a bounce out through it, both
		// in 5 steps; an orbit on both axes with radii 10 and 20 shrinking by 5 a step
		Container menu = LayoutUtil.loadMenu(DataBuilder.menu(DataBuilder.container(0, 0, 0, 0, NONE, NONE,
				new byte[][] { DataBuilder.container(1, 200, 100, 0, NONE, NONE, new byte[][] {
						DataBuilder.panel(10, 20, 10, 20, 20, -1, 0, -1, -1, "", NONE, DataBuilder.edge(5, 2, 0, 5, 1)),
						DataBuilder.panel(11, 60, 10, 20, 20, -1, 0, -1, -1, "", NONE, DataBuilder.edge(6, 2, 0, 5, 1)) }),
						DataBuilder.panel(12, 20, 150, 20, 20, -1, 0, -1, -1, "", NONE, DataBuilder.orbit(10, 20, 2, 90, 5, false)) })),
				240, 320, 240, 320, false);
		menu.setListener(listener);
		Graphics g = Image.createImage(240, 320).getGraphics();

		assertEquals(100, LayoutUtil.findComponent(menu, 10).getY());
		menu.paint(g);
		assertEquals(28, LayoutUtil.findComponent(menu, 11).getY());
		assertEquals(20, LayoutUtil.findComponent(menu, 12).getX());
		assertEquals(170, LayoutUtil.findComponent(menu, 12).getY());
		menu.paint(g);
		assertEquals("5:12 ", events.toString());
	}

	@Test
	public void layoutsSkipDisabledCellsAndOverlaysAndAGridReadsMergesAfterAlignment() throws Exception {
		byte[] over = DataBuilder.panel(22, 0, 0, 20, 100, -1, 0, -1, -1, "", NONE, NONE);
		over[22] = 20; // its overlay id (s16), which follows the empty text
		over[23] = 0;
		// A 2x1 grid whose second cell is disabled and aligns its cells; a stack centred with a
		// spacing of 10, whose third item lies over the first
		Container menu = LayoutUtil.loadMenu(DataBuilder.menu(DataBuilder.container(0, 0, 0, 0, NONE, NONE,
				new byte[][] {
						DataBuilder.container(1, 200, 100, 0, NONE, DataBuilder.block(2, new DataBuilder().n(2, 1).n(1, 1)
								.n(0, 2).n(0, 2).n(2, 2).n(1, 1).n(0, 1).n(2, 2).n(2, 2).n(1, 2).n(1, 2).n(2, 2).n(1, 2).n(1, 2)
								.toBytes()), new byte[][] {
								DataBuilder.panel(30, 0, 0, 20, 20, -1, 0, -1, -1, "", NONE, NONE),
								DataBuilder.panel(31, 0, 0, 20, 20, -1, 0, -1, -1, "", NONE, NONE) }),
						DataBuilder.container(2, 200, 200, 0, NONE, DataBuilder.linear(0, 2, 2, 0, 0, 10, 0, false), new byte[][] {
								DataBuilder.panel(20, 0, 0, 20, 20, -1, 0, -1, -1, "", NONE, NONE),
								DataBuilder.panel(21, 0, 0, 20, 20, -1, 0, -1, -1, "", NONE, NONE), over }) })),
				240, 320, 240, 320, false);
		// With no enabled cell left the second item takes the last cell
		assertEquals(40, LayoutUtil.findComponent(menu, 30).getX());
		// Cells are 100 wide: item 30 centred at (100 - 20) / 2 = 40, item 31 at 100 + 40 = 140.
		assertEquals(140, LayoutUtil.findComponent(menu, 31).getX());
		// The overlay takes no room: 20 + 10 + 20 = 50, so the stack starts at (200 - 50) / 2 = 75
		// and its second item at 75 + 30 = 105.
		assertEquals(75, LayoutUtil.findComponent(menu, 20).getY());
		assertEquals(105, LayoutUtil.findComponent(menu, 21).getY());

		// Read again, merging its two cells into one: the first item sits at the centre of both
		Container grid = (Container) LayoutUtil.findComponent(menu, 1);
		grid.layout.readFrom(new java.io.ByteArrayInputStream(new DataBuilder().n(2, 1).n(1, 1).n(1, 2).n(2, 2).n(0, 2)
				.n(1, 2).n(0, 6).toBytes()));
		grid.doLayout();
		// One 200-wide cell: (200 - 20) / 2 = 90.
		assertEquals(90, LayoutUtil.findComponent(menu, 30).getX());
	}

	@Test
	public void menuCutShortIsRejected() throws Exception {
		byte[] data = AnimationSet.load("/facebook.menuex");
		// Without its last nine bytes the menu is short; loading must throw IOException rather
		// than return part of it.
		byte[] cut = new byte[data.length - 9];
		System.arraycopy(data, 0, cut, 0, cut.length);
		try {
			LayoutUtil.loadMenu(cut, 360, 640, 240, 320, false);
			fail();
		} catch (IOException expected) {
		}
	}
}
