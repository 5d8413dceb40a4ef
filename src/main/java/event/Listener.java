package event;

/**
 * Callbacks of a runner screen: fire on an item, a tapped item, and a soft key (0 left, 1 right).
 */
public interface Listener {

	void onSelect(int index);

	void activateItem(int index);

	/**
	 * BaseScreen sends only 0 and 1.
	 */
	void handleCommand(int command);
}
