package app.race;

import util.DeviceUtil;

/**
 * A straight path on the road, from (x1, y1) near the horizon to (x2, y2) at the bottom, in
 * 360x640 design coordinates until scaled. Id 0 is the left roadside, 1 to 3 the traffic lanes,
 * 4 the right roadside and 10 a lane divider.
 */
public final class ItemLayout {

    private int id;
    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private int slope;
    private int intercept;

    public ItemLayout(int id, int x1, int y1, int x2, int y2) {
        this.id = id;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** x values by the width percentage, y values by the height percentage. */
    public final void scale(int widthPercent, int heightPercent) {
        // This must run before scale(), which computes the line from these points.
        this.x1 = DeviceUtil.scale(this.x1, widthPercent);
        this.x2 = DeviceUtil.scale(this.x2, widthPercent);
        this.y1 = DeviceUtil.scale(this.y1, heightPercent);
        this.y2 = DeviceUtil.scale(this.y2, heightPercent);
    }

    /** Works out slope and intercept from the end points; calling it again changes nothing. */
    public final void scale() {
        // The end points must differ in x, or slope divides by zero.
        this.slope = TrackMath.slope(this.x1, this.y1, this.x2, this.y2);
        this.intercept = TrackMath.intercept(this.x1, this.y1, this.slope);
    }

    public final int getX(int y) {
        // This inverts y = x * slope / 2^14 + intercept. A horizontal path (slope 0) would divide
        // by zero.
        return ((y - this.intercept) << 14) / this.slope;
    }

    public final int getId() {
        return this.id;
    }
}
