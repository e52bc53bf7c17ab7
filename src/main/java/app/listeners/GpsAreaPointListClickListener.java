/*
 * Opens PointListActivity from the GPS area screen for a result. The activity reference is used
 * only to build the intent and to launch it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.PointListActivity;

/**
 * Opens the point list for a result.
 */
public class GpsAreaPointListClickListener implements View.OnClickListener {

    private final GPSAreaActivity activity;

    public GpsAreaPointListClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The intent carries no extras, so the list screen gets no data from this call.
        final Intent intent = new Intent(activity, PointListActivity.class);
        // The result comes back to GPSAreaActivity.onActivityResult with request code 201.
        activity.startActivityForResult(intent, 201);
    }
}
