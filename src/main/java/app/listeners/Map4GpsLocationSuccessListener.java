package app.listeners;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

import d.c.b.a.m.f;

public  class  Map4GpsLocationSuccessListener implements f
{
    private final Map4GPSDistanceMapActivity activity;
    public  Map4GpsLocationSuccessListener(Map4GPSDistanceMapActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void b(Object o) {
        // The cast throws ClassCastException if the success value is of any other type.
        d.c.b.a.i.c_2 result = (d.c.b.a.i.c_2)o;

    }
}
