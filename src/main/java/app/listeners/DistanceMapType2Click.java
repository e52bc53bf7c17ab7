/*
 * Click handler that switches a Map4DistanceMapActivity to the satellite map type. It resets the
 * hybrid, terrain and normal labels to the unselected style and marks the satellite label as
 * selected. It then applies the type to the map when the map exists, and saves it to preferences.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.style.AppUtils;
import com.google.android.gms.maps.GoogleMap;
import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

public class DistanceMapType2Click implements View.OnClickListener{
    public final Map4DistanceMapActivity activity;


    public DistanceMapType2Click(Map4DistanceMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Each unselected label gets black text and the reg_normal_btn background, so a label
        // highlighted by another handler loses its highlight.
        this.activity.hybridLabel.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.reg_normal_btn));
        AppUtils.setMap4DistanceText(this.activity,R.color.black_color,this.activity.hybridLabel);

        AppUtils.setMap4DistanceText(this.activity, R.color.black_color, this.activity.terrainLabel);
        this.activity.terrainLabel.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.reg_normal_btn));

        AppUtils.setMap4DistanceText(this.activity,R.color.black_color,this.activity.normalLabel);
        this.activity.normalLabel.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.reg_normal_btn));

        // Satellite is the only label given white text and the rec_btn_selected background.
        AppUtils.setMap4DistanceText(this.activity,R.color.white,this.activity.satelliteLabel);
        this.activity.satelliteLabel.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(),R.drawable.rec_btn_selected));

        // A null googleMap skips only the visible change; mapType and the saved preference are
        // still updated.
        if(this.activity.googleMap != null)
            this.activity.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        this.activity.mapType = GoogleMap.MAP_TYPE_SATELLITE;
        // Written under TYPE_MAP3 and committed synchronously, replacing any earlier stored type.
        this.activity.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_SATELLITE);
        this.activity.prefsEditor.commit();
    }
}
