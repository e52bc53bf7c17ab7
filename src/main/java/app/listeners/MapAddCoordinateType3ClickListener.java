/*
 * Selects the terrain map type on click. The terrain button gets the selected background and white
 * text, and the normal, hybrid and satellite buttons go back to the plain background with black
 * text. The type is then applied to the map, kept in the activity's mapType field and stored under
 * the TYPE_MAP3 preference.
 */
package app.listeners;

import android.view.View;
import androidx.core.content.ContextCompat;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * LISTENER: Switch the map to type 3 and store the choice.
 *
 */
public class MapAddCoordinateType3ClickListener implements View.OnClickListener
{
    private final MapAddCoordinateActivity activity;
    public MapAddCoordinateType3ClickListener(MapAddCoordinateActivity activity)
    {
        this.activity=activity;
    }
    public void onClick(View v) {
        activity.normalButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.normalButton);

        // Terrain is the only button with white text and rec_btn_selected, which marks it as the
        // current choice.
        AppUtils.setCoordinateText(activity,R.color.white,activity.terrainButton);

        activity.terrainButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.hybridButton);

        activity.hybridButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.satelliteButton);

        activity.satelliteButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));

        // The map may still be null here. mapType and the preference are updated either way, so
        // the choice is recorded even before a map exists.
        if(activity.map != null) activity.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        activity.mapType = GoogleMap.MAP_TYPE_TERRAIN;
        activity.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_TERRAIN);
        // The putInt only takes effect in the stored preferences once commit() runs on the editor.
        activity.prefsEditor.commit();
    }
}
