package ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.motion.MotionBase;
import constraint.Constraints;

/**
 * A node of a loaded menu. Positions are relative to the parent's inner area. The root of a menu
 * also takes the paint and input calls, and keeps the focused and the pressed item.
 */
public class Component {

	int id;
	int x;
	int y;
	int originX;
	int originY;
	int width;
	int height;
	int alpha = 255;

	/** ARGB background; a top byte of 0 means no fill */
	int color;

	boolean focusable;

	/** The event type sent when the item is activated */
	int action;

	boolean focused;
	int overlayId = -1;
	Component overlay;
	Constraints constraints;
	MotionBase motion;
	Container container;
	MenuListener listener;

	/** Kept on the root only */
	private Component focus;
	private Component pressed;

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setOriginX(int originX) {
		this.originX = originX;
	}

	public void setOriginY(int originY) {
		this.originY = originY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getAlpha() {
		return alpha;
	}

	/**
	 * Fading motions add to the alpha every frame, so it is held within 0..255 here.
	 */
	public void setAlpha(int alpha) {
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 255) {
			alpha = 255;
		}
		this.alpha = alpha;
	}

	public Object getOverlay() {
		return overlay;
	}

	public Constraints getConstraints() {
		return constraints;
	}

	public Container getContainer() {
		return container;
	}

	/**
	 * The listener set on this component, else the nearest one up to the root.
	 */
	public MenuListener getListener() {
		// Walks up the containers; null when no listener is set anywhere on the path.
		if (listener == null && container != null) {
			return container.getListener();
		}
		return listener;
	}

	public void setListener(MenuListener listener) {
		this.listener = listener;
	}

	/**
	 * An item is its own selection; a container returns its child that was focused last.
	 */
	public Component getSelected() {
		return this;
	}

	/**
	 * Called on the root every frame: each motion moves one step, then the tree is drawn.
	 */
	public void paint(Graphics g) {
		// Every motion moves once per root paint, including those of items with alpha 0.
		advanceMotions(this);
		paintAt(g, LayoutUtil.offsetX(this), LayoutUtil.offsetY(this));
	}

	void paintAt(Graphics g, int px, int py) {
		// Any non-zero alpha fills fully opaque; only the RGB part of the colour is drawn.
		if (alpha != 0 && (color >>> 24) != 0) {
			g.setColor(color & 0xFFFFFF);
			g.fillRect(px + x, py + y, width, height);
		}
	}

	private static void advanceMotions(Component c) {
		if (c.motion != null) {
			c.motion.advance();
		}
		if (c instanceof Container) {
			Container cont = (Container) c;
			for (int i = 0; i < cont.getComponentCount(); i++) {
				advanceMotions(cont.getComponent(i));
			}
		}
	}

	/**
	 * UP and LEFT focus the previous item, DOWN and RIGHT the next one, wrapping around; FIRE
	 * activates the focused item.
	 */
	public void onKeyPressed(int keyCode, int gameAction) {
		switch (gameAction) {
		case Canvas.UP:
		case Canvas.LEFT:
			moveFocus(-1);
			break;
		case Canvas.DOWN:
		case Canvas.RIGHT:
			moveFocus(1);
			break;
		case Canvas.FIRE:
			// FIRE with nothing focused does nothing.
			activate(focus);
			break;
		}
	}

	/**
	 * A tap focuses the topmost item under it; releasing over the same item activates it.
	 */
	public void onPointerPressed(int x, int y) {
		// A press outside every item clears pressed and leaves the focus as it was.
		pressed = null;
		Vector items = focusableItems();
		// Backwards, so among overlapping items the one drawn last, which is on top, wins.
		for (int i = items.size() - 1; i >= 0; i--) {
			Component c = (Component) items.elementAt(i);
			if (contains(c, x, y)) {
				pressed = c;
				setFocus(c);
				break;
			}
		}
	}

	public void onPointerDragged(int x, int y) {
		// Dragging off the item cancels the press; dragging back does not restore it.
		if (pressed != null && !contains(pressed, x, y)) {
			pressed = null;
		}
	}

	public void onPointerReleased(int x, int y) {
		Component c = pressed;
		// Cleared first, so one release activates at most once.
		pressed = null;
		if (c != null && contains(c, x, y)) {
			activate(c);
		}
	}

	private static boolean contains(Component c, int x, int y) {
		int ax = LayoutUtil.absoluteX(c);
		int ay = LayoutUtil.absoluteY(c);
		// The right and bottom edges are outside: a 10 px wide item at 0 covers 0 to 9.
		return x >= ax && y >= ay && x < ax + c.width && y < ay + c.height;
	}

	private static void activate(Component c) {
		// An item with no listener on its path does nothing when activated.
		if (c != null && c.getListener() != null) {
			c.getListener().handleEvent(new MenuEvent(c.action, c, null));
		}
	}

	private void moveFocus(int step) {
		Vector items = focusableItems();
		if (items.size() == 0) {
			return;
		}
		int i = items.indexOf(focus);
		// With no focus, a step forward starts at the first item and a step back at the last.
		if (i < 0) {
			i = step > 0 ? 0 : items.size() - 1;
		} else {
			// Adding the size keeps the index non-negative: one step back from 0 among 4 items
			// gives 3.
			i = (i + step + items.size()) % items.size();
		}
		setFocus((Component) items.elementAt(i));
	}

	/**
	 * Focuses an item of this root's tree; every container on its path remembers it as selected.
	 */
	void setFocus(Component c) {
		if (focus != null) {
			focus.focused = false;
		}
		focus = c;
		if (c != null) {
			c.focused = true;
			// Every container on the path records its child, so getSelected() from the root leads
			// down to c.
			for (Component p = c; p.container != null; p = p.container) {
				p.container.selected = p;
			}
		}
	}

	Vector focusableItems() {
		Vector items = new Vector();
		collectFocusable(this, items);
		return items;
	}

	private static void collectFocusable(Component c, Vector items) {
		// Containers themselves are never collected; only focusable leaf items, in drawing order.
		if (c instanceof Container) {
			Container cont = (Container) c;
			for (int i = 0; i < cont.getComponentCount(); i++) {
				collectFocusable(cont.getComponent(i), items);
			}
		} else if (c.focusable) {
			items.addElement(c);
		}
	}
}
