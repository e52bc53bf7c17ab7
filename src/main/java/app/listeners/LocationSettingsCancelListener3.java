package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map3;

public class LocationSettingsCancelListener3 implements com.google.android.gms.tasks.OnCanceledListener {

    public final Map3 map;

    public LocationSettingsCancelListener3(Map3 map) {
        this.map = map;
    }

    @Override
    public void onCanceled() {
        // Only logs the cancellation. Nothing on map is changed.
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
