package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

import d.c.b.a.m.c_2;

public class LocationSettingsCancelListener implements c_2 {
    public final GPSAreaActivity activity;

    public LocationSettingsCancelListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    // Called when the location settings check is canceled
    @Override
    public void a() {
        // Only logs under tag "GPS". The activity is not touched, so the screen stays as it was.
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
