/*
 * Click handler for the hybrid map-type button on Map4GPSDistanceMapActivity. It restyles the four
 * buttons, sets GoogleMap.MAP_TYPE_HYBRID on the map if one exists, stores that type in the
 * activity's mapType field, and persists it with prefsEditor. The stored value is read back from
 * mapType, so mapType must be assigned before putInt runs.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.style.AppUtils;

import com.google.android.gms.maps.GoogleMap;
import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Selects map type 4: the hybrid button is highlighted and the terrain, normal and satellite
 * buttons are reset.
 */
public class GpsDistanceMapType4Click implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;
    public GpsDistanceMapType4Click(Map4GPSDistanceMapActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // Drawables come from the application context. Only hybrid gets the selected drawable and
        // white text; the other three get reg_normal_btn and black_color.
        activity.hybridText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setGpsDistanceText(activity, R.color.white, activity.hybridText);
        AppUtils.setGpsDistanceText(activity, R.color.black_color, activity.terrainText);
        activity.terrainText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsDistanceText(activity, R.color.black_color, activity.normalText);
        activity.normalText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsDistanceText(activity, R.color.black_color, activity.satelliteText);
        activity.satelliteText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.reg_normal_btn));

        // The map may not exist yet. The type and the preference are still saved through
        // prefsEditor under "TYPE_MAP3".
        if (activity.map != null) {
            activity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
        activity.mapType = GoogleMap.MAP_TYPE_HYBRID;

        activity.prefsEditor.putInt("TYPE_MAP3", activity.mapType);
        // commit saves synchronously, and its boolean result is not checked.
        activity.prefsEditor.commit();
    }
}
