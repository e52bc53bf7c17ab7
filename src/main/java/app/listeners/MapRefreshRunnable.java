package app.listeners;

import android.os.Handler;

import c.v.y;

import com.ralrovio.gpsareameasure.Map;

/**
 * Computes the elevation result on the calling thread, then posts the view update through
 * uiHandler.
 */
public class MapRefreshRunnable implements Runnable {

    public final Map activity;
    public final Handler uiHandler;

    public MapRefreshRunnable(Map map, Handler handler) {

        this.activity = map;
        this.uiHandler = handler;
    }

    @Override
    public void run() {

        activity.elevationResult = MapUtils.computeElevationGainLoss(activity.elevationView, activity.points);

        this.uiHandler.post(new MapUpdateRunnable());
    }

    public class MapUpdateRunnable implements Runnable {

        @Override
        public void run() {

            // All view work is skipped if the activity is finishing when the post runs.
            if (!activity.isFinishing()) {

                // A null result falls back to distance mode after showing what y.u returns.
                if (activity.elevationResult == null) {

                    y.u(activity).show();
                    Map.setMeasureMode(activity, Map.MeasureMode.DISTANCE);
                } else {
                    activity.updateDisplay();
                    activity.elevationView.invalidate();
                }
            }
        }
    }
}
