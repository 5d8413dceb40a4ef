package app.race;

/**
 * Straight lines in 14-bit fixed point: the slope is dy/dx * 2^14 and the intercept the y at
 * x 0, so x at y is ((y - intercept) << 14) / slope.
 */
public final class TrackMath {

    public static int slope(int x1, int y1, int x2, int y2) {
        // x1 == x2 divides by zero. The shift overflows once |y2 - y1| reaches 131072.
        return ((y2 - y1) << 14) / (x2 - x1);
    }

    public static int intercept(int x, int y, int slope) {
        // Example: slope 16384 (dy/dx 1) through (10, 30) gives intercept 20.
        return y - ((x * slope) >> 14);
    }
}
