// Stand-in for Google Maps' RuntimeRemoteException (the maps library cannot run here): an unchecked
// wrapper for a RemoteException.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
