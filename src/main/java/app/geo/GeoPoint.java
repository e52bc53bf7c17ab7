/*
 * Serializable latitude and longitude pair whose toString joins the two values as lat : lon, so
 * 1.5 and 2.0 give "1.5 : 2.0".
 */
package app.geo;

import java.io.Serializable;

public class GeoPoint implements Serializable {
    public double latitude;
    public double longitude;

    public GeoPoint(double lat, double lon, double alt, String name, double z, double w) {
        this.latitude = lat;
        this.longitude = lon;
    }

    @Override
    public String toString() {
        return Double.toString(this.latitude) + " : " + Double.toString(this.longitude);
    }
}
