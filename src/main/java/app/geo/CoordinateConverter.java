/*
 * Moves a geodetic position between datums with closed-form corrections. Latitude, longitude and
 * height each become the input plus terms built from the record datum's translation, rotation and
 * scale, and from how its ellipsoid differs from fixed constants. The input Vector3 is read as x
 * latitude, y longitude and z height, and the result uses the same layout. All shift parameters
 * are negated before use, so the datum's stored shift is applied in the opposite sense.
 */
package app.geo;

import app.style.AppUtils;

public class CoordinateConverter {
    // Shifts a position (radians, metres) by the record's translation, rotation and scale parameters
    public static Vector3 convertCoordinates(AreaRecord databaseRecord, Vector3 mapPosition) {
        Datum datum = databaseRecord.datum;
        Ellipsoid ellipsoid = datum.ellipsoid;

        DatumShift shift = datum.shift;

        // A datum with dx = 87 therefore contributes -87 in every term below.
        double dx = -shift.dx;
        double dy = -shift.dy;
        double dz = -shift.dz;

        // arc seconds to radians
        double rx = -shift.rx * Math.PI / 648000.0;
        // One arc second becomes π/648000, about 4.848e-6 radians, before the sign flip.
        double ry = -shift.ry * Math.PI / 648000.0;
        double rz = -shift.rz * Math.PI / 648000.0;

        double lat0 = mapPosition.x;
        double lon0 = mapPosition.y;
        double alt0 = mapPosition.z;

        // Both radii use the factor 1 - sin²(lat0)·0.006694379786167368. At lat0 = 0 that factor
        // is 1, so N1 is 6.378137E06 and M1 is 6.335439328593793E06.
        double M1 = 6.335439328593793E06 / Math.pow(1.0 - Math.pow(Math.sin(lat0), 2.0) * 0.006694379786167368, 1.5);
        double N1 = 6.378137E06 / Math.pow(1.0 - Math.pow(Math.sin(lat0), 2.0) * 0.006694379786167368, 0.5);

        // da and df are zero when the ellipsoid matches these constants, which leaves only the
        // translation, rotation and scale terms.
        double da = ellipsoid.semiMajorAxis - 6.378137E06;
        double df = 1.0 / ellipsoid.inverseFlattening - 0.003352810562417396;
        // The scale change, negated like the other parameters: scale 0.000002 gives -0.000002.
        double scaleChange = -shift.scale;

        // This value divides the longitude change, so near the poles, where cos(lat0) approaches
        // 0, the longitude correction grows without bound.
        double parallelRadius = Math.cos(lat0) * (N1 + alt0) / 1.0;

        // rotation terms
        double latRotX = Math.sin(lon0) * -((1.0 - Math.pow(Math.sin(lat0), 2.0) * 0.006694379786167368) * N1 + alt0) * rx;
        double latRotY = Math.cos(lon0) * ((1.0 - Math.pow(Math.sin(lat0), 2.0) * 0.006694379786167368) * N1 + alt0) * ry + latRotX;
        double rotZ = 0.0 * rz;
        double latRotation = latRotY + rotZ;

        double altRotX = Math.sin(lon0) * (Math.cos(lat0) * (Math.sin(lat0) * (-N1 * 0.006694379786167368))) * rx;
        double ne2 = N1 * 0.006694379786167368;
        double altRotation = Math.cos(lon0) * (Math.cos(lat0) * (Math.sin(lat0) * ne2)) * ry + altRotX + rotZ;

        // latitude
        double latShift = Math.cos(lat0) * dz + (Math.cos(lon0) * -Math.sin(lat0) * dx - Math.sin(lon0) * Math.sin(lat0) * dy);
        double daTerm = Math.cos(lat0) * (Math.sin(lat0) * (1.567855942887398e-07 * N1 * 0.006694379786167368)) * da;
        double radiusSum = AppUtils.scaleAndOffset(N1, 6.356752314897855E06, 6.378137E06, M1 * 6.378137E06 / 6.356752314897855E06);
        double dfTerm = Math.cos(lat0) * (Math.sin(lat0) * radiusSum) * df + daTerm;
        // The metre-scale terms are divided by M1 + alt0 to give a latitude change in radians,
        // which is then added to lat0.
        double newLat = (dfTerm - Math.cos(lat0) * (Math.sin(lat0) * ne2) * scaleChange + latShift + latRotation) / ((M1 + alt0) / 1.0) + lat0;

        // longitude
        double lonShift = Math.cos(lon0) * dy + -Math.sin(lon0) * dx;
        double lonRotX = Math.cos(lon0) * (Math.sin(lat0) * ((1.0 - Math.pow(Math.sin(lat0), 2.0) * 0.006694379786167368) * N1 + alt0)) * rx;
        double newLon = (Math.sin(lon0) * (Math.sin(lat0) * ((1.0 - Math.pow(Math.sin(lat0), 2.0) * 0.006694379786167368) * N1 + alt0)) * ry + lonRotX - parallelRadius * rz + lonShift) / parallelRadius + lon0;

        // height
        double altShift = Math.sin(lat0) * dz + (Math.sin(lon0) * Math.cos(lat0) * dy + (Math.cos(lon0) * Math.cos(lat0) * dx + alt0)) + -(da * 6.378137E06 / N1);
        double altFlattening = Math.pow(Math.sin(lat0), 2.0) * (0.9966471894375826 * df * N1) + altShift;
        double newAlt = ((1.0 - Math.pow(Math.sin(lat0), 2.0) * 0.006694379786167368) * N1 + alt0) * scaleChange + altFlattening + altRotation;

        return new Vector3(newLat, newLon, newAlt);
    }
}
