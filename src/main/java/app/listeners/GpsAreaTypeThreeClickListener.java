/*
 * Handles the terrain map-type button. It restyles all four type buttons so that only terrain is
 * selected, switches the map to terrain when one exists, and saves the choice. It uses the same
 * hybridText, terrainText, normalText, satelliteText, googleMap, mapType and prefsEditor fields as
 * the hybrid listener. Both listeners store under TYPE_MAP3, so the last button clicked is the
 * value saved.
 */
package app.listeners;

import android.view.View;
import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;
import app.style.AppUtils;

/**
 * Marks terrain as the selected map type on the GPS area screen. Only the terrain button gets the
 * selected look.
 */
public class GpsAreaTypeThreeClickListener implements View.OnClickListener {

    /**
     * The activity whose views, map and preference editor each click updates.
     */
    public final GPSAreaActivity activity;

    public GpsAreaTypeThreeClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every button is restyled, so no earlier highlight remains.
        activity.hybridText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.hybridText);
        // For terrain the text is set before the background, the reverse of the other buttons. The
        // final look is the same either way.
        AppUtils.setGpsAreaText(activity, R.color.white, activity.terrainText);
        activity.terrainText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.normalText);
        activity.normalText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.satelliteText);
        activity.satelliteText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));

        // map type 3: terrain
        if (activity.googleMap != null) {
            activity.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }

        // mapType is updated whether or not googleMap exists yet. commit() writes before onClick
        // returns.
        activity.mapType = GoogleMap.MAP_TYPE_TERRAIN;
        // Writes the constant directly rather than mapType. At this point both hold the same
        // value.
        activity.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_TERRAIN);
        activity.prefsEditor.commit();
    }
}
