package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.Map2;

import d.c.b.a.e.k.b_2;
import d.c.b.a.e.k.g;
import d.c.b.a.m.e;

public class ResolutionFailureListener implements e {
    public final Map2 activity;
    public ResolutionFailureListener(Map2 activity2){
        this.activity=activity2;
    }
    @Override
    public void d(Exception e) {
        // The exception must be a b_2, or this cast throws ClassCastException.
        int statusCode = ((b_2) e).c.d;
        String errorMessage = "";

        // Any code other than 6 or 8502 leaves the message empty, so nothing is logged.
        switch (statusCode) {
            case 6:
                errorMessage = "Unable to execute request.";
                try {
                    g resolvableStatusException =
                            (g) e;
                    resolvableStatusException.a(activity, 214);
                    // A successful resolution attempt needs no log
                    return;
                } catch (IntentSender.SendIntentException e2) {
                }
                // A failed attempt to send the resolution falls through to log its message.
                break;
            case 8502:
                errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                break;
        }

        if (!errorMessage.isEmpty()) {
            Log.e("GPS", errorMessage);
        }

    }
}
