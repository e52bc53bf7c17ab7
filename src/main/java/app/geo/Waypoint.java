package app.geo;

import java.io.Serializable;

/**
 * Pairs the planar and geodetic parts that CoordinateConverter reads.
 */
public class Waypoint implements Serializable {
    public Measurement geodetic;
    public Coordinate2 planar;

    public Waypoint(Coordinate2 planar, Measurement geodetic) {
        this.planar = planar;
        this.geodetic = geodetic;
    }
}
