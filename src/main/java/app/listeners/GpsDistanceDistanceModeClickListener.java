/*
 * Click handler for the distance tab on Map4GPSDistanceMapActivity. It closes the share panel,
 * writes DISTANCE into the activity's shared measureMode field and has the activity redraw. It
 * then restyles the five bottom tabs through AppUtils so only distance looks selected. The handler
 * keeps only the activity reference, and every field it changes lives on the activity and is also
 * written by the sibling tab listeners.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches the GPS distance screen into distance mode and marks the distance tab as selected.
 */
public class GpsDistanceDistanceModeClickListener implements View.OnClickListener {
    private final Map4GPSDistanceMapActivity activity;

    public GpsDistanceDistanceModeClickListener(Map4GPSDistanceMapActivity gpsDistanceMapActivity) {
        this.activity = gpsDistanceMapActivity;
    }


    public void onClick(View v) {

        // The share panel is closed before the redraw, so refreshDistanceView never runs while it
        // is showing.
        activity.moreShareLayout.setVisibility(View.GONE);

        // The mode is set first, before the refresh runs.
        activity.measureMode = Map4GPSDistanceMapActivity.MeasureMode.DISTANCE;
        activity.refreshDistanceView();

        // Area is reset first. Each of these calls touches a different view, so their order does
        // not matter; only the final state counts.
        AppUtils.setGpsDistanceText(activity,R.color.black,activity.areaText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.areaIcon);

        // Closes both unit breakdown panels, which the unit tab may have left open.
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);

        // Only the distance tab gets the primary-colour label, the white icon and the selected
        // oval. The other tabs are reset to black on the plain oval.
        AppUtils.setGpsDistanceText(activity,R.color.colorPrimary,activity.distanceText);
        AppUtils.tintGpsDistanceImage(activity,R.color.white,activity.distanceIcon);

        AppUtils.setGpsDistanceText(activity,R.color.black,activity.unitText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.unitIcon);

        AppUtils.setGpsDistanceText(activity,R.color.black,activity.elevationText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.elevationIcon);

        AppUtils.setGpsDistanceText(activity,R.color.black,activity.shareText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black,activity.shareIcon);

        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_erea_selected,activity.distanceIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.unitIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu,activity.shareIcon);

    }
}
