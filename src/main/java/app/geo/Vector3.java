/*
 * Serializable triple of doubles; CoordinateConverter reads x, y and z as latitude, longitude and
 * height.
 */
package app.geo;

import java.io.Serializable;

public class Vector3 implements Serializable {
    public double x;
    public double y;
    public double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
