package app.listeners;

import d.c.b.a.a.z.b_2;
import d.c.b.a.a.z.c_2;

/**
 * The manager argument is ignored, and the initialization status is discarded.
 */
public class NoOpAdListener implements c_2 {

    public NoOpAdListener(InterstitialManager manager) {
    }

    @Override
    public void a(b_2 initializationStatus) {
        // No-op
    }
}
