/*
 * Receives a task's success callback with an untyped result and ignores it, though it keeps the
 * activity it was built with.
 */
package app.listeners;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

public class LocationResultListener implements com.google.android.gms.tasks.OnSuccessListener {

    public final GPSAreaActivity activity;

    public LocationResultListener(GPSAreaActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Nothing to do on success.
    }
}
