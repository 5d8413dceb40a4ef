package app.layout;

import ui.Component;
import ui.Container;
import ui.Layout;
import ui.LayoutUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A linear layout places all Components in one straight line.
 */
public final class LinearLayout implements Layout {

	/**
	 * The orientation within this container: 0 stacks the components from top
	 * to bottom, any other value places them from left to right
	 */
	private int orientation;

	/**
	 * The horizontal alignment mode: 0 start, 1 end, 2 or other center
	 */
	private int crossAlign;

	/**
	 * The vertical alignment mode: 0 start, 1 end, 2 or other center
	 */
	private int mainAlign;

	/**
	 * The distribution mode; 1 spreads the free space evenly between the
	 * components
	 */
	private int distribution;

	/**
	 * The spacing between the components.
	 */
	private int spacing;

	/**
	 * The gap between border and the components
	 */
	private int margin;

	/**
	 * The gap in the cross axis between the border and the components
	 */
	private int crossOffset;

	/**
	 * Flags whether to fit offsets to current resolution
	 */
	private boolean fitOffset;

	/**
	 * Flags whether to fit margin to current resolution
	 */
	private boolean fitMargin;

	/**
	 * Flags whether to fit the spacing to current resolution
	 */
	private boolean fitSpacing;

	/**
	 * Sums the current widths of all children, overlays included, so distribution and centering
	 * count every child.
	 */
	private static int sumWidths(Container container) {
		int widths = 0;
		for (int i = 0; i < container.getComponentCount(); i++) {
			widths += container.getComponent(i).getWidth();
		}
		return widths;
	}

