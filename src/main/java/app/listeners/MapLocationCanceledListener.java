/*
 * Logs an error under the GPS tag when the location settings check for Map is canceled, and takes
 * no other action.
 */
package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map;

public class  MapLocationCanceledListener implements com.google.android.gms.tasks.OnCanceledListener
{
    private final Map map;
    public MapLocationCanceledListener(Map map)
    {
        this.map=map;
    }
    @Override
    public void onCanceled()
    {
            Log.e("GPS","checkLocationSettings -> onCanceled");
        }

}
