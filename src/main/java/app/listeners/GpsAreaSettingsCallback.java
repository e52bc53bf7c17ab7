package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

public class GpsAreaSettingsCallback extends d.c.b.a.a.c_2
{
    private  final GPSAreaActivity activity;
    public GpsAreaSettingsCallback(GPSAreaActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void c(d.c.b.a.a.l error )
    {
        // GONE hides the adView and also frees its layout space.
        activity.adView.setVisibility(View.GONE);
    }
}
