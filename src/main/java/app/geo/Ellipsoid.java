/*
 * Describes a reference ellipsoid by its semi-major axis and inverse flattening, both public and
 * stored unchanged from the constructor.
 */
package app.geo;

import java.io.Serializable;

public class Ellipsoid implements Serializable {
    public double semiMajorAxis;
    public double inverseFlattening;

    /**
     * label is ignored. semiMajorAxis is in metres.
     */
    public Ellipsoid(String label, double semiMajorAxis, double inverseFlattening) {
        this.semiMajorAxis = semiMajorAxis;
        this.inverseFlattening = inverseFlattening;
    }
}
