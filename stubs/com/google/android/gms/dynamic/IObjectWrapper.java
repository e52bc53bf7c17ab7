// Stand-in for Play services' IObjectWrapper (the real library cannot run here): an object handed
// across a remote call. Here nothing crosses a process, so Stub.asInterface gives a wrapper that
// holds the binder itself.
package com.google.android.gms.dynamic;

import android.os.IBinder;

public interface IObjectWrapper {

    /** The remote stub: asInterface turns a binder into a wrapper. */
    abstract class Stub {
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The proxy only keeps the binder; unlike the real AIDL interface, it offers no
            // asBinder and makes no remote call.
            return new Proxy(binder);
        }

        private static final class Proxy implements IObjectWrapper {
            private final IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }
        }
    }
}
