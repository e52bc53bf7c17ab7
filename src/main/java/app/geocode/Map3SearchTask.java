/*
 * Searches for a place name with Geocoder on AsyncTask's background thread. Back on the UI thread,
 * it animates the Map3 activity's map to the first match or shows a no_location_found toast.
 */
package app.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class Map3SearchTask extends AsyncTask {
    public final Map3 activity;

    public Map3SearchTask(Map3 activity) {
        this.activity = activity;
    }

    /**
     * Asks for at most one Address. On IOException the stack trace is printed and null is
     * returned, the same as when no match exists.
     */
    @Override
    public Object doInBackground(Object[] params) {
        // The first parameter is the search text, passed alone or in a String[].
        String[] strings = { (String) params[0] };
        Address address = null;
        try {
            List<Address> addresses = new Geocoder(this.activity.getApplicationContext()).getFromLocationName(strings[0], 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }

    @Override
    public void onPostExecute(Object o) {
        Address result_address = (Address)o;

        // onPostExecute runs on the UI thread, so the Toast and the camera animation are made
        // there. A null result, from either no match or a failed lookup, takes the toast branch.
        if (result_address == null) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.no_location_found, Toast.LENGTH_SHORT).show();
        } else {
            // Uses at least 10. A larger current value from getCameraPosition().zoom is kept, for example 15 stays
            // 15.
            this.activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result_address.getLatitude(), result_address.getLongitude()), Math.max(10.0F, this.activity.map.getCameraPosition().zoom)));
        }
    }
}
