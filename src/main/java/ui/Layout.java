package ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Places the children of a container. Created by the menu loader and configured from its parameter
 * block; scale() is called once at load.
 */
public interface Layout {

	void layout(Component container);

	/**
	 * Reads this layout's parameter block, which holds only its own bytes.
	 */
	ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException;

	/**
	 * Called after the children are prepared and before the preferred size is asked for.
	 */
	void scale();

	int getPreferredWidth(Container container);

	int getPreferredHeight(Container container);
}
