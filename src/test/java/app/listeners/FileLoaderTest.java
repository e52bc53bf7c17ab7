/*
 * Checks that DistanceMapPointFileLoader.loadCoordinates leaves the activity's pointStack as it
 * was when the file URI cannot be opened. The one point pushed beforehand must still be the only
 * one afterwards, so a failed load neither clears the stack nor adds to it.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

    @Test
    public void fileThatCannotBeOpenedLeavesTheTraceAsItWas() {
        Map4DistanceMapActivity screen = Robolectric.buildActivity(Map4DistanceMapActivity.class).get();
        screen.pointStack.push(new LatLng(1, 2));
        DistanceMapPointFileLoader.loadCoordinates(Uri.fromFile(new File("/no/such/dir/trace.csv")), screen);
        assertEquals(1, screen.pointStack.size());
    }
}
