package app.listeners;

import com.ralrovio.gpsareameasure.Map2;

import d.c.b.a.i.c_2;
import d.c.b.a.m.f;

/**
 * Success callback for Map2. A result other than c_2 throws ClassCastException.
 */
public class Map2SuccessListener implements f {
    public final Map2 activity;
    public Map2SuccessListener(Map2 activity2){
        this.activity= activity2;
    }
    @Override
    public void b(Object o) {
        // The result is only cast; nothing else is done with it.
        c_2 measureResult = (c_2) o;
    }
}
