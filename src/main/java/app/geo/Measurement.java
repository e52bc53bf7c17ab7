package app.geo;

import java.io.Serializable;

/**
 * CoordinateConverter negates every numeric field. It reads the offsets as arc seconds and uses
 * accuracy as the scale change, with no unit (0.000002 is 2 parts per million).
 */
public class Measurement implements Serializable {
    public double accuracy;
    public double alt;
    public double altOffset;
    public String label;
    public double lat;
    public double latOffset;
    public double lng;
    public double lngOffset;

    public Measurement(String label, double lat, double lng, double alt, double latOffset, double lngOffset, double altOffset, double accuracy) {
        this.label = label;
        this.lat = lat;
        this.lng = lng;
        this.alt = alt;
        this.latOffset = latOffset;
        this.lngOffset = lngOffset;
        this.altOffset = altOffset;
        this.accuracy = accuracy;
    }

    @Override
    public String toString() {
        // Prints the label followed by all seven values in constructor order.
        return this.label+"("+this.lat+"; "+this.lng+"; "+this.alt+"; "+this.latOffset+"; "+this.lngOffset+"; "+this.altOffset+"; "+this.accuracy+")";
    }
}
