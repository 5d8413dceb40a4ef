package app.race;

import javax.microedition.lcdui.Graphics;

import game.graphics.SoftKeyBar;
import gfx.BitmapFont;
import util.DeviceUtil;

/**
 * A list of items, one or two labels each (optionValues picks the label shown), that slides in
 * from the right. Up and down move the cursor with wrap-around, fire selects it, a tap on a row
 * selects that row. The main menu (state 3) is drawn on the splash; the pause menus draw a striped
 * band over the frozen race.
 */
public abstract class MenuScreen extends SoftKeyBar {
	protected BitmapFont font;
	protected String[][] items;
	protected int selectedItem;
	protected int[] optionValues;
	private int slideOffset;
	private int rowHeight;
	private int menuTop;

	public MenuScreen(BitmapFont font, String[][] items, Object left, Object right) {
		super(left, right);
		this.font = font;
		this.items = items;
		// All options start at 0, showing each item's first label.
		this.optionValues = new int[items.length];
		reset();
	}

	public void reset() {
		this.slideOffset = GameAssets.screenWidth;
		// Rows are 1.5 font heights apart: a 16-pixel font gives 24.
		this.rowHeight = font.getHeight() + (font.getHeight() >> 1);
		// The list is centred vertically.
		this.menuTop = (GameAssets.screenHeight - rowHeight * items.length) >> 1;
	}

	/** Sound is item 1 of the pause menus; the main menu sets its own. */
	public void setSoundEnabled(boolean enabled) {
		// items[1] needs two labels: 0 shows the first, 1 the second.
		optionValues[1] = enabled ? 0 : 1;
	}

	/** The right soft key, and a tap on a row, select the current item. */
	public void onSoftKey(int key) {
		if (key == 1)
			listener.onItemSelected(selectedItem);
	}

	public void onFire(int item) {
		// The item argument is ignored, and the current selection is used.
		listener.onItemSelected(selectedItem);
	}

	protected void draw(Graphics g) {
		if (GameCanvas.getInstance().getState() == 3)
			g.drawImage(GameAssets.splashImage.getImage(), 0, 0, 0);
		else
			ScanlinePainter.drawStripes(g, 0, menuTop - rowHeight, GameAssets.screenWidth,
					rowHeight * (items.length + 2));
		if (slideOffset > 0)
			slideOffset -= GameAssets.screenWidth >> 3;
		if (slideOffset < 0)
			slideOffset = 0;
		int y = menuTop;
		for (int i = 0; i < items.length; i++) {
			font.setColor(i == selectedItem ? 1 : 0);
			font.drawText(g, items[i][optionValues[i]], (GameAssets.screenWidth >> 1) + slideOffset, y,
					Graphics.HCENTER | Graphics.TOP);
			y += rowHeight;
		}
		// The font is shared, so it is left in the unselected colour.
		font.setColor(0);
	}

	protected void onKeyAction(int keyCode, int gameAction) {
		if (DeviceUtil.isUp(keyCode, gameAction))
			selectedItem = selectedItem > 0 ? selectedItem - 1 : items.length - 1;
		else if (DeviceUtil.isDown(keyCode, gameAction))
			selectedItem = selectedItem < items.length - 1 ? selectedItem + 1 : 0;
		else if (DeviceUtil.isFire(keyCode, gameAction) && listener != null)
			listener.onItemSelected(selectedItem);
	}

	protected void onPointerAction(int x, int y) {
		// Hit rows are shifted up a quarter row. With rowHeight 24 and menuTop 100, y 94 already
		// counts as row 0.
		int row = y - menuTop + (rowHeight >> 2);
		if (row >= 0 && row < rowHeight * items.length && listener != null) {
			selectedItem = row / rowHeight;
			listener.onFire(selectedItem);
		}
	}
}
