/*
 * Receives the successful result of a location settings check for Map4GPSDistanceMapActivity and
 * casts it to LocationSettingsResponse. A result of any other type would throw ClassCastException.
 */
package app.listeners;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public  class  Map4GpsLocationSuccessListener implements OnSuccessListener
{
    private final Map4GPSDistanceMapActivity activity;
    public  Map4GpsLocationSuccessListener(Map4GPSDistanceMapActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onSuccess(Object result) {
        com.google.android.gms.location.LocationSettingsResponse response = (com.google.android.gms.location.LocationSettingsResponse)result;

    }
}
