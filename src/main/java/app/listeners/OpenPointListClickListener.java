/*
 * Opens PointListActivity from the GPS distance map with request code 201, so the activity's
 * result handling can tell this result apart from others.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.PointListActivity;

public class OpenPointListClickListener implements View.OnClickListener {
    private final Map4GPSDistanceMapActivity activity;

    public OpenPointListClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View viewObject) {
        Intent intent = new Intent(activity, PointListActivity.class);
        activity.startActivityForResult(intent, 201);
    }
}
