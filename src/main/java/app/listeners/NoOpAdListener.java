package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The manager argument is ignored, and the initialization status is discarded.
 */
public class NoOpAdListener implements OnInitializationCompleteListener {

    public NoOpAdListener(InterstitialManager manager) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // No-op
    }
}
