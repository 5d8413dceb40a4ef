package constraint;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * What the menu loader attaches to a component besides its layout: an alignment or a motion. Each
 * is configured from its own parameter block of the menu file.
 */
public interface Constraints {

	/**
	 * Reads this constraint's parameter block from is.
	 */
	ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException;
}
