package ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.layout.ChildAlignment;

/**
 * A component holding others. Its children are placed inside its inner area, which is the
 * component less the padding on every side.
 */
public class Container extends Component {

	private Vector children = new Vector();
	Layout layout;

	/** The padding as read (design px) and as scaled to the screen */
	int padding;
	int paddingX;
	int paddingY;

	/** The child on the path of the item focused last */
	Component selected;

	public int getComponentCount() {
		return children.size();
	}

	public Component getComponent(int index) {
		return (Component) children.elementAt(index);
	}

	void add(Component component) {
		children.addElement(component);
		// The parent link is what getListener() and setFocus() walk up through.
		component.container = this;
	}

	public int getInnerWidth() {
		// Padding counts on both sides: width 100 with paddingX 8 leaves 84.
		return width - (paddingX << 1);
	}

	public int getInnerHeight() {
		return height - (paddingY << 1);
	}

	public Component getSelected() {
		return selected;
	}

	/**
	 * Runs the layout, then fills and aligns the children that carry an alignment, in order, so an
	 * anchor must come before the children aligned to it; then lays out the child containers.
	 */
	void doLayout() {
		// The layout runs first, so a fill overrides a size the layout set.
		if (layout != null) {
			layout.layout(this);
		}
		for (int i = 0; i < getComponentCount(); i++) {
			Component child = getComponent(i);
			if (child.getConstraints() instanceof ChildAlignment) {
				ChildAlignment alignment = (ChildAlignment) child.getConstraints();
				if (alignment.isHorizontalFill()) {
					child.setWidth(getInnerWidth());
				}
				if (alignment.isVerticalFill()) {
					child.setHeight(getInnerHeight());
				}
				alignment.align(this, child);
			}
			// A child container lays out its own children only after its size is fixed here.
			if (child instanceof Container) {
				((Container) child).doLayout();
			}
		}
	}

	void paintAt(Graphics g, int px, int py) {
		// alpha 0 hides the whole subtree, while on a leaf it only stops the fill.
		if (alpha == 0) {
			return;
		}
		super.paintAt(g, px, py);
		for (int i = 0; i < getComponentCount(); i++) {
			// Children are offset by this container's place plus the padding, so their positions
			// are relative to the inner area.
			getComponent(i).paintAt(g, px + x + paddingX, py + y + paddingY);
		}
	}
}
