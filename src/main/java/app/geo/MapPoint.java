/*
 * A mutable labelled point; the no-argument constructor leaves both coordinates at 0.0, while the
 * other sets them with an empty label.
 */
package app.geo;

public class MapPoint {
    public double latitude;
    public String label;
    public double longitude;

    /**
     * Leaves label null, unlike the two-argument constructor.
     */
    public MapPoint() {
    }

    public MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = "";
    }
}
