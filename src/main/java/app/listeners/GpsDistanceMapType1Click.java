/*
 * Click handler for the normal map-type button. It restyles the four map-type buttons so only
 * normal carries rec_btn_selected and white text, and applies GoogleMap.MAP_TYPE_NORMAL to the
 * activity's map when one exists. It records the choice both in the activity's mapType field and
 * through its shared preferences editor. The activity must have set prefsEditor and the four
 * button views before the click.
 */
package app.listeners;

import android.view.View;
import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;
import app.style.AppUtils;

/**
 * Marks normal as the selected map type on the GPS distance screen, following the same steps as
 * the other map-type listeners but with value 1.
 */
public class GpsDistanceMapType1Click implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceMapType1Click(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every button is reset, so the highlight ends on the normal button whatever the earlier
        // state was.
        activity.hybridText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        // Each button gets both a text colour and a background. Dropping either one would leave a
        // stale highlight from the previous choice.
        AppUtils.setGpsDistanceText(activity, R.color.black_color, activity.hybridText);
        AppUtils.setGpsDistanceText(activity, R.color.black_color, activity.terrainText);
        activity.terrainText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));
        AppUtils.setGpsDistanceText(activity, R.color.white, activity.normalText);
        activity.normalText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.rec_btn_selected));
        AppUtils.setGpsDistanceText(activity, R.color.black_color, activity.satelliteText);
        activity.satelliteText.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.reg_normal_btn));

        // map type 1: normal
        if (activity.map != null) {
            activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        // This is set even when map is null. It is written under the same "TYPE_MAP3" key
        // the other map-type listeners use.
        activity.mapType = GoogleMap.MAP_TYPE_NORMAL;
        activity.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_NORMAL);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        activity.prefsEditor.commit();
    }
}
