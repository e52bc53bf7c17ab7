package app.listeners;

import com.ralrovio.gpsareameasure.Map2;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success callback for Map2. A result other than LocationSettingsResponse throws ClassCastException.
 */
public class Map2SuccessListener implements OnSuccessListener {
    public final Map2 activity;
    public Map2SuccessListener(Map2 activity){
        this.activity= activity;
    }
    @Override
    public void onSuccess(Object result) {
        // The result is only cast; nothing else is done with it.
        LocationSettingsResponse response = (LocationSettingsResponse) result;
    }
}
