package app.geometry;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AreaCalculatorTest {

    @Test
    public void areaOfKnownPolygons() {
        // 100 m x 100 m at the equator, and the same square at 60 degrees north.
        double d = 0.00089932;
        List<LatLng> equator = Arrays.asList(new LatLng(0, 0), new LatLng(0, d), new LatLng(d, d), new LatLng(d, 0));
        assertEquals(10000.0, AreaCalculator.computeArea(equator), 5.0);
        double w = d / Math.cos(Math.toRadians(60));
        List<LatLng> north = Arrays.asList(new LatLng(60, 0), new LatLng(60, w), new LatLng(60 + d, w), new LatLng(60 + d, 0));
        assertEquals(10000.0, AreaCalculator.computeArea(north), 10.0);
        // Either winding gives the same positive area; under three points there is none.
        List<LatLng> reversed = Arrays.asList(new LatLng(d, 0), new LatLng(d, d), new LatLng(0, d), new LatLng(0, 0));
        assertEquals(AreaCalculator.computeArea(equator), AreaCalculator.computeArea(reversed), 1e-6);
        assertEquals(0.0, AreaCalculator.computeArea(equator.subList(0, 2)), 0.0);
    }

    @Test
    public void encodesPathAsEncodedPolyline() {
        List<LatLng> path = Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453));
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", AreaCalculator.encodePath(path));
    }
}
