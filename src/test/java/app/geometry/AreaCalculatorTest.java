package app.geometry;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AreaCalculatorTest {

    @Test
    public void encodesPathAsEncodedPolyline() {
        List<LatLng> path = Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453));
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", AreaCalculator.encodePath(path));
    }
}
