package app.listeners;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts GPS tracking after a location settings check. It runs only when
 * GPSAreaActivity.checkLocationPermission passes.
 */
public class LocationSettingsClickListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public LocationSettingsClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (GPSAreaActivity.checkLocationPermission(activity)) {
            try {
                List<LocationRequest> requests = new ArrayList<>();
                // The settings check covers just this one high-accuracy request.
                LocationRequest request = new LocationRequest();
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                requests.add(request);
                activity.locationSettingsRequest = new LocationSettingsRequest(requests, true, false, null);

                // A new client is stored on the activity on every click, replacing any earlier
                // one.
                activity.settingsClient = d.c.b.a.i.b_2.a(activity);

                d.c.b.a.m.h<d.c.b.a.i.c_2> result =
                    activity.settingsClient.f(activity.locationSettingsRequest);
                result.c(new d.c.b.a.m.f() {
                    @Override
                    public void b(final Object obj) {
                        // On success the start screen gives way to tracking: idle becomes false
                        // and only trackingLayout stays visible. GpsModeClickListener reverses
                        // this.
                        activity.idle = false;
                        activity.startLayout.setVisibility(View.GONE);
                        activity.trackingLayout.setVisibility(View.VISIBLE);
                        activity.menuLayout.setVisibility(View.GONE);
                        activity.controlsLayout.setVisibility(View.GONE);
                    }
                });

                d.c.b.a.m.e failureListener = new d.c.b.a.m.e() {
                    @Override
                    public void d(Exception ex) {
                        // Expects every failure to be a b_2. Its c.d status code picks the branch,
                        // and codes other than 6 and 8502 are ignored.
                        int statusCode = ((d.c.b.a.e.k.b_2) ex).c.d;
                        switch (statusCode ){
                            case 6: // resolution required
                                try {
                                    // Let the user fix the location settings
                                    d.c.b.a.e.k.g resolvable = (d.c.b.a.e.k.g) ex;

                                    resolvable.a(activity, 214);

                                } catch (IntentSender.SendIntentException sie) {
                                    // If a() fails, the problem is only logged and the settings
                                    // stay unchanged.
                                    Log.e("GPS", "Unable to execute request.");
                                }
                                break;
                            case 8502: // settings change unavailable
                                Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                        }
                    }
                };

                // The failure and cancel listeners are added through this cast of the same result,
                // so all three callbacks belong to one request.
                d.c.b.a.m.a0<d.c.b.a.i.c_2> task = (d.c.b.a.m.a0<d.c.b.a.i.c_2>) result;
                task.b(d.c.b.a.m.j.a, failureListener);

                task.a(new d.c.b.a.m.c_2() {
                    @Override
                    public void a() {
                        Log.e("GPS", "checkLocationSettings -> onCanceled");
                    }
                });

            } catch (Exception e) {
            }
        }
    }

}
