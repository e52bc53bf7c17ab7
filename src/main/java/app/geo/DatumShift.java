/*
 * Holds a labelled seven-parameter datum shift: three translations, three rotations and a scale
 * change. All are public mutable fields set once by the constructor and printed by toString.
 */
package app.geo;

import java.io.Serializable;

/**
 * CoordinateConverter negates every numeric field. It reads dx, dy and dz as shifts in metres,
 * rx, ry and rz as rotations in arc seconds and scale as the scale change, with no unit (0.000002
 * is 2 parts per million).
 */
public class DatumShift implements Serializable {
    public double scale;
    public double dz;
    public double rz;
    public String label;
    public double dx;
    public double rx;
    public double dy;
    public double ry;

    /**
     * Arguments are stored unchanged, with no unit conversion and no range check. A null label
     * therefore prints as "null" in toString.
     */
    public DatumShift(String label, double dx, double dy, double dz, double rx, double ry, double rz, double scale) {
        this.label = label;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
        this.scale = scale;
    }

    @Override
    public String toString() {
        // Prints the label followed by all seven values in constructor order.
        return this.label+"("+this.dx+"; "+this.dy+"; "+this.dz+"; "+this.rx+"; "+this.ry+"; "+this.rz+"; "+this.scale+")";
    }
}
