/*
 * Click handler for the hybrid button of the Map screen's map-type picker. It first restyles the
 * four buttons: hybrid gets the selected background with a white icon and label, while satellite,
 * normal and terrain get the plain background in black. Then, only if the GoogleMap exists, it
 * switches the map to the hybrid type and saves that type under TYPE_MAP3. The restyle runs even
 * when there is no map, so the picker can show hybrid while the map type stays unchanged.
 */
package app.listeners;

import androidx.core.content.ContextCompat;

import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Selects the hybrid button in Map and resets normal, satellite and terrain to the unselected
 * look.
 */
public class MapTypeFourClickListener implements View.OnClickListener {

    private final Map activity;

    public MapTypeFourClickListener(Map activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The selected button has a highlighted background with a white icon and label, and the
        // others use rec_btn with black.
        activity.hybridLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.rec_btn_selected));
        // setColorFilter tints the whole icon with the colour resolved from resources for this
        // activity.
        activity.hybridIcon.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        activity.hybridLabel.setTextColor(ContextCompat.getColor(activity, R.color.white));

        activity.satelliteLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.rec_btn));
        activity.satelliteIcon.setColorFilter(ContextCompat.getColor(activity, R.color.black_color));
        activity.satelliteLabel.setTextColor(ContextCompat.getColor(activity, R.color.black_color));

        activity.normalLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.rec_btn));
        activity.normalIcon.setColorFilter(ContextCompat.getColor(activity, R.color.black_color));
        activity.normalLabel.setTextColor(ContextCompat.getColor(activity, R.color.black_color));

        activity.terrainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.rec_btn));
        activity.terrainIcon.setColorFilter(ContextCompat.getColor(activity, R.color.black_color));
        activity.terrainLabel.setTextColor(ContextCompat.getColor(activity, R.color.black_color));

        // Unlike GpsAreaTypeFourClickListener, mapType and the stored value change only when the map
        // exists; otherwise they keep their old values.
        if (activity.googleMap != null) {
            activity.mapType = GoogleMap.MAP_TYPE_HYBRID;
            // mapType is assigned first and then passed on, so the field and the live map agree
            // once this block has run.
            activity.googleMap.setMapType(activity.mapType);
            // TYPE_MAP3 is also the key used by the satellite button, so the last type button
            // pressed decides the stored value.
            activity.prefsEditor.putInt("TYPE_MAP3", activity.mapType);
            // commit writes the preference synchronously and returns only after the write.
            activity.prefsEditor.commit();
        }
    }
}
