/*
 * Computes elevation gain and loss for the trace points, then hands the display update to a
 * handler. The outer run writes the shared map.elevationResult field and only then posts
 * ResultRunnable. The inner runnable reads that same field, so it always sees the value just
 * computed.
 */
package app.listeners;

import android.os.Handler;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.Map2;

/**
 * run() computes the elevation result from the trace points, then posts ResultRunnable to the
 * given handler so the views are updated on that handler's thread.
 */
public class Map2RefreshRunnable implements Runnable {

    public final Handler handler;
    public final Map2 map;

    public Map2RefreshRunnable(Map2 map, Handler handler) {
        this.map = map;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The result is kept in the activity field rather than passed along. ResultRunnable reads
        // it from there and treats null as a failed computation.
        map.elevationResult = MapUtils.computeElevationGainLoss(map.elevationView, map.tracePoints);
        // Posting moves the display work onto the handler's thread, whatever thread ran this
        // computation.
        this.handler.post(new ResultRunnable());
    }

    public class ResultRunnable implements Runnable {

        @Override
        public void run() {
            // The screen may be closing by the time the result is handled. In that case nothing is
            // shown.
            if (map.isFinishing()) {
                return;
            }
            // A null result switches the screen back to distance mode. Otherwise the display and
            // the elevation view are redrawn.
            if (map.elevationResult == null) {
                app.util.MeasureUtils.errorToast(map).show();
                Map2.setMeasureMode(map, Map.MeasureMode.DISTANCE);
            } else {
                map.updateDisplay();
                map.elevationView.invalidate();
            }
        }
    }
}
