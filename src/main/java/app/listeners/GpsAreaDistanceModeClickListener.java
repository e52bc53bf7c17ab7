package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches GPSAreaActivity to distance mode and highlights the second tab.
 */
public class GpsAreaDistanceModeClickListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsAreaDistanceModeClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Hides the fifth tab's save/load/share panel opened by its own tab handler.
        activity.moreShareLayout.setVisibility(View.GONE);

        // The field is written before refreshArea runs, so that call sees DISTANCE.
        activity.mode=GPSAreaActivity.MeasureMode.DISTANCE;
        activity.refreshArea();

        // The second tab alone gets colorPrimary, white and oval_erea_selected. The others get
        // black and oval_menu.
        d.a.a.a.a.p(activity,R.color.black,activity.areaText);
        d.a.a.a.a.n(activity,R.color.black,activity.areaIcon);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        d.a.a.a.a.p(activity,R.color.colorPrimary,activity.distanceText);
        d.a.a.a.a.n(activity,R.color.white,activity.distanceIcon);
        d.a.a.a.a.p(activity,R.color.black,activity.unitText);
        d.a.a.a.a.n(activity,R.color.black,activity.unitIcon);
        d.a.a.a.a.p(activity,R.color.black,activity.elevationText);
        d.a.a.a.a.n(activity,R.color.black,activity.elevationIcon);
        d.a.a.a.a.p(activity,R.color.black,activity.shareText);
        d.a.a.a.a.n(activity,R.color.black,activity.shareIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.areaIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_erea_selected,activity.distanceIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.unitIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.elevationIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.shareIcon);
    }

}
