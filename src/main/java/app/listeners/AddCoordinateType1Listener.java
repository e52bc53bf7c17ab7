/*
 * Switches the map to normal mode. It gives the normal button the selected background and white
 * text, and resets the hybrid, terrain and satellite buttons to the unselected background with
 * black text. It then changes the activity's map, if the map exists, and stores the chosen type in
 * the activity's mapType field and in preferences under "TYPE_MAP3".
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

public class AddCoordinateType1Listener implements View.OnClickListener{
    public final MapAddCoordinateActivity activity;

    public AddCoordinateType1Listener(MapAddCoordinateActivity activity){

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hybridButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.hybridButton);
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.terrainButton);
        activity.terrainButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setCoordinateText(activity,R.color.white,activity.normalButton);
        activity.normalButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setCoordinateText(activity,R.color.black_color,activity.satelliteButton);
        activity.satelliteButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        // The map may not exist yet, so it is changed only when present, while the field and the
        // preference below are updated either way.
        if (activity.map != null) {
            activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        activity.mapType = GoogleMap.MAP_TYPE_NORMAL;
        activity.prefsEditor.putInt("TYPE_MAP3", activity.mapType);
        // commit() writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        activity.prefsEditor.commit();
    }
}
