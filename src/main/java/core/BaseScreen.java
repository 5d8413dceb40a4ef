package core;

import event.Listener;
import game.runner.GameResources;
import game.util.ImageHolder;
import util.DeviceUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A runner screen with two soft keys. Each key is a String label, an ImageHolder icon or null.
 * Soft keys go to the listener's handleCommand (0 left, 1 right); other keys go to handleKey and
 * other taps to pointerReleased.
 */
public abstract class BaseScreen {

	protected Listener listener;
	private Object leftItem;
	private Object rightItem;
	private boolean active;
	private boolean rightEnabled;

	/**
	 * Each of left and right is a String label, an ImageHolder icon or null for no key.
	 */
	protected BaseScreen(Object left, Object right) {
		leftItem = left;
		rightItem = right;
		active = true;
		rightEnabled = true;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Content first, then the soft keys on top, skipped while the screen is inactive.
	 */
	public void draw(Graphics g) {
		paint(g);
		if (!active) {
			return;
		}
		GameResources.fontLarge.setColor(0);
		if (leftItem instanceof ImageHolder) {
			// Icons sit on the bottom edge, 2 px in from the side; labels sit one font line above
			// the bottom.
			g.drawImage(((ImageHolder) leftItem).getImage(), 2, GameResources.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		} else if (leftItem instanceof String) {
			GameResources.fontLarge.drawText(g, (String) leftItem, 2, GameResources.screenHeight - GameResources.fontLarge.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		// A disabled right key is neither drawn nor hit by a tap.
		if (!rightEnabled) {
			return;
		}
		if (rightItem instanceof ImageHolder) {
			g.drawImage(((ImageHolder) rightItem).getImage(), GameResources.screenWidth - 2, GameResources.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (rightItem instanceof String) {
			GameResources.fontLarge.drawText(g, (String) rightItem, GameResources.screenWidth - 2, GameResources.screenHeight - GameResources.fontLarge.getHeight(), Graphics.TOP | Graphics.RIGHT);
		}
	}

	protected abstract void paint(Graphics g);

	public void keyPressed(int keyCode, int gameAction) {
		// Without a listener, soft keys fall through to handleKey like any other key.
		if (listener != null && DeviceUtil.isLeftSoftKey(keyCode)) {
			listener.handleCommand(0);
		} else if (listener != null && DeviceUtil.isRightSoftKey(keyCode)) {
			listener.handleCommand(1);
		} else {
			handleKey(keyCode, gameAction);
		}
	}

	public void keyReleased(int keyCode, int gameAction) {
	}

	protected void handleKey(int keyCode, int gameAction) {
	}

	/**
	 * A tap on a soft key (its area reaches two soft-key lines up from the bottom) is that key's
	 * command; any other tap goes to pointerReleased.
	 */
	public void pointerPressed(int x, int y) {
		// While inactive, even a tap on a soft-key area goes to pointerReleased.
		if (listener != null && active) {
			if (hitsKey(leftItem, true, x, y)) {
				listener.handleCommand(0);
				return;
			}
			if (rightEnabled && hitsKey(rightItem, false, x, y)) {
				listener.handleCommand(1);
				return;
			}
		}
		pointerReleased(x, y);
	}

	private static boolean hitsKey(Object item, boolean left, int x, int y) {
		int w;
		// Areas are doubled: a 20x16 icon with a 12 px font gives 40 by max(24, 32) = 32; a label
		// gets its width plus 4 by 24.
		int h = GameResources.fontLarge.getHeight() << 1;
		if (item instanceof ImageHolder) {
			w = ((ImageHolder) item).getImage().getWidth() << 1;
			h = Math.max(h, ((ImageHolder) item).getImage().getHeight() << 1);
		} else if (item instanceof String) {
			w = GameResources.fontLarge.getStringWidth((String) item) + 4;
		} else {
			// A null key is never hit.
			return false;
		}
		// The area sits in the bottom-left or bottom-right corner of the screen.
		return DeviceUtil.isPointerInside(left ? 0 : GameResources.screenWidth - w, GameResources.screenHeight - h, w, h, x, y);
	}

	protected abstract void pointerReleased(int x, int y);

	protected int getHeaderHeight() {
		return GameResources.fontLarge.getHeight();
	}

	/**
	 * Shows the right soft key only while on is true.
	 */
	protected void setRightEnabled(boolean on) {
		rightEnabled = on;
	}
}
