package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

/**
 * Logs the cancel under the "GPS" tag. Nothing else in the activity changes.
 */
public class LocationSettingsCanceledListener implements d.c.b.a.m.c_2 {

    public final MapAddCoordinateActivity activity;

    public LocationSettingsCanceledListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
