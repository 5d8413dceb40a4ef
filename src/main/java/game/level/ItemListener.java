package game.level;

import game.items.Item;

/**
 * Told by ItemManager when the runner touches an item; the "end" item goes to onEndReached, again
 * on every frame while they overlap.
 */
public interface ItemListener {

	void onItemTouched(Item item);

	/**
	 * Called again on every frame of overlap, so it must bear repeats.
	 */
	void onEndReached(Item item);
}
