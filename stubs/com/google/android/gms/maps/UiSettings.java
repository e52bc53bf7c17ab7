// Stand-in for Google Maps' UiSettings (the maps library cannot run here): the map's on-screen
// controls and gestures, kept as flags (no controls are drawn). The code switches them on through
// a(), b(), c() and through the delegate field a (B1, C2); which controls these are is not shown
// by the code, so each is kept as its own flag under the name it is called by.
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class UiSettings {
    /** The remote delegate of the real library; here it sets flags of these settings. */
    public final Delegate a = new Delegate();

    final boolean[] flags = new boolean[5];

    public final class Delegate {
        /**
         * Never throws the RemoteException it declares, unlike the real remote delegate.
         */
        public void B1(boolean enabled) throws RemoteException {
            flags[3] = enabled;
        }

        public void C2(boolean enabled) throws RemoteException {
            flags[4] = enabled;
        }
    }

    public void a(boolean enabled) {
        flags[0] = enabled;
    }

    public void b(boolean enabled) {
        flags[1] = enabled;
    }

    public void c(boolean enabled) {
        flags[2] = enabled;
    }
}
