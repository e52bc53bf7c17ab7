package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

/**
 * Cancel callback that only logs. a() never reads the activity field.
 */
public class LocationCanceledListener implements d.c.b.a.m.c_2 {

    public final Map4DistanceMapActivity activity;

    public LocationCanceledListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
