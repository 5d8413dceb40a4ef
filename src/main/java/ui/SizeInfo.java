/*
 * Holds an x and y pair that callers set and read back unchanged.
 */
package ui;

/**
 * A remembered position.
 */
public final class SizeInfo {

	private int x;
	private int y;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
