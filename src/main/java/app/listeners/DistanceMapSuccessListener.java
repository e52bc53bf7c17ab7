package app.listeners;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success callback for the distance screen. Any result that is not a LocationSettingsResponse throws
 * ClassCastException.
 */
public class DistanceMapSuccessListener implements OnSuccessListener {
    public final Map4DistanceMapActivity activity;
    public DistanceMapSuccessListener(Map4DistanceMapActivity map4DistanceMapActivity){
        this.activity=map4DistanceMapActivity;
    }
    @Override
    public void onSuccess(Object result) {
        // The result is only cast; nothing else is done with it.
        LocationSettingsResponse response = (LocationSettingsResponse) result;
    }
}
