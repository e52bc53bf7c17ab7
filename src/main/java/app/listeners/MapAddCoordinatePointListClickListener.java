/*
 * Click handler that opens PointListActivity from the add-coordinate screen and waits for its
 * result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.PointListActivity;

/**
 * Opens the point list screen from the coordinate screen.
 */
public class MapAddCoordinatePointListClickListener implements View.OnClickListener {

    public final MapAddCoordinateActivity activity;

    public MapAddCoordinatePointListClickListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An explicit intent with no extras, so the list screen gets no data from this click.
        Intent intent = new Intent(activity, PointListActivity.class);
        // Request code 201 identifies this result when it returns to the activity.
        activity.startActivityForResult(intent, 201);
    }
}
