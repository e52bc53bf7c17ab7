/*
 * Runs CoordinateConverter.convertCoordinates on one known point and compares the result with the
 * expected geodetic values. The input vector carries latitude and longitude in radians and height
 * in metres, and the output is read back the same way. The tolerances are a thousandth of an arc
 * second for both angles and a centimetre for height.
 */
package app.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateConverterTest {

    /**
     * WGS 84 to ED50 (International 1924: a 6378388 m, 1/f 297) at 53°48'33.82"N 2°07'46.38"E, 73 m,
     * shifted by 84.87, 96.49, 116.95 m with a scale change of 2 ppm; the record holds the reverse
     * parameters. Expected: the exact geocentric shift, 53°48'36.5641"N 2°07'51.4769"E, 40.753 m.
     */
    @Test
    public void shiftsWgs84ToEd50() {
        DatumShift reverse = new DatumShift("ED50", -84.87, -96.49, -116.95, 0, 0, 0, -0.000002);
        AreaRecord record = new AreaRecord(null, null, "ED50", 0, 0, 0, false, new Datum(new Ellipsoid("International 1924", 6378388, 297), reverse));
        Vector3 out = CoordinateConverter.convertCoordinates(record, new Vector3(Math.toRadians(53 + 48 / 60.0 + 33.82 / 3600), Math.toRadians(2 + 7 / 60.0 + 46.38 / 3600), 73));
        assertEquals(53 + 48 / 60.0 + 36.5641 / 3600, Math.toDegrees(out.x), 0.001 / 3600);
        assertEquals(2 + 7 / 60.0 + 51.4769 / 3600, Math.toDegrees(out.y), 0.001 / 3600);
        assertEquals(40.753, out.z, 0.01);
    }
}
