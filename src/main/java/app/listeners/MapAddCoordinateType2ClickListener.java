/*
 * Selects the satellite map type on click. The satellite button gets the selected background and
 * white text, and the normal, terrain and hybrid buttons are reset to the plain background with
 * black text. The type is then applied to the map, kept in the activity's mapType field and stored
 * under the TYPE_MAP3 preference.
 */
package app.listeners;

import android.view.View;
import androidx.core.content.ContextCompat;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Listener to switch the map to type 2 and store the choice
 */
public class MapAddCoordinateType2ClickListener implements View.OnClickListener
{
    private final MapAddCoordinateActivity activity;
    public MapAddCoordinateType2ClickListener(MapAddCoordinateActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.normalButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.normalButton);

        AppUtils.setCoordinateText(activity,R.color.black_color,activity.terrainButton);

        activity.terrainButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.hybridButton);

        activity.hybridButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        // Satellite is the only button with white text and rec_btn_selected, which marks it as the
        // current choice.
        AppUtils.setCoordinateText(activity,R.color.white,activity.satelliteButton);

        activity.satelliteButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.rec_btn_selected));

        // The map may still be null here. mapType and the preference are updated either way, so
        // the choice is recorded even when no map can show it yet.
        if(activity.map != null) activity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        activity.mapType = GoogleMap.MAP_TYPE_SATELLITE;
        activity.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_SATELLITE);
        // The putInt only takes effect in the stored preferences once commit() runs on the editor.
        activity.prefsEditor.commit();

    }
}
