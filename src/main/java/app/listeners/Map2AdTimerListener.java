/*
 * Retries a failed banner ad load once: it waits five seconds, then requests a new ad. Map2 holds
 * the shared state. adTimerArmed decides whether a failure schedules a retry, and adTimer holds
 * the pending countdown.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.ralrovio.gpsareameasure.Map2;

/**
 * While adTimerArmed is set, each call to onAdFailedToLoad starts a 5-second timer.
 */
public class Map2AdTimerListener extends com.google.android.gms.ads.AdListener {
    final Map2 map;
    public Map2AdTimerListener(Map2 map) {
        super();
        this.map = map;
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        if (map.adTimerArmed) {
            // Each armed failure stores a new timer in map.adTimer. A timer that is still running
            // is not cancelled here.
            map.adTimer = new CountDownTimer(5000 /* 5 seconds */,
                    1000 /* tick every second */) {

                // Ticks are ignored; only the finish matters.
                @Override
                public void onTick(long millisUntilFinished) {
                    // do nothing
                }

                @Override
                public void onFinish() {
                    // Clearing adTimerArmed first means later calls to onAdFailedToLoad start no timer until it is
                    // set again.
                    map.adTimerArmed = false;
                    // Example: a load fails, the timer runs 5000 ms, adTimerArmed becomes false
                    // and a fresh AdRequest goes out. If that load also fails, no timer starts, so
                    // each arming gives one retry.
                    map.adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    if (map.adTimer != null) {
                        try {
                            map.adTimer.cancel();
                            // Nulling the field drops the finished timer, so the null check skips
                            // it next time.
                            map.adTimer = null;
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            };
            map.adTimer.start();
        }
    }
}
