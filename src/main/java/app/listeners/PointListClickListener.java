/*
 * Opens the point list screen on a click and starts it for a result, so Android returns its
 * outcome to the map activity under request code 201.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.PointListActivity;

public class PointListClickListener implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public PointListClickListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, PointListActivity.class);
        // The activity, not this listener, receives the result, so any handling for 201 must live
        // there.
        activity.startActivityForResult(intent, 201);

    }
}
