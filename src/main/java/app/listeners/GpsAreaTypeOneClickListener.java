/*
 * Selects the normal map type on GPSAreaActivity. The normal button gets white text on
 * rec_btn_selected, while the hybrid, terrain and satellite buttons get black_color text on
 * reg_normal_btn. The choice is then applied to the map and saved.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.style.AppUtils;

import com.google.android.gms.maps.GoogleMap;
import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

public class GpsAreaTypeOneClickListener implements View.OnClickListener {
    public final GPSAreaActivity activity;
    public GpsAreaTypeOneClickListener(GPSAreaActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.hybridText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.hybridText);
        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.terrainText);
        activity.terrainText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsAreaText(activity, R.color.white, activity.normalText);
        activity.normalText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setGpsAreaText(activity, R.color.black_color, activity.satelliteText);
        activity.satelliteText.setBackground(ContextCompat.getDrawable(
                activity.getApplicationContext(), R.drawable.reg_normal_btn));

        // The map is updated only when googleMap is present, but mapType and the stored preference
        // below are set either way, so a null map still leaves normal as the saved choice.
        if (activity.googleMap != null) {
            activity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        activity.mapType = GoogleMap.MAP_TYPE_NORMAL;

        // The choice is stored under TYPE_MAP3. Because commit writes synchronously before
        // returning, the value is saved by the time the click has been handled.
        activity.prefsEditor.putInt("TYPE_MAP3", activity.mapType);
        activity.prefsEditor.commit();
    }
}
