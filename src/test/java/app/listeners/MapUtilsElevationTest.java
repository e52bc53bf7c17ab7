/*
 * Runs MapUtils.computeElevationGainLoss against a local HTTP server that answers with fixed
 * elevation XML, reached through the elevation.base.url system property. The handler records the
 * raw query, so the test can check both the request it received and the gain and loss summed from
 * the heights it returned.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.ralrovio.gpsareameasure.CustomElevationView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsElevationTest {
    private HttpServer server;
    /**
     * Set by the server's handler and read only after computeElevationGainLoss has returned.
     */
    private String query;

    @After
    public void stop() {
        // Clearing the property keeps the local URL from reaching later code in the same JVM that
        // reads it.
        System.clearProperty("elevation.base.url");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void gainSumsRisesAndLossSumsDrops() throws Exception {
        float[] samples = new float[20];
        Arrays.fill(samples, 95f);
        samples[0] = 100f;
        samples[1] = 90f;
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/elevation", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            StringBuilder xml = new StringBuilder("<ElevationResponse>\n");
            for (float s : samples) {
                xml.append(" <result>\n  <elevation>").append(s).append("</elevation>\n </result>\n");
            }
            byte[] body = xml.append("</ElevationResponse>\n").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("elevation.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/elevation");

        CustomElevationView view = new CustomElevationView(RuntimeEnvironment.getApplication());
        Pair<Float, Float> result = MapUtils.computeElevationGainLoss(view,
                Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95)));

        // The heights are 100, 90 and then 95 eighteen times. The only drop, 100 to 90, gives a
        // loss of 10, the only rise, 90 to 95, gives a gain of 5, and the flat run adds nothing.
        assertEquals(5f, result.first, 1e-4f);
        assertEquals(10f, result.second, 1e-4f);
        // The decoded query must carry the path as an enc: polyline and ask for 20 samples,
        // matching the 20 heights served.
        assertEquals("path=enc:_p~iF~ps|U_ulLnnqC&samples=20", URLDecoder.decode(query, "UTF-8"));
    }
}
