package game.items;

import java.util.Vector;

/**
 * Items placed together, e.g. a drum standing on a piece of ground. The children keep their own
 * positions; the group is as large as the rectangle around them, whose corner is left, top.
 */
public final class ItemGroup extends Node {
	private Vector children;
	public int left;
	public int top;

	public ItemGroup(Vector children) {
		// With no image, getWidth and getHeight return the width and height worked out here.
		super("group", null);
		this.children = children;
		// Extremes start at the opposite limits so the first child sets them.
		int right = Integer.MIN_VALUE;
		int bottom = Integer.MIN_VALUE;
		this.left = Integer.MAX_VALUE;
		this.top = Integer.MAX_VALUE;
		for (int i = 0; i < children.size(); i++) {
			Item child = (Item) children.elementAt(i);
			this.left = Math.min(this.left, child.getX());
			this.top = Math.min(this.top, child.getY());
			right = Math.max(right, child.getX() + child.getNode().getWidth());
			bottom = Math.max(bottom, child.getY() + child.getNode().getHeight());
		}
		// Children at (10, 50) 20x10 and (25, 40) 10x30 give left 10, top 40, width 25, height 30.
		this.width = right - this.left;
		this.height = bottom - this.top;
	}

	public final Vector getChildren() {
		return this.children;
	}
}
