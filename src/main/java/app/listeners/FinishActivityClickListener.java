package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map3;

/**
 * Closes this activity, going through the interstitial manager first when enabled.
 */
public class FinishActivityClickListener implements View.OnClickListener {
    /**
     * Finishes the activity, going through InterstitialManager when adReady is set.
     */
    private final Map3 map;

    public FinishActivityClickListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(final View view) {
        if (!map.adReady) {
            map.finish();
        } else {
            // On this path, finish() runs here only from onAdUnavailable.
            InterstitialManager.getInstance().show(new InterstitialManager.AdDismissListener() {
                @Override
                public void onAdUnavailable() {
                    map.finish();
                }
            }, map);
        }
    }
}
