/*
 * Shows a paged three-by-three grid of 31 level slots and starts the level the player picks. Each
 * open slot shows its medal or an open-slot image, and each locked slot shows a lock. The static
 * challenge count decides which slots are open: those whose index is below it. The medals buffer
 * holds one code character per slot, and loadState reads both from device records while setMedal
 * updates and saves them. paint and pointerReleased repeat the same layout arithmetic, so a tap
 * lands on the slot that was drawn. handleKey moves selected across rows and pages, paint clamps
 * it back onto the shown page, and taps, fire and command 1 all end in confirmSelection.
 */
package app.medal;

import gfx.BitmapFont;
import util.DeviceUtil;
import game.util.ImageHolder;
import core.BaseScreen;
import event.Listener;
import game.runner.AppInfo;
import game.runner.GameResources;
import game.runner.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class MedalScreen extends BaseScreen implements Listener {

	private BitmapFont font;
	/**
	 * Number of open slots: slot indices below it are playable and drawn with their medal, and
	 * setMedal raises it by one when the newest open slot is cleared. Being static, it keeps its
	 * value across instances.
	 */
	private static int challenge = 1;

	/**
	 * Height of the framed band, four and a half level-box heights: a 20 px box gives 80 + 10 =
	 * 90.
	 */
	private int rowHeight;
	private static int sliderPos = 5;
	private static int baseY;
	private int rowY;
	private int slotLimit;
	private int page = 0;
	private int lastPage;
	private int perPage;
	/**
	 * Absolute 0-based slot index across all pages, not an index within the shown page.
	 */
	private int selected = 0;
	private String title;
	/**
	 * One character per slot: '1' to '3' for bronze, silver and gold, and any other character
	 * draws the open-slot image. paint reads it at every open slot index, so it must hold at least
	 * challenge characters.
	 */
	private StringBuffer medals = new StringBuffer();

	public MedalScreen(String t, String styleLabel, String t2) {
		super(t, styleLabel);
		font = GameResources.fontLarge;
		slotLimit = 31;
		perPage = 9;
		// 31 / 9 = 3, so pages 0 to 3 exist and the last one shows only slots 27 to 30.
		lastPage = slotLimit / perPage;
		title = t2;
		rowHeight = (GameResources.levelBoxSprite.getImage().getHeight() << 2)
				+ (GameResources.levelBoxSprite.getImage().getHeight() >> 1);
		baseY = (GameResources.screenHeight >> 1) - (rowHeight >> 1);
		setListener(this);
	}


	public final void activateItem(int count) {

	}

	/**
	 * id is the 1-based slot number, so its code goes to index id-1, the slot paint labels id.
	 * Clearing the newest open slot (id equal to challenge) first opens the next slot and saves
	 * the new count as a decimal string.
	 */
	public final void setMedal(int id) {
		if (id == MedalScreen.challenge) {
			MedalScreen.challenge = id + 1;
			DeviceUtil.saveRecord("challange",
					(new StringBuffer()).append(MedalScreen.challenge)
							.append("").toString().getBytes());
		}

		if (id <= MedalScreen.challenge) {
			// Inserting at id-1 and then deleting at id replaces the old character. With "0", id 1
			// and a silver run, insert gives "20", delete leaves "2", and the appended '0' makes
			// "20", adding a placeholder for the next slot. id-1 must not exceed the buffer length
			// or insert throws.
			medals.insert(id - 1, medalCode());
			medals.deleteCharAt(id);
			medals.append('0');
			DeviceUtil.saveRecord("medaltype", medals.toString().getBytes());
			// selected becomes the 0-based index of slot id+1, the slot after the one just
			// cleared.
			selected = id;
		}
	}

	/**
	 * Grades the last run by its percentage for the saved level: above 70 gives gold '3', above 50
	 * silver '2', and anything else bronze '1'. Both bounds are exclusive, so exactly 70 gives
	 * silver.
	 */
	public final char medalCode() {
		if (calcPercent(MainCanvas.getInstance().mainMenu.getSaveData()
				.getLevel(), AppInfo.runScore) > 70) {
			return '3';
		}

		if (calcPercent(MainCanvas.getInstance().mainMenu.getSaveData()
				.getLevel(), AppInfo.runScore) > 50) {
			return '2';
		} else {
			return '1';
		}
	}

	/**
	 * Divides by a per-level full score: 20 for level 0, 300 from level 10 on, and 200 for every
	 * other level, negatives included. Level 3 with score 150 gives 15000 / 200 = 75, and level 0
	 * with score 12 gives 60; the division truncates.
	 */
	private static int calcPercent(int level, int score) {
		int percent = 20;

		if (level == 0 || level >= 10) {

			if (level >= 10) {
				percent = 300;
			}
		} else {
			percent = 200;
		}
		return (score * 100) / percent;
	}


	public final void onSelect(int i) {
	}

	/**
	 * Command 0 switches the canvas to state 5; command 1 plays the selected slot, the same as the
	 * fire key.
	 */
	public final void handleCommand(int i) {
		if (i == 0) {
			MainCanvas.getInstance().setState(5);
		} else if (i == 1) {
			confirmSelection();
		}
	}

	/**
	 * Must run before paint: it loads every sprite paint draws and restores challenge and medals
	 * from the records. Without a medaltype record, a single '0' is appended to the buffer.
	 */
	public final void loadState() {


		GameResources.lockSprite.load();
		GameResources.unlockSprite.load();
		GameResources.selectionSprite.load();
		GameResources.levelBoxSprite.load();
		GameResources.bronzeMedalSprite.load();
		GameResources.goldMedalSprite.load();
		GameResources.silverMedalSprite.load();
		GameResources.arrowSprite.load();

		// The second argument is 100 × (screenHeight − 320) / 320; a 384 px screen gives 20.
		sliderPos = DeviceUtil.scale(
				sliderPos,
				100
						* (GameResources.screenHeight - 320)
						/ 320);
		byte data[];
		if ((data = DeviceUtil.loadRecord("challange")) != null) {
			// parseInt throws NumberFormatException if the stored bytes are not a decimal number.
			challenge = Integer.parseInt(new String(data));
		}
		if ((data = DeviceUtil.loadRecord("medaltype")) != null) {
			medals = new StringBuffer(new String(data));
		} else {
			medals.append('0');
		}
	}

	/**
	 * Frees the eight sprites loadState loads, and needs no screen instance.
	 */
	public static void releaseResources() {



		GameResources.lockSprite.release();
		GameResources.unlockSprite.release();
		GameResources.selectionSprite.release();
		GameResources.arrowSprite.release();
		GameResources.levelBoxSprite.release();
		GameResources.bronzeMedalSprite.release();
		GameResources.goldMedalSprite.release();
		GameResources.silverMedalSprite.release();

	}

	protected final void paint(Graphics g) {
		// rowY is reset each frame because the layout below advances it row by row.
		rowY = baseY;
		int topY = rowY;
		g.setColor(0xFFFF00);
		g.drawLine(0, rowY, GameResources.screenWidth,
				topY);
		int bottomY = rowY + rowHeight;
		g.drawLine(0, rowY + rowHeight, GameResources.screenWidth,
				bottomY);
		// Vertical gap between grid rows: the band minus the title height, three 5 px steps and
		// three box heights, halved. A 90 px band, 12 px font and 20 px box give (90 − 12 − 15 −
		// 60) / 2 = 1.
		int gapY = (rowHeight - GameResources.fontSmall
				.getHeight()
				- 5 * 3
				- 3 * GameResources.levelBoxSprite.getImage()
						.getHeight())
				/ 2;
		// Grid width is three boxes plus two 10 px gaps; startX centres it, leaving equal side
		// margins where the arrows sit.
		int cellW = GameResources.levelBoxSprite.getImage().getWidth() * 3
				+ 20;
		int startX = (GameResources.screenWidth - cellW) >> 1;
		int x = startX;
		int first = page * perPage;
		int last = first + perPage;
		if (last > slotLimit) {
			last = slotLimit;
		}
		// Key moves can leave selected off this page or past the last slot, so it is clamped here;
		// on page 3 (slots 27 to 30) a value of 32 becomes 30.
		if (selected < first) {
			selected = first;
		}
		if (selected >= last) {
			selected = last - 1;
		}
		if (page <= lastPage) {
			rowY += 5;
			// page arrows: right one while more slots follow, left one after the first page
			if (last < slotLimit) {
				g.drawImage(GameResources.arrowSprite
						.getImage(),
						GameResources.screenWidth
								- startX
								+ ((startX - GameResources.arrowSprite
										.getImage().getWidth()) >> 1),
						baseY
								+ ((rowHeight - GameResources.arrowSprite
										.getImage()
										.getHeight()) >> 1),
						0);
			}
			if (page > 0) {
				// The left arrow is the same image drawn with transform 2, the MIDP mirror
				// transform, and is centred in the left margin.
				g.drawRegion(
						GameResources.arrowSprite.getImage(), 0, 0,
						GameResources.arrowSprite.getImage()
								.getWidth(),
						GameResources.arrowSprite.getImage()
								.getHeight(), 2,
						(startX - GameResources.arrowSprite
								.getImage().getWidth()) >> 1,
						baseY
								+ ((rowHeight - GameResources.arrowSprite
										.getImage()
										.getHeight()) >> 1),
						0);
			}

			GameResources.fontSmall.setColor(1);
			GameResources.fontSmall.drawText(g, title,
					GameResources.screenWidth >> 1, rowY,
					Graphics.TOP | Graphics.HCENTER);
			rowY += 5
					+ GameResources.fontSmall.getHeight();
			for (int index = first, column = 0; index < last; ++index) {

				// Open slot: the box, then the medal image bottom-centred in it (every medal is
				// centred by the bronze sprite's size), then the number in colour 0.
				if (index < challenge) {
					g.drawImage(GameResources.levelBoxSprite
							.getImage(), x, rowY,
							Graphics.TOP
									| Graphics.LEFT);
					g.drawImage(
							((medals != null) ? imageFor(medals
									.charAt(index))
									: GameResources.unlockSprite).getImage(),
							x
									+ ((GameResources.levelBoxSprite
											.getImage()
											.getWidth() >> 1) - (GameResources.bronzeMedalSprite
											.getImage()
											.getWidth() >> 1)),
							rowY
									+ GameResources.levelBoxSprite
											.getImage()
											.getHeight()
									- GameResources.bronzeMedalSprite
											.getImage()
											.getHeight(),
							Graphics.TOP | Graphics.LEFT);
					font.setColor(0);
					font.drawText(g, ((new StringBuffer())
							.append("").append(index + 1))
							.toString(), x
							+ (font.glyphWidth('1') >> 1),
							rowY
									+ (font.glyphHeight('1') >> 2),
							Graphics.TOP | Graphics.LEFT);
				} else {
					// Locked slot: the box with the lock centred in it and the number in colour 1.
					g.drawImage(GameResources.levelBoxSprite
							.getImage(), x, rowY,
							Graphics.TOP
									| Graphics.LEFT);
					g.drawImage(
							GameResources.lockSprite.getImage(),
							x
									+ ((GameResources.levelBoxSprite
											.getImage()
											.getWidth() >> 1) - (GameResources.lockSprite
											.getImage()
											.getWidth() >> 1)),
							rowY
									+ ((GameResources.levelBoxSprite
											.getImage()
											.getHeight() >> 1) - (GameResources.lockSprite
											.getImage()
											.getHeight() >> 1)),
							Graphics.TOP | Graphics.LEFT);
					font.setColor(1);

					font.drawText(g, ((new StringBuffer())
							.append("").append(index + 1))
							.toString(), x
							+ (font.glyphWidth('1') >> 1),
							rowY
									+ (font.glyphHeight('1') >> 2),
							Graphics.TOP | Graphics.LEFT);
				}

				// Both offsets subtract the frame's size from itself, so the frame lands on the
				// box's own top-left corner.
				if (index == selected) {
					g.drawImage(
							GameResources.selectionSprite
									.getImage(),
							x
									- ((GameResources.selectionSprite
											.getImage()
											.getWidth() - GameResources.selectionSprite
											.getImage()
											.getWidth()) >> 1),
							rowY
									- ((GameResources.selectionSprite
											.getImage()
											.getHeight() - GameResources.selectionSprite
											.getImage()
											.getHeight()) >> 1),
							Graphics.TOP | Graphics.LEFT);
				}

				// Steps one box plus 10 px to the right; after every third slot it moves down one
				// row and back to startX.
				x += GameResources.levelBoxSprite.getImage()
						.getWidth()
						+ 10;
				++column;

				if (column % 3 == 0) {
					rowY += GameResources.levelBoxSprite
							.getImage().getHeight() + gapY;
				}
				if (column % 3 == 0) {
					x = startX;
				}
			}
		}
	}

	/**
	 * Maps a medal code to its sprite; '0' or any other character gives the open-slot image.
	 */
	public static ImageHolder imageFor(char code) {
		switch (code) {
		case '1': {
			return GameResources.bronzeMedalSprite;
		}
		case '2': {
			return GameResources.silverMedalSprite;
		}
		case '3': {
			return GameResources.goldMedalSprite;
		}
		default: {
			return GameResources.unlockSprite;
		}
		}
	}

	/**
	 * Repeats the layout used in paint to map a tap onto a slot: the rows start below the title in
	 * the small font, with its two 5 px steps.
	 */
	protected final void pointerReleased(int pointerX, int pointerY) {
		rowY = baseY;
		int first;
		int last;

		last = (first = page * perPage) + perPage;

		if (last > slotLimit) {
			last = slotLimit;
		}

		rowY += 10 + GameResources.fontSmall.getHeight();
		int gapY;
		gapY = (rowHeight - GameResources.fontSmall
				.getHeight()
				- 5 * 3
				- 3 * GameResources.levelBoxSprite.getImage()
						.getHeight())
				/ 2;

		int cellW;

		cellW = GameResources.levelBoxSprite.getImage().getWidth() * 3
				+ 20;

		int startX;

		int x;

		startX = (GameResources.screenWidth - cellW) >> 1;
		x = startX;

		int column = 0;
		// arrow hit areas are twice the arrow image size
		if (last < slotLimit
				&& DeviceUtil.isPointerInside(
								GameResources.screenWidth
										- (x)
										+ ((x - GameResources.arrowSprite
												.getImage()
												.getWidth()) >> 1),
								baseY
										+ ((rowHeight - GameResources.arrowSprite
												.getImage()
												.getHeight()) >> 1)
										- (GameResources.arrowSprite
												.getImage().getHeight() >> 1),
								GameResources.arrowSprite.getImage()
										.getWidth() << 1,
								GameResources.arrowSprite.getImage()
										.getHeight() << 1, pointerX, pointerY)) {
			// first and last were taken before the page changes, so the slot loop below still
			// tests the slots of the page that was drawn.
			++page;
		}

		// The left hit area starts one arrow width left of where paint draws the mirrored arrow.
		if (page > 0
				&& DeviceUtil.isPointerInside(
								(x - GameResources.arrowSprite
										.getImage().getWidth() >> 1)
										- GameResources.arrowSprite
												.getImage().getWidth(),
								baseY
										+ (rowHeight - GameResources.arrowSprite
												.getImage().getHeight() >> 1)
										- (GameResources.arrowSprite
												.getImage().getHeight() >> 1),
								GameResources.arrowSprite.getImage()
										.getWidth() << 1,
								GameResources.arrowSprite.getImage()
										.getHeight() << 1, pointerX, pointerY)) {
			--page;
		}
		for (int i = first; i < last; ++i) {

			if (DeviceUtil.isPointerInside(
					x,
					rowY,
					GameResources.levelBoxSprite.getImage()
							.getWidth(),
					GameResources.levelBoxSprite.getImage()
							.getHeight(), pointerX, pointerY)) {
				// A tap on any drawn slot selects it, and confirmSelection starts it only if it is
				// open; the return skips the remaining slots.
				selected = i;
				confirmSelection();
				return;
			}
			x += GameResources.levelBoxSprite.getImage()
					.getWidth()
					+ 10;

			++column;

			if (column % 3 == 0) {
				rowY += GameResources.levelBoxSprite
						.getImage().getHeight() + gapY;
			}
			if (column % 3 == 0) {
				x = startX;
			}
		}
	}

	/**
	 * Page p owns rows 3p to 3p+2 of a three-column grid: up and down stay on the page, while left
	 * and right wrap onto neighbouring pages.
	 */
	protected final void handleKey(int keyCode, int gameAction) {
		int row = selected / 3;
		int column = selected % 3;

		if (DeviceUtil.isUp(keyCode, gameAction)) {

			// Moves up only when row is below the page's top row, 3*page.
			if (row > 3 * (page - 1) + 3 && row < 3 * page + 3) {
				--row;

			}

			selected = (row) * 3 + (column);


			return;
		}

		if (DeviceUtil.isDown(keyCode, gameAction)) {

			// Moves down only from rows 3*page and 3*page+1. On the last page this can point past
			// slot 30 (slot 28 down gives 31), and paint pulls it back.
			if (row < 3 * page + 3 - 1 && row > 3 * (page - 1) + 3 - 1) {
				++row;
			}

			selected = row * 3 + column;

			return;
		}

		if (DeviceUtil.isLeft(keyCode, gameAction)) {
			// With column 0 to 2 this always steps left. Leaving column 0 goes to the previous
			// page's bottom-right slot, so slot 9 moves to 8.
			if (column > -1) {
				--column;
			}
			if (column == -1) {
				--page;
				column = 2;
				row = page * 3 + 3 - 1;
			}
			// Going left from page 0 stops at slot 0.
			if (page == -1) {
				page = 0;
				row = 0;
				column = 0;
			}

			selected = row * 3 + column;
			return;
		}

		if (DeviceUtil.isRight(keyCode, gameAction)) {
			// Stepping past column 2 opens the next page at its top-left slot, so 8 moves to 9.
			// Past lastPage, the selection stays on lastPage and goes to its first slot, 27.
			if (column < 3) {
				++column;
			}
			if (column == 3) {
				++page;
				column = 0;
				row = page * 3;
			}
			if (page == lastPage + 1) {
				page = lastPage;
				column = 0;
				row = page * 3;
			}
			selected = row * 3 + column;
			return;
		}

		if (DeviceUtil.isFire(keyCode, gameAction)) {
			confirmSelection();
		}
	}

	/**
	 * Saves selected as the level to play and switches the canvas to state 19, but only for open
	 * slots; locked slots are ignored.
	 */
	private void confirmSelection() {
		if (selected < challenge) {
			MainCanvas.getInstance().mainMenu.getSaveData()
					.setLevel(selected);
			MainCanvas.getInstance().setState(19);
		}
	}
}
