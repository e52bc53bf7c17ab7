/*
 * Bundles one ellipsoid with one datum shift into a serializable value; the constructor stores
 * both references exactly as given.
 */
package app.geo;

import java.io.Serializable;

/**
 * Pairs the ellipsoid and the shift that CoordinateConverter reads.
 */
public class Datum implements Serializable {
    public DatumShift shift;
    public Ellipsoid ellipsoid;

    public Datum(Ellipsoid ellipsoid, DatumShift shift) {
        this.ellipsoid = ellipsoid;
        this.shift = shift;
    }
}
