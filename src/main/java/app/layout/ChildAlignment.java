package app.layout;

import ui.Component;
import ui.Container;
import ui.LayoutUtil;

import constraint.Constraints;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ChildAlignment implements Constraints {

	/** The id of the component to align to horizontally */
	private int horizontalAnchor;

	/** The id of the component to align to vertically */
	private int verticalAnchor;

	/**
	 * The sticky bound describes where the component sticks compared to the
	 * neighbour component or the parent; -1 disables the alignment
	 */
	private int horizontalAlign;

	/**
	 * The sticky bound describes where the component sticks compared to the
	 * neighbour component or the parent; -1 disables the alignment
	 */
	private int verticalAlign;

	/** Horizontal space between this component and the neighbour component */
	private int horizontalOffset;

	/** Vertical space between this component and the neighbour component */
	private int verticalOffset;

	/** Horizontal fill flag */
	private boolean horizontalFill;

	/** Vertical fill flag */
	private boolean verticalFill;

	/**
	 * Flags whether the origin is set together with the position
	 */
	private boolean applyBoth;

	/**
	 * An anchor of -1 means none is set. The origin follows the position by default, and readFrom
	 * never changes that.
	 */
	public ChildAlignment() {

		this.horizontalAnchor = -1;
		this.verticalAnchor = -1;
		this.applyBoth = true;
	}

	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	public void setHorizontalOffset(int horizontalOffset) {
		this.horizontalOffset = horizontalOffset;
	}

	public int getVerticalOffset() {
		return verticalOffset;
	}

	public void setVerticalOffset(int verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	public int getHorizontalAlign() {
		return horizontalAlign;
	}

	public int getVerticalAlign() {
		return verticalAlign;
	}

	public boolean isHorizontalFill() {
		return horizontalFill;
	}

	public boolean isVerticalFill() {
		return verticalFill;
	}

	/**
	 * When applyBoth is set the origin moves with the position, so later offsets relative to the
	 * origin start from the aligned place.
	 */
	private void placeHorizontal(Component component, int target) {

		component.setX(target);
		if (applyBoth) {
			component.setOriginX(target);
		}
	}

	private void placeVertical(Component component, int target) {

		component.setY(target);
		if (applyBoth) {
			component.setOriginY(target);
		}
	}

	/**
	 * Modes 5 to 7 place the child against the parent's inner edges: 5 start, 6 end, 7 center.
	 * Modes 0 to 4 place it relative to the anchor: 0 before it, 1 after it, 2 centered on it, 3
	 * sharing its start edge, 4 sharing its end edge. A mode of -1 leaves that axis untouched.
	 */
	public void align(Container container, Component comp) {

		// Modes 5, 6 and 7 align to the parent; 0 to 4 align to the anchor
		boolean aligned = true;

		if (horizontalAlign != -1) {
			switch (horizontalAlign) {
			case 5:
				placeHorizontal(comp, 0 + horizontalOffset);
				break;
			case 6:
				placeHorizontal(comp, horizontalOffset + container.getInnerWidth() - comp.getWidth());
				break;
			case 7:
				placeHorizontal(comp, (container.getInnerWidth() - comp.getWidth() >> 1) + horizontalOffset);
				break;
			default:
				aligned = false;
				break;
			}
		}

		if (!aligned) {
			// The anchor is looked up among the siblings under the child's own parent, not under
			// the container passed in.
			Component anchor = LayoutUtil.findComponent(LayoutUtil.getParent(comp), horizontalAnchor);

			switch (horizontalAlign) {
			case 0:
				// Mode 0 puts the child's right edge on the anchor's left edge. With an anchor at
				// x 40 and a child 10 wide, x is 30 plus the offset.
				placeHorizontal(comp, anchor.getX() - comp.getWidth() + horizontalOffset);
				break;
			case 1:
				placeHorizontal(comp, anchor.getX() + anchor.getWidth() + horizontalOffset);
				break;
			case 2:
				placeHorizontal(comp, anchor.getX() + (anchor.getWidth() - comp.getWidth() >> 1) + horizontalOffset);
				break;
			case 3:
				placeHorizontal(comp, anchor.getX() + horizontalOffset);
				break;
			case 4:
				placeHorizontal(comp, anchor.getX() + anchor.getWidth() - comp.getWidth() + horizontalOffset);
				break;
			}
		}

		// The flag is reset so the vertical axis is decided on its own.
		aligned = true;
		if (verticalAlign != -1) {
			switch (verticalAlign) {
			case 5:
				placeVertical(comp, 0 + verticalOffset);
				break;
			case 6:
				placeVertical(comp, container.getInnerHeight() - comp.getHeight() + verticalOffset);
				break;
			case 7:
				placeVertical(comp, (container.getInnerHeight() - comp.getHeight() >> 1) + verticalOffset);
				break;
			default:
				aligned = false;
				break;
			}
		}

		if (!aligned) {
			Component anchor = LayoutUtil.findComponent(LayoutUtil.getParent(comp), verticalAnchor);

			switch (verticalAlign) {
			case 0:
				placeVertical(comp, verticalOffset + anchor.getY() - comp.getHeight());
				break;
			case 1:
				placeVertical(comp, verticalOffset + anchor.getY() + anchor.getHeight());
				break;
			case 2:
				placeVertical(comp, verticalOffset + anchor.getY() + (anchor.getHeight() - comp.getHeight() >> 1));
				break;
			case 3:
				placeVertical(comp, anchor.getY() + verticalOffset);
				break;
			case 4:
				placeVertical(comp, anchor.getY() + anchor.getHeight() - comp.getHeight() + verticalOffset);
				break;
			}
		}
	}

	/**
	 * The fields are read in fixed order: two-byte anchors, one-byte modes, two-byte offsets, then
	 * the fill flags. Because the modes are read unsigned, they are never -1 after reading. The
	 * stream is closed and null is returned.
	 */
	public ByteArrayInputStream readFrom(final ByteArrayInputStream is) throws IOException {

		this.horizontalAnchor = LayoutUtil.readInt(is, 2);
		this.verticalAnchor = LayoutUtil.readInt(is, 2);
		this.horizontalAlign = LayoutUtil.readUInt(is, 1);
		this.verticalAlign = LayoutUtil.readUInt(is, 1);
		this.horizontalOffset = LayoutUtil.readInt(is, 2);
		this.verticalOffset = LayoutUtil.readInt(is, 2);
		this.horizontalFill = LayoutUtil.readBoolean(is);
		this.verticalFill = LayoutUtil.readBoolean(is);

		is.close();
		return null;
	}
}
