package game.graphics;

/** One filled triangle of a PolygonShape, in the shape's base coordinates. */
final class Triangle {

    /**
     * Corners are in the shape's base coordinates; no order among them is enforced.
     */
    int x1;
    int y1;
    int x2;
    int y2;
    int x3;
    int y3;
    int color;

    Triangle(int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.color = color;
    }
}
