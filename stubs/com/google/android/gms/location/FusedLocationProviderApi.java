// Stand-in for Google Play services' FusedLocationProviderApi, backed by the host's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Play services' FusedLocationProviderApi (Play services cannot run here; reached as
 * LocationServices.FusedLocationApi). Requested updates are the host's GPS provider fixes:
 * LocationManager.requestLocationUpdates(GPS_PROVIDER, interval, 0, ...) on the main looper, each
 * fix handed to the code's LocationListener. Asking again with the same listener replaces its
 * request, as in the real API; removeLocationUpdates ends it. The forwarder holds the code's
 * listener weakly, so a registration does not keep a finished screen alive.
 */
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> forwarders = new WeakHashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // The client's connection is not checked, and only its context is used; the real API
        // requires a connected client.
        LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener forwarder = forwarders.get(listener);
        if (forwarder == null) {
            final WeakReference<LocationListener> target = new WeakReference<>(listener);
            forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationListener listener = target.get();
                    if (listener != null) {
                        listener.onLocationChanged(location);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            forwarders.put(listener, forwarder);
        }
        // Only the GPS provider and the interval are used, so priority and fastest interval are
        // ignored; fixes come on the main looper rather than the calling thread's looper, and no
        // PendingResult is returned.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, forwarder,
                Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            ((LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forwarder);
        }
    }
}
