/*
 * Restyles Map2's four map type entries so that only hybrid looks selected. When a map exists, it
 * also switches the map to hybrid and stores the constant under "TYPE_MAP3". Everything runs
 * against the Map2 given to the constructor: its entry views, map, mapType and prefsEditor.
 * Map2Type3Listener does the same with hybrid and terrain swapped, while Map2Type4DialogListener
 * stores hybrid under "TYPE_MAP" and closes a dialog.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Marks the hybrid entry as selected, with a white icon and label on the selected background. The
 * other three entries are reset to black on the plain background.
 */
public class Map2Type4Listener implements View.OnClickListener{

    /**
     * Every view, the map and the editor are read through this reference on each click, so Map2
     * must set them up before the first click.
     */
    public final Map2 activity;
    public Map2Type4Listener(Map2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hybridLayout.setBackground(ContextCompat.getDrawable(this.activity,R.drawable.rec_btn_selected));
        this.activity.hybridIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.white));
        this.activity.hybridLabel.setTextColor(ContextCompat.getColor(this.activity,R.color.white));

        // Terrain is reset here because it is the entry that Map2Type3Listener marks as selected.
        this.activity.terrainLayout.setBackground(ContextCompat.getDrawable(this.activity,R.drawable.rec_btn));
        this.activity.terrainIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.black_color));
        this.activity.terrainLabel.setTextColor(ContextCompat.getColor(this.activity,R.color.black_color));

        this.activity.normalLayout.setBackground(ContextCompat.getDrawable(this.activity,R.drawable.rec_btn));
        this.activity.normalIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.black_color));
        this.activity.normalLabel.setTextColor(ContextCompat.getColor(this.activity,R.color.black_color));

        this.activity.satelliteLayout.setBackground(ContextCompat.getDrawable(this.activity,R.drawable.rec_btn));
        this.activity.satelliteIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.black_color));
        this.activity.satelliteLabel.setTextColor(ContextCompat.getColor(this.activity,R.color.black_color));

        // The entries are restyled regardless, but mapType and the preference change only when the
        // map exists. The Distance listeners do this differently and always save.
        if(this.activity.map != null) {
            // mapType receives 4, the hybrid constant, before putInt reads it back as the saved
            // value.
            this.activity.mapType = GoogleMap.MAP_TYPE_HYBRID;
            this.activity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            // Saved under "TYPE_MAP3". commit writes synchronously.
            this.activity.prefsEditor.putInt("TYPE_MAP3",this.activity.mapType);
            this.activity.prefsEditor.commit();
        }
    }
}
