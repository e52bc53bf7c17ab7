/*
 * Click handler for the hybrid button in the distance map's map-type chooser. It restyles the four
 * type buttons so that only hybrid looks selected, and switches the map to hybrid when the map
 * exists. It then stores the choice both in the activity's mapType field and in preferences.
 */
package app.listeners;

import android.view.View;
import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;
import app.style.AppUtils;

/**
 * Marks hybrid as the selected map type on the distance map screen and saves the choice under
 * "TYPE_MAP3".
 */
public class DistanceMapType4Click implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public DistanceMapType4Click(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All four buttons are restyled, not just the one that was selected before. Exactly one
        // ends up with the selected background and white text.
        activity.hybridLabel.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setMap4DistanceText(activity, R.color.white, activity.hybridLabel);
        AppUtils.setMap4DistanceText(activity, R.color.black_color, activity.terrainLabel);
        activity.terrainLabel.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setMap4DistanceText(activity, R.color.black_color, activity.normalLabel);
        activity.normalLabel.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setMap4DistanceText(activity, R.color.black_color, activity.satelliteLabel);
        activity.satelliteLabel.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        // map type 4: hybrid
        if (activity.googleMap != null) {
            activity.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
        // The choice is recorded even while googleMap is still null. commit() writes
        // synchronously.
        activity.mapType = GoogleMap.MAP_TYPE_HYBRID;
        // Stores the int constant MAP_TYPE_HYBRID; a reader must use the same "TYPE_MAP3" key to
        // get it back.
        activity.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_HYBRID);
        activity.prefsEditor.commit();
    }
}
