package app.geocode;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;
import com.ralrovio.gpsareameasure.ScreenTestSupport.Places;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class SearchTaskTest {

    private Map3 screen;

    @Before
    public void setUp() throws Exception {
        Places.byName.clear();
        Places.byName.put("Paris", address("Paris", 48.8566, 2.3522));
        screen = Robolectric.buildActivity(Map3.class).get();
        Constructor<GoogleMap> ctor = GoogleMap.class.getDeclaredConstructor(View.class);
        ctor.setAccessible(true);
        screen.map = ctor.newInstance(new View(screen));
        screen.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 4));
    }

    private void search(String text) throws Exception {
        Map3SearchTask task = new Map3SearchTask(screen);
        task.execute(text);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void foundPlaceMovesTheCameraThere() throws Exception {
        search("Paris");
        CameraPosition camera = screen.map.getCameraPosition();
        assertEquals(48.8566, camera.target.latitude, 1e-9);
        assertEquals(2.3522, camera.target.longitude, 1e-9);
        assertEquals(10f, camera.zoom, 0f);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unknownPlaceSaysNoLocationFound() throws Exception {
        search("Atlantis");
        assertEquals(screen.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, screen.map.getCameraPosition().target.latitude, 0.0);
    }
}
