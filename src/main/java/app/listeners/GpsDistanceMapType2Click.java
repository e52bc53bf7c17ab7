/*
 * Click handler that switches a Map4GPSDistanceMapActivity to the satellite map type. It works
 * like the distance-map handlers but uses this activity's *Text views, setGpsDistanceText and its
 * map field. It restyles the labels, applies the type when the map exists, and saves the choice to
 * preferences.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.style.AppUtils;
import com.google.android.gms.maps.GoogleMap;
import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

public class GpsDistanceMapType2Click implements View.OnClickListener{
    public final Map4GPSDistanceMapActivity activity;


    public GpsDistanceMapType2Click(Map4GPSDistanceMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The hybrid, terrain and normal views are reset to black text on reg_normal_btn.
        this.activity.hybridText.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.reg_normal_btn));
        AppUtils.setGpsDistanceText(this.activity,R.color.black_color,this.activity.hybridText);

        AppUtils.setGpsDistanceText(this.activity, R.color.black_color, this.activity.terrainText);
        this.activity.terrainText.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.reg_normal_btn));

        AppUtils.setGpsDistanceText(this.activity,R.color.black_color,this.activity.normalText);
        this.activity.normalText.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.reg_normal_btn));

        // Only the satellite view gets white text and the rec_btn_selected background.
        AppUtils.setGpsDistanceText(this.activity,R.color.white,this.activity.satelliteText);
        this.activity.satelliteText.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.rec_btn_selected));

        // If map is still null, the type is only remembered in mapType and the preferences.
        if(this.activity.map != null)
            this.activity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        this.activity.mapType = GoogleMap.MAP_TYPE_SATELLITE;
        // Saved under TYPE_MAP3 in this activity's preferences editor and committed synchronously.
        this.activity.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_SATELLITE);
        this.activity.prefsEditor.commit();
    }
}
