package app.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTaskTest.NamedPlaces.class)
public class SearchTaskTest {

    /**
     * Answers the host Geocoder's name lookup from a list (Robolectric's ShadowGeocoder feeds only
     * the listener form of it on this SDK).
     */
    @Implements(Geocoder.class)
    public static class NamedPlaces {
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address a : places) {
                if (a.getFeatureName().equalsIgnoreCase(name) && found.size() < maxResults) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    private Map3 screen;

    @Before
    public void setUp() throws Exception {
        Address paris = new Address(Locale.US);
        paris.setFeatureName("Paris");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        NamedPlaces.places.clear();
        NamedPlaces.places.add(paris);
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
