/*
 * Serializable, cloneable record holding a grid cell, name, width, height, closed flag and datum;
 * CoordinateConverter reads its datum's ellipsoid and shift.
 */
package app.geo;

import java.io.Serializable;

public class AreaRecord implements Serializable, Cloneable {
    public GridCell cell;
    public float height;
    public String name;
    public Datum datum;
    public boolean closed;
    public float width;

    public AreaRecord(GeoPoint spatialInfo, GridCell coord, String recordName,
                      float altitude, float recordWidth, float recordHeight,
                      boolean flipped, Datum datum) {
        this.cell = coord;
        this.name = recordName;
        this.width = recordWidth;
        this.height = recordHeight;
        this.closed = flipped;
        this.datum = datum;
    }

    /**
     * super.clone makes a shallow copy, so the copy and the original share cell and datum. Because
     * the class implements Cloneable, the catch does not run.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
