package app.geo;

import java.io.Serializable;

public class Coordinate2 implements Serializable {
    public double x;
    public double y;

    /**
     * label is ignored. x takes lat and y takes lng.
     */
    public Coordinate2(String label, double lat, double lng) {
        this.x = lat;
        this.y = lng;
    }
}
