package game.level;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import game.items.Item;
import game.items.ItemGroup;
import game.items.Node;
import game.runner.GameResources;
import game.sprites.Ground;
import game.util.ImageHolder;

import javax.microedition.lcdui.Graphics;

/**
 * The items of the running course, read from level1.rd, little-endian:
 * <pre>
 * u8 courseCount
 *    courseCount x { u8 id; u16 length; u16 itemCount; itemCount x item }
 * item = u8 kind; s16 x; s16 y; then for kind 8 (ground) u16 width, u16 height;
 *        for kind 9 (group) u8 count, count x item placed from the group's x and y
 * </pre>
 * kind 0-7 is drum, box, airmine, bike, ship, gravity, shield, end; x is the distance from the
 * start of the course and y the height of the item's bottom above the ground line. A course
 * without an end item starts again every length pixels.
 */
public final class ItemManager {
	private static ItemManager instance;
	/**
	 * Indexed by item kind 0 to 7; every item of a kind shares one node.
	 */
	private Node[] nodes;
	private Vector course = new Vector();
	private Vector items = new Vector();
	private ItemListener listener;
	private boolean repeats;
	private int length;
	private int offset;
	private int scrollX;
	private int viewWidth;

	private ItemManager() {
		this.nodes = new Node[] { new Node("drum", GameResources.drumSprite), new Node("box", GameResources.boxSprite),
				new Node("airmine", new ImageHolder("airmine", (byte) 0)), new Node("bike", GameResources.bikeSprite),
				new Node("ship", GameResources.shipSprite), new Node("gravity", GameResources.gravitySprite),
				new Node("shield", GameResources.shieldSprite), new Node("end", GameResources.endSprite) };
	}

	public static ItemManager getInstance() {
		if (instance == null) {
			instance = new ItemManager();
		}
		return instance;
	}

	/** One listener; adding it again changes nothing. */
	public final void addListener(ItemListener listener) {
		this.listener = listener;
	}

	/** Reads the course with the given id and starts it from the beginning. */
	public final void load(int id, InputStream in) throws IOException {
		// Clears the previous course, its copies and the scroll before reading.
		this.course.removeAllElements();
		this.items.removeAllElements();
		this.offset = 0;
		this.length = 0;
		this.scrollX = 0;
		this.viewWidth = GameResources.screenWidth;
		this.repeats = true;
		try {
			// Every course is read through, since the file gives no offsets to skip by; at end of
			// stream read gives -1 and the loop does not run.
			int count = in.read();
			for (int c = 0; c < count; c++) {
				int courseId = in.read();
				int courseLength = read(in);
				int itemCount = read(in);
				for (int i = 0; i < itemCount; i++) {
					Item item = readItem(in, 0, 0);
					if (courseId == id) {
						this.course.addElement(item);
						if ("end".equals(item.getNode().getName())) {
							this.repeats = false;
						}
					}
				}
				// An id not in the file leaves the course empty and length 0, so it never repeats.
				if (courseId == id) {
					this.length = courseLength;
				}
			}
		} finally {
			// The caller's stream is closed here, also on failure.
			in.close();
		}
		addCourse();
	}

	private Item readItem(InputStream in, int baseX, int baseY) throws IOException {
		int kind = in.read();
		// The cast sign-extends: bytes 0xFE 0xFF give 65534, which becomes -2.
		int x = baseX + (short) read(in);
		// For a child, x and y are offsets from the group's raw x and y, before the screen
		// conversion below.
		int y = baseY + (short) read(in);
		Node node;
		if (kind == 9) {
			Vector children = new Vector();
			// The count is read once; children are read recursively, so groups may nest.
			for (int i = in.read(); i > 0; i--) {
				children.addElement(readItem(in, x, y));
			}
			ItemGroup group = new ItemGroup(children);
			// The group item sits at its bounding box; its own x and y only offset its children.
			return new Item(group, group.left, group.top);
		}
		// Width is read before height, as Java evaluates left to right. Kind 10 and above, or -1
		// at end of stream, throws ArrayIndexOutOfBoundsException.
		node = kind == 8 ? new Ground(read(in), read(in)) : this.nodes[kind];
		// Height above ground becomes the screen y of the top: groundY 200, y 0, height 30 gives
		// 170.
		return new Item(node, x, GameResources.groundY - y - node.getHeight());
	}

	private static int read(InputStream in) throws IOException {
		// Little-endian: bytes 0x34 then 0x12 give 0x1234.
		return in.read() | in.read() << 8;
	}

	/** Adds a copy of the course, offset pixels on. */
	private void addCourse() {
		for (int i = 0; i < this.course.size(); i++) {
			this.items.addElement(copy((Item) this.course.elementAt(i)));
		}
	}

