package app.listeners;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

/**
 * Keeps the activity it was built with. The callback only casts what it is handed.
 */
public class ResultCallbackListener implements d.c.b.a.m.f {

    public final MapAddCoordinateActivity activity;

    public ResultCallbackListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object resultObj) {
        // The cast throws ClassCastException if the callback delivers any other type.
        d.c.b.a.i.c_2 result = (d.c.b.a.i.c_2) resultObj;
    }
}
