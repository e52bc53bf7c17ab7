/*
 * Success listener for a location settings request, holding the Map3 it was created for.
 */
package app.listeners;

import com.ralrovio.gpsareameasure.Map3;
import com.google.android.gms.tasks.OnSuccessListener;

public class Map3ResultListener implements OnSuccessListener {

    public final Map3 map;

    public Map3ResultListener(Map3 map){
        this.map = map;
    }

    @Override
    public void onSuccess(Object result) {
        // The untyped result is cast to LocationSettingsResponse and kept in a local; no further
        // action is taken on success.
        com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse = (com.google.android.gms.location.LocationSettingsResponse) result;
    }
}
