package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches Map4GPSDistanceMapActivity to area mode and highlights the first tab.
 */
public class GpsDistanceAreaModeClickListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceAreaModeClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is written before refreshDistanceView runs, so that call sees AREA.
        activity.measureMode=Map4GPSDistanceMapActivity.MeasureMode.AREA;
        activity.refreshDistanceView();
        activity.moreShareLayout.setVisibility(View.GONE);
        // The first tab alone gets colorPrimary, white and oval_erea_selected. The other four get
        // black and oval_menu.
        d.a.a.a.a.C(activity,R.color.colorPrimary,activity.areaText);
        d.a.a.a.a.A(activity,R.color.white,activity.areaIcon);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        d.a.a.a.a.C(activity,R.color.black,activity.distanceText);
        d.a.a.a.a.A(activity,R.color.black,activity.distanceIcon);
        d.a.a.a.a.C(activity,R.color.black,activity.unitText);
        d.a.a.a.a.A(activity,R.color.black,activity.unitIcon);
        d.a.a.a.a.C(activity,R.color.black,activity.elevationText);
        d.a.a.a.a.A(activity,R.color.black,activity.elevationIcon);
        d.a.a.a.a.C(activity,R.color.black,activity.shareText);
        d.a.a.a.a.A(activity,R.color.black,activity.shareIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_erea_selected,activity.areaIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.distanceIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.unitIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.elevationIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.shareIcon);
    }
}
