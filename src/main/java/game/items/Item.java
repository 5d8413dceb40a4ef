package game.items;

/**
 * A node placed in a level: x is the distance from the start of the course, y the screen y of
 * its top edge.
 */
public final class Item {
	private Node node;
	private int x;
	private int y;

	/**
	 * An Item never moves; ItemManager shifts a course by building new Items.
	 */
	public Item(Node node, int x, int y) {
		this.node = node;
		this.x = x;
		this.y = y;
	}

	public final Node getNode() {
		return this.node;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}
}
