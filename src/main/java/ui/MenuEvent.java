package ui;

/**
 * Type 0 activates a button, 4 a choice item (the type is the item's action byte); 5 ends a motion,
 * 6 an anchored motion. The data passed along is always null.
 */
public final class MenuEvent {

	private int type;
	private Component item;

	/**
	 * data is dropped. getItem gives the component that sent the event.
	 */
	public MenuEvent(int type, Component item, Object data) {
		this.type = type;
		this.item = item;
	}

	public int getType() {
		return type;
	}

	public Component getItem() {
		return item;
	}
}