	/**
	 * Sums the heights of the children that are stacked, so overlays, which the vertical stack
	 * skips, are left out.
	 */
	private static int sumHeights(Container container) {
		int heights = 0;
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (container.getComponent(i).getOverlay() == null) {
				heights += container.getComponent(i).getHeight();
			}
		}
		return heights;
	}

	public void layout(final Component component) {

		if (!(component instanceof Container)) {
			throw new RuntimeException("Linear layout can be applied only on Container");
		}

		Container container = (Container) component;
		if (orientation == 0) {

			// Only the stacked children, those without an overlay, take space and gaps.
			int stacked = 0;
			for (int i = 0; i < container.getComponentCount(); i++) {
				if (container.getComponent(i).getOverlay() == null) {
					stacked++;
				}
			}
			if (distribution == 1 && stacked != 1) {
				// Distribution overwrites the stored spacing on every pass. With inner height 100,
				// child heights totalling 60, margin 5 and three children, spacing is (100 - 60 -
				// 10) / 2 = 15. A single child is excluded so the divisor is never zero for it.
				spacing = (container.getInnerHeight() - sumHeights(container) - (margin << 1)) / (stacked - 1);
				// Children taller than the free space would give negative spacing, so it is held
				// at zero and the children may overflow instead.
				if (spacing < 0) {
					spacing = 0;
				}
			}

			/** Current position */
			int pos = margin;

			// Centering ignores the margin and splits the leftover height evenly above and below
			// the block of children and gaps.
			if (mainAlign == 2) {

				int height = sumHeights(container) + (stacked - 1) * spacing;
				pos = (container.getInnerHeight() - height) >> 1;

			} else if (mainAlign == 1) {

				// End alignment starts at the far edge and walks backwards, so each child's height
				// is subtracted before it is placed.
				pos = container.getInnerHeight() - margin;
			}

			for (int i = 0; i < container.getComponentCount(); i++) {

				Component cur;
				// Children with an overlay keep their own position and take no space in the stack.
				if ((cur = container.getComponent(i)).getOverlay() != null) {
					continue;
				}
				if (mainAlign == 1) {
					pos -= cur.getHeight();
				}
				int xpos = 0;
				if (crossAlign == 0) {
					xpos = crossOffset;
				} else if (crossAlign == 1) {
					xpos = container.getInnerWidth() - cur.getWidth() - crossOffset;
				} else {
					// Centered children are shifted by the cross offset as well, so the offset is
					// not a gap here but a nudge from the center.
					xpos = ((container.getInnerWidth() - cur.getWidth() >> 1)) + crossOffset;
				}

				// A stack larger than the container would start above the top edge, so the
				// position is clamped to zero. Later children still move on from there.
				if (pos < 0)
					pos = 0;

				cur.setPosition(xpos, pos);

				// Walking backwards, the next child's height is subtracted at the top of the loop,
				// so only the spacing is taken off here.
				if (mainAlign == 1) {
					pos -= spacing;
				} else {
					pos += spacing + cur.getHeight();
				}

			}

		} else {

			if (distribution == 1 && container.getComponentCount() != 1) {
				spacing = (container.getInnerWidth() - sumWidths(container) - (margin << 1)) / (container.getComponentCount() - 1);
				if (spacing < 0) {
					spacing = 0;
				}
			}

			/** Current position */
			int pos = margin;

			// In horizontal mode the main axis uses crossAlign and the cross axis uses mainAlign,
			// the opposite of the vertical branch.
			if (crossAlign == 2) {

				int width = sumWidths(container) + (container.getComponentCount() - 1) * spacing;
				pos = (container.getInnerWidth() - width) >> 1;

			} else if (crossAlign == 1) {

				pos = container.getInnerWidth() - margin;
			}

			for (int i = 0; i < container.getComponentCount(); i++) {

				Component cur = container.getComponent(i);

				if (crossAlign == 1) {
					pos -= cur.getWidth();
				}
				int ypos = 0;
				if (mainAlign == 0) {
					ypos = crossOffset;
				} else if (mainAlign == 1) {
					ypos = container.getInnerHeight() - cur.getHeight() - crossOffset;
				} else {
					ypos = container.getInnerHeight() - cur.getHeight() >> 1;
				}

				if (pos < 0)
					pos = 0;
				/**
				 * If attached with alignment constraint need to do nothing
				 */
				if (!(cur.getConstraints() instanceof ChildAlignment)) {
					cur.setPosition(pos, ypos);
				}

				if (crossAlign == 1) {
					pos -= spacing;
				} else {
					pos += spacing + cur.getWidth();
				}
			}
		}
	}

	/**
	 * The fields must be read in this exact order: three single-byte modes, a two-byte margin, the
	 * distribution byte, two-byte spacing and offset, then three flags. The stream is closed here
	 * and null is always returned.
	 */
	public ByteArrayInputStream readFrom(final ByteArrayInputStream is) throws IOException {

		this.orientation = LayoutUtil.readUInt(is, 1);
		this.crossAlign = LayoutUtil.readUInt(is, 1);
		this.mainAlign = LayoutUtil.readUInt(is, 1);
		this.margin = LayoutUtil.readInt(is, 2);
		this.distribution = LayoutUtil.readUInt(is, 1);
		this.spacing = LayoutUtil.readInt(is, 2);
		this.crossOffset = LayoutUtil.readInt(is, 2);

		this.fitOffset = LayoutUtil.readBoolean(is);
		this.fitMargin = LayoutUtil.readBoolean(is);
		this.fitSpacing = LayoutUtil.readBoolean(is);
		is.close();
		return null;
	}

	/**
	 * Each value is scaled by the tile size of the axis it lies on: vertical spacing and margin by
	 * tile height and the cross offset by tile width, swapped for horizontal stacks. Values are
	 * scaled in place, so every call scales them again.
	 */
	public void scale() {

		// Fit to current resolution
		int tilew = LayoutUtil.getTileWidth();
		int tileh = LayoutUtil.getTileHeight();

		if (fitMargin) {
			if (orientation == 0) {
				margin = LayoutUtil.scale(margin, tileh);
			} else {
				margin = LayoutUtil.scale(margin, tilew);
			}
		}

		if (fitOffset) {
			if (orientation == 0) {
				crossOffset = LayoutUtil.scale(crossOffset, tilew);
			} else {
				crossOffset = LayoutUtil.scale(crossOffset, tileh);
			}
		}

		if (fitSpacing) {
			if (orientation == 0) {
				spacing = LayoutUtil.scale(spacing, tileh);
			} else {
				spacing = LayoutUtil.scale(spacing, tilew);
			}
		}
	}

	public int getPreferredWidth(Container container) {
		// Only orientation 1 sums along the row. Any other nonzero orientation, which lays out
		// horizontally, falls to the else branch here.
		if (orientation == 1) {
			int pref = margin << 1;
			pref += spacing * (container.getComponentCount() - 1);
			for (int i = 0; i < container.getComponentCount(); i++) {
				pref += LayoutUtil.getPreferredWidth(container.getComponent(i));
			}
			return pref;
		} else {
			int pref = crossOffset;
			for (int i = 0; i < container.getComponentCount(); i++) {
				// The cross offset is counted on top of the child's x, which already includes it
				// after layout.
				int tmp = crossOffset + container.getComponent(i).getX() + LayoutUtil.getPreferredWidth(container.getComponent(i));
				if (tmp > pref)
					pref = tmp;
			}
			return pref;
		}
	}

	public int getPreferredHeight(Container container) {
		if (orientation == 0) {
			int pref = margin << 1;
			pref += spacing * (container.getComponentCount() - 1);
			for (int i = 0; i < container.getComponentCount(); i++) {
				pref += LayoutUtil.getPreferredHeight(container.getComponent(i));
			}
			return pref;
		} else {
			int pref = 0;
			for (int i = 0; i < container.getComponentCount(); i++) {
				int tmp = crossOffset + LayoutUtil.getPreferredHeight(container.getComponent(i));
				if (tmp > pref)
					pref = tmp;
			}
			return pref;
		}
	}

}
