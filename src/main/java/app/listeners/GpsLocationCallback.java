package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

/**
 * Despite its name, this class only handles c(...), where it hides the activity's adView.
 */
public class GpsLocationCallback extends d.c.b.a.a.c_2 {

    public final Map4GPSDistanceMapActivity activity;

    public GpsLocationCallback(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(d.c.b.a.a.l adError) {
        // GONE frees the ad's space in the layout. adError is not inspected.
        activity.adView.setVisibility(View.GONE);
    }
}
