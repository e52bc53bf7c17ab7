/*
 * Initialization callback for the Mobile Ads SDK that does nothing when initialization finishes,
 * so completion has no effect on the rest of the app.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The manager argument is ignored, and the initialization status is discarded.
 */
public class AdsInitListener implements OnInitializationCompleteListener {

    public AdsInitListener(InterstitialManager manager) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // No-op
    }
}
