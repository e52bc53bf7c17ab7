/*
 * Reads the GPS position through the platform LocationManager. The constructor calls getLocation
 * once. Each call refreshes canGetLocation from the GPS provider's state, asks for one new fix and
 * seeds the fields from the last known fix. The fix arrives later on the main looper in
 * onLocationChanged. setLocation keeps location, latitude and longitude in step.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reads the device position from the platform LocationManager. canGetLocation tells whether GPS
 * is enabled now; the getters give the latest GPS fix (0 without one).
 */
public class GpsLocationTracker implements LocationListener {
    public final Context context;
    /**
     * Reflects only whether the GPS provider is enabled, and it is set even when no location
     * permission is held.
     */
    public boolean canGetLocation;
    public Location location;
    public double latitude;
    public double longitude;
    public LocationManager locationManager;

    public GpsLocationTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        canGetLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS off or no permission, the previous location is returned unchanged, which is
        // null before any fix.
        if (!canGetLocation || !hasPermission()) {
            return location;
        }
        // A single fix: the request ends by itself, so no closed screen stays registered.
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
        // The last known fix may be older than the one requested above. That later fix overwrites
        // it through onLocationChanged.
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            setLocation(last);
        }
        return location;
    }

    private boolean hasPermission() {
        // Either fine or coarse permission is enough to go ahead.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void setLocation(Location l) {
        location = l;
        latitude = l.getLatitude();
        longitude = l.getLongitude();
    }

    /**
     * Stays 0 until a fix has been stored.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location l) {
        setLocation(l);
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
}
