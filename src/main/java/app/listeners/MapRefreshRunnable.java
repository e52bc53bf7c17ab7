/*
 * Refreshes elevation data for a Map activity in two steps. run computes gain and loss on the
 * calling thread and stores it in elevationResult. It then posts MapUpdateRunnable to uiHandler,
 * which reads that field and updates the screen.
 */
package app.listeners;

import android.os.Handler;

import app.util.MeasureUtils;

import com.ralrovio.gpsareameasure.Map;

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

            // Once the activity is finishing, the step does nothing at all, so neither the toast
            // nor the mode change reaches a closing screen.
            if (!activity.isFinishing()) {

                // A null result falls back to distance mode after showing MeasureUtils.errorToast.
                if (activity.elevationResult == null) {

                    MeasureUtils.errorToast(activity).show();
                    Map.setMeasureMode(activity, Map.MeasureMode.DISTANCE);
                } else {
                    activity.updateDisplay();
                    activity.elevationView.invalidate();
                }
            }
        }
    }
}
