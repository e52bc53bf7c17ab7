package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map2;

/**
 * Cancel callback for the Map2 location settings check; cancellation is only logged.
 */
public class LocationCanceledListener2 implements d.c.b.a.m.c_2 {

    private final Map2 activity;

    public LocationCanceledListener2(Map2 activity)  {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
