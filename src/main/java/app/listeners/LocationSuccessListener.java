package app.listeners;

import com.ralrovio.gpsareameasure.Map;

/**
 * Success callback for Map that takes no action. obj is ignored.
 */
public class LocationSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {

    public final Map map;

    public LocationSuccessListener(Map map) {
        this.map = map;
    }

    @Override
    public void onSuccess(Object obj) {
        // Nothing to do once the location settings are satisfied
    }
}
