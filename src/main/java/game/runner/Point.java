/*
 * Mutable pair of integer coordinates with getters, setters and a padded debug string; the
 * no-argument constructor leaves both at 0.
 */
package game.runner;

public final class Point {
    private int posX;
    private int posY;

    public Point() {
    }

    public Point(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    public final void setX(int x) {
        this.posX = x;
    }

    public final void setY(int y) {
        this.posY = y;
    }

    @Override
    public final String toString() {
        // Debug text with fixed padding.
        return "Point    {  _x=  " + this.posX + ",   _y=  " + this.posY + "}.....................";
    }
}
