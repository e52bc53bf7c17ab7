package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;
import app.style.AppUtils;

/**
 * Marks normal as the selected map type on the GPS distance screen, following the same steps as
 * the other map-type listeners but with value 1.
 */
public class MapType1GpsDistanceClickListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public MapType1GpsDistanceClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every button is reset, so the highlight ends on the normal button whatever the earlier
        // state was.
        activity.hybridButton.setBackground(c.h.e.a.d(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsDistanceMapTextColor(activity, R.color.black_color, activity.hybridButton);
        AppUtils.setGpsDistanceMapTextColor(activity, R.color.black_color, activity.terrainButton);
        activity.terrainButton.setBackground(c.h.e.a.d(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsDistanceMapTextColor(activity, R.color.white, activity.normalButton);
        activity.normalButton.setBackground(c.h.e.a.d(activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setGpsDistanceMapTextColor(activity, R.color.black_color, activity.satelliteButton);
        activity.satelliteButton.setBackground(c.h.e.a.d(activity.getApplicationContext(), R.drawable.reg_normal_btn));

        // map type 1: normal
        if (activity.googleMap != null) {
            activity.googleMap.k(1);
        }

        // This is set even when googleMap is null. It is written under the same "TYPE_MAP3" key
        // the other map-type listeners use.
        activity.mapType = 1;
        activity.prefsEditor.putInt("TYPE_MAP3", 1);
        activity.prefsEditor.commit();
    }
}
