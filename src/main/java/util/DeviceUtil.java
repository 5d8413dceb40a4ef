package util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/**
 * Device helpers of both games: key tests, hit tests, percent scaling and one-record stores.
 * Key tests take the raw key code and the game action; either one matching is enough. Raw
 * codes are the emulator's: arrows -1 up, -2 down, -3 left, -4 right, -5 fire, soft keys -6
 * left and -7 right; the digits 2, 4, 6, 8 and 5 work as the arrows and fire.
 */
public final class DeviceUtil {

	/** Set when the game draws through a turned back buffer (landscape on a portrait screen). */
	public static boolean rotated;

	private DeviceUtil() {
	}

	/** value changed by percent: 200 at +10 gives 220, at -25 gives 150. */
	public static int scale(int value, int percent) {
		// Truncates toward zero: 7 at +50 gives 10.
		return value + value * percent / 100;
	}

	/** scale() on every element, in place. */
	public static void scaleArray(int[] values, int percent) {
		// A null array throws NullPointerException.
		for (int i = 0; i < values.length; i++) {
			values[i] = scale(values[i], percent);
		}
	}

	public static boolean isUp(int keyCode, int gameAction) {
		// A game action of 0 matches no Canvas action, so passing 0 tests only the raw code.
		return gameAction == Canvas.UP || keyCode == -1 || keyCode == Canvas.KEY_NUM2;
	}

	public static boolean isDown(int keyCode, int gameAction) {
		return gameAction == Canvas.DOWN || keyCode == -2 || keyCode == Canvas.KEY_NUM8;
	}

	public static boolean isLeft(int keyCode, int gameAction) {
		return gameAction == Canvas.LEFT || keyCode == -3 || keyCode == Canvas.KEY_NUM4;
	}

	public static boolean isRight(int keyCode, int gameAction) {
		return gameAction == Canvas.RIGHT || keyCode == -4 || keyCode == Canvas.KEY_NUM6;
	}

	/** Fire, select and confirm are the same key. */
	public static boolean isFire(int keyCode, int gameAction) {
		return gameAction == Canvas.FIRE || keyCode == -5 || keyCode == Canvas.KEY_NUM5;
	}

	public static boolean isLeftSoftKey(int keyCode) {
		return keyCode == -6;
	}

	public static boolean isRightSoftKey(int keyCode) {
		return keyCode == -7;
	}

	/** True when (px, py) lies in the rectangle x, y, width, height. */
	public static boolean isPointerInside(int x, int y, int width, int height, int px, int py) {
		// The right and bottom edges are outside: x 10, width 20 covers 10 to 29.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/** Record 1 of the store, or null when the store or the record is missing. */
	public static byte[] loadRecord(String name) {
		RecordStore store = null;
		byte[] data = null;
		try {
			// false means a missing store throws. The exception is caught and gives null.
			store = RecordStore.openRecordStore(name, false);
			if (store.getNumRecords() > 0) {
				// Record 1 is the first record added to a new store. If it is gone, getRecord
				// throws and null comes back.
				data = store.getRecord(1);
			}
		} catch (Exception e) {
			data = null;
		}
		close(store);
		return data;
	}

	/** Creates the store or replaces its record 1. */
	public static void saveRecord(String name, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() == 0) {
				// The first save makes record 1. Null data throws inside the try and is only
				// printed.
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after a failure too; each open needs its own close.
		close(store);
	}

	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
}
