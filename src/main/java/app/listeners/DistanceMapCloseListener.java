/*
 * Click handler that calls finish on the Map4DistanceMapActivity it holds, so tapping the attached
 * view closes that screen.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

public class DistanceMapCloseListener implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public DistanceMapCloseListener(Map4DistanceMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        this.activity.finish();
    }
}
