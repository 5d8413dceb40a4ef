package app.layout;

import ui.Component;
import ui.Container;
import ui.Layout;
import ui.LayoutUtil;
import ui.SizeInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Remembers the original position of every child and places it at that
 * position scaled to the current resolution.
 */
public final class SizeGroupLayout implements Layout {

	/**
	 * The original positions of all cached Components, keyed by their id
	 */
	private Hashtable sizeCache;

	/** Flags whether to scale the horizontal position */
	private boolean applyWidth;

	/** Flags whether to scale the vertical position */
	private boolean applyHeight;

	/**
	 * Both axes are scaled unless readFrom turns them off.
	 */
	public SizeGroupLayout() {

		this.sizeCache = new Hashtable();
		this.applyWidth = true;
		this.applyHeight = true;
	}

	public void scale() {
	}

	/**
	 * A child's position is recorded the first time it is seen. Later passes scale from that
	 * stored value rather than the current one, so repeated layouts do not compound the scaling.
	 * Children with the same id share one entry.
	 */
	public void layout(Component component) {

		if (!(component instanceof Container)) {
			throw new RuntimeException("Linear layout can be applied only on Container");
		}

		Container container = (Container) component;
		// Fit to current resolution
		int tilew = LayoutUtil.getTileWidth();
		int tileh = LayoutUtil.getTileHeight();

		for (int i = 0; i < container.getComponentCount(); i++) {
			Component current = container.getComponent(i);
			// The id is turned into a string to serve as the table key.
			SizeInfo sizeInfo = (SizeInfo) sizeCache.get(current.getId() + "");
			if (sizeInfo == null) {
				sizeInfo = new SizeInfo();
				sizeInfo.setX(current.getX());
				sizeInfo.setY(current.getY());
				sizeCache.put(current.getId() + "", sizeInfo);
			}
			if (applyWidth) {
				current.setX(LayoutUtil.scale(sizeInfo.getX(), tilew));
			}
			if (applyHeight) {
				current.setY(LayoutUtil.scale(sizeInfo.getY(), tileh));
			}
		}
	}

	public int getPreferredHeight(Container container) {
		return 0;
	}

	public int getPreferredWidth(Container container) {
		return 0;
	}

	/**
	 * Reads the two axis flags in order, closes the stream and returns null.
	 */
	public ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException {

		this.applyWidth = LayoutUtil.readBoolean(is);
		this.applyHeight = LayoutUtil.readBoolean(is);

		is.close();
		return null;
	}
}
