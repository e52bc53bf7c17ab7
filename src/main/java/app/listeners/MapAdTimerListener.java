/*
 * Ad listener that retries a failed ad load on the map screen after a delay, guarded by the map's
 * adTimerArmed flag so that only one retry is scheduled per arming.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.ralrovio.gpsareameasure.Map;

public class MapAdTimerListener extends com.google.android.gms.ads.AdListener {

    public final Map map;

    public MapAdTimerListener(Map map) {
        this.map = map;
    }

    // After a failed load, requests a new ad five seconds later
    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        // Failures while the flag is false schedule nothing, so a retry happens only after other
        // code sets the flag again.
        if(map.adTimerArmed) {
            // Runs for 5000 ms with 1000 ms ticks; the ticks are ignored and only onFinish
            // matters.
            map.adTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // isnt needed
                }

                @Override
                public void onFinish() {
                    // The flag is cleared before reloading, so if that reload also fails no
                    // further retry is scheduled by this listener.
                    map.adTimerArmed = false;
                    map.adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    if (map.adTimer != null) {
                        try {
                            map.adTimer.cancel();
                            map.adTimer = null;
                        } catch (Exception e) {
                        }
                    }
                }
            }.start();
        }
    }
}
