package ui;

/**
 * Receives the events of a loaded menu; it is set on the root.
 */
public interface MenuListener {

	/**
	 * The event type tells which kind of item or motion sent it.
	 */
	void handleEvent(MenuEvent event);
}
