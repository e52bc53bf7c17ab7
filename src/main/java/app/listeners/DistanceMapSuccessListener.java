package app.listeners;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

import d.c.b.a.i.c_2;
import d.c.b.a.m.f;

/**
 * Success callback for the distance screen. Any result that is not a c_2 throws
 * ClassCastException.
 */
public class DistanceMapSuccessListener implements f {
    public final Map4DistanceMapActivity activity;
    public DistanceMapSuccessListener(Map4DistanceMapActivity map4DistanceMapActivity){
        this.activity=map4DistanceMapActivity;
    }
    @Override
    public void b(Object o) {
        // The result is only cast; nothing else is done with it.
        c_2 measureResult = (c_2) o;
    }
}
