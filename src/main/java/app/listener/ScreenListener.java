package app.listener;

/**
 * Callbacks of a race screen: the fire key on a menu item, a soft key (0 left, 1 right) and a tap
 * on a menu item.
 */
public interface ScreenListener {

    void onItemSelected(int item);

    void onSoftKey(int key);

    /**
     * MenuScreen passes its current selection as item.
     */
    void onFire(int item);
}