	private Item copy(Item item) {
		// Groups are rebuilt from shifted children so their bounds move with them.
		if (item.getNode() instanceof ItemGroup) {
			Vector children = ((ItemGroup) item.getNode()).getChildren();
			Vector copies = new Vector();
			for (int i = 0; i < children.size(); i++) {
				copies.addElement(copy((Item) children.elementAt(i)));
			}
			ItemGroup group = new ItemGroup(copies);
			return new Item(group, group.left, group.top);
		}
		// Only x moves with each repeat; y and the shared node stay.
		return new Item(item.getNode(), item.getX() + this.offset, item.getY());
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < this.items.size(); i++) {
			paint(g, (Item) this.items.elementAt(i));
		}
	}

	private void paint(Graphics g, Item item) {
		// A group out of view skips all its children; one in view still tests each child.
		if (!inView(item)) {
			return;
		}
		if (item.getNode() instanceof ItemGroup) {
			Vector children = ((ItemGroup) item.getNode()).getChildren();
			for (int i = 0; i < children.size(); i++) {
				paint(g, (Item) children.elementAt(i));
			}
		} else {
			item.getNode().paint(g, item.getX() - this.scrollX, item.getY());
		}
	}

	private boolean inView(Item item) {
		// x is in course coordinates; edges that only touch the view do not count.
		return item.getX() < this.scrollX + this.viewWidth && item.getX() + item.getNode().getWidth() > this.scrollX;
	}

	/**
	 * Moves the view to scrollX and tells the listener about every item that overlaps the
	 * runner's rectangle (screen coordinates). The listener may remove items meanwhile; a removed
	 * item is not reported.
	 */
	public final void update(int scrollX, int scrollY, int viewWidth, int viewHeight, int playerX, int playerY, int playerWidth, int playerHeight) {
		this.scrollX = scrollX;
		this.viewWidth = viewWidth;
		// With offset 0, length 500 and view 240, the next copy is added at scrollX 260 and offset
		// becomes 500; at most one copy per call.
		if (this.repeats && this.length > 0 && scrollX + viewWidth >= this.offset + this.length) {
			this.offset += this.length;
			addCourse();
		}
		// Walks a copy, since both this loop and the listener remove from items.
		Vector all = copyOf(this.items);
		for (int i = 0; i < all.size(); i++) {
			Item item = (Item) all.elementAt(i);
			// Groups are dropped whole once their right edge passes.
			if (item.getX() + item.getNode().getWidth() < scrollX) {
				// passed: left behind for good
				this.items.removeElement(item);
			} else if (item.getNode() instanceof ItemGroup) {
				Vector children = ((ItemGroup) item.getNode()).getChildren();
				Vector copy = copyOf(children);
				for (int j = 0; j < copy.size(); j++) {
					// Skips the group if an earlier callback removed it, and any child already
					// removed.
					if (this.items.contains(item) && children.contains(copy.elementAt(j))) {
						touch((Item) copy.elementAt(j), playerX, playerY, playerWidth, playerHeight);
					}
				}
			} else if (this.items.contains(item)) {
				touch(item, playerX, playerY, playerWidth, playerHeight);
			}
		}
	}

	private void touch(Item item, int x, int y, int w, int h) {
		// Item x becomes screen x; item y is screen y already, like the runner's rectangle.
		int itemX = item.getX() - this.scrollX;
		// Strict overlap: rectangles that only share an edge do not touch.
		if (this.listener != null && itemX < x + w && x < itemX + item.getNode().getWidth() && item.getY() < y + h
				&& y < item.getY() + item.getNode().getHeight()) {
			if ("end".equals(item.getNode().getName())) {
				this.listener.onEndReached(item);
			} else {
				this.listener.onItemTouched(item);
			}
		}
	}

	private static Vector copyOf(Vector v) {
		Vector copy = new Vector(v.size());
		for (int i = 0; i < v.size(); i++) {
			copy.addElement(v.elementAt(i));
		}
		return copy;
	}

	/** Takes an item, or a child of a group, out of the course. */
	public final void remove(Item item) {
		// Item does not override equals, so this matches the same object only.
		if (this.items.removeElement(item)) {
			return;
		}
		for (int i = 0; i < this.items.size(); i++) {
			Item group = (Item) this.items.elementAt(i);
			// Searches one level of groups, and the group keeps its old bounds.
			if (group.getNode() instanceof ItemGroup && ((ItemGroup) group.getNode()).getChildren().removeElement(item)) {
				return;
			}
		}
	}

	/** The items in view now, in a new vector, so the caller may remove while it walks it. */
	public final Vector getItems() {
		// Groups come back whole, not as their children.
		Vector visible = new Vector();
		for (int i = 0; i < this.items.size(); i++) {
			if (inView((Item) this.items.elementAt(i))) {
				visible.addElement(this.items.elementAt(i));
			}
		}
		return visible;
	}
}
