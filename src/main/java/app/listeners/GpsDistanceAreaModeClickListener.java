/*
 * Click handler for the area tab of the bottom menu on Map4GPSDistanceMapActivity. It writes the
 * shared measureMode field, asks the activity to redraw, and closes the share and unit panels. It
 * then restyles all five tabs through AppUtils so that area alone looks selected. The sibling mode
 * listeners run the same steps with a different tab highlighted, so a tab added or renamed must be
 * styled in each of them.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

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
        // Here the share panel is hidden after the redraw, while the distance listener hides it
        // before the redraw.
        activity.moreShareLayout.setVisibility(View.GONE);
        // The first tab alone gets colorPrimary, white and oval_erea_selected. The other four get
        // black and oval_menu.
        AppUtils.setGpsDistanceText(activity,R.color.colorPrimary,activity.areaText);
        AppUtils.tintGpsDistanceImage(activity,R.color.white,activity.areaIcon);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        AppUtils.setGpsDistanceText(activity,R.color.black,activity.distanceText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.distanceIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black,activity.unitText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.unitIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black,activity.elevationText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.elevationIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black,activity.shareText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.shareIcon);
        // Backgrounds are applied last, after every text colour and icon tint, so the selected
        // oval ends on the area icon whatever tab was active before.
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_erea_selected,activity.areaIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.distanceIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.unitIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.shareIcon);
    }
}
