package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.Map;

/**
 * Handles a failed location settings check.
 */
public class  MapLocationSettingsFailureListener implements d.c.b.a.m.e {

    private  final  Map map;
    public  MapLocationSettingsFailureListener(Map map)
    {
        this.map=map;
    }
    @Override
    public void d(Exception e) {
        // Any exception that is not a b_2 throws ClassCastException here. Other status codes are
        // ignored without logging.
        int status=((d.c.b.a.e.k.b_2) e).c.d;
        switch (status)
        {
            case 8502: Log.e("GPS","Location settings are inadequate, and cannot be fixed here. Fix in Settings.");break;
            case 6:
            // try to let the user resolve it; log only if that fails
            try {d.c.b.a.e.k.g rae = (d.c.b.a.e.k.g) e; rae.a(map, 214); return;}catch (IntentSender.SendIntentException sie) { }
            Log.e("GPS","Unable to execute request.");
            break;
        }
    }
}
