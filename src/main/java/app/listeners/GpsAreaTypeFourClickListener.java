/*
 * Handles the hybrid map-type button. It gives hybridText the selected drawable and white text,
 * resets the terrain, normal and satellite buttons, applies hybrid to the map if one exists, and
 * saves the choice. The value goes into activity.mapType and into preferences under TYPE_MAP3
 * through the activity's shared prefsEditor. GpsAreaTypeThreeClickListener writes the same key, so
 * the last button clicked is the value saved.
 */
package app.listeners;

import androidx.core.content.ContextCompat;

import android.view.View;

import app.style.AppUtils;

import com.google.android.gms.maps.GoogleMap;
import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Selects the first map type button in GPSAreaActivity and stores type 4.
 */
public class GpsAreaTypeFourClickListener implements View.OnClickListener {

    private final GPSAreaActivity activity;

    public GpsAreaTypeFourClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first button gets the selected background and white text; the other three are reset
        // to the normal look.
        activity.hybridText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setGpsAreaText(activity, R.color.white, activity.hybridText);

        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.terrainText);
        activity.terrainText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));

        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.normalText);
        activity.normalText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));

        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.satelliteText);
        activity.satelliteText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        // With no map yet, only the stored value changes. mapType and TYPE_MAP3 are updated either
        // way.
        if (activity.googleMap != null) {
            activity.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
        activity.mapType = GoogleMap.MAP_TYPE_HYBRID;
        // Writes mapType rather than the constant, so the stored preference always matches the
        // field just set.
        activity.prefsEditor.putInt("TYPE_MAP3", activity.mapType);
        // commit is synchronous, so the value is written before the click returns.
        activity.prefsEditor.commit();
    }
}
