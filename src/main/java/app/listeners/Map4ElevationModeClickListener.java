/*
 * Puts Map4DistanceMapActivity into elevation mode, redraws it through refreshDisplay and closes
 * the share, metric unit and detail unit popups. It then restyles the five menu entries so that
 * elevation is highlighted, with a primary-colored label and a white icon on the selected oval.
 * Area, distance, unit and share get black text and icons on the plain oval.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

public class Map4ElevationModeClickListener implements View.OnClickListener
{
    private  final  Map4DistanceMapActivity activity;
    public Map4ElevationModeClickListener(Map4DistanceMapActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        // The mode must be set before refreshDisplay() so the refresh uses elevation.
        activity.mode = Map4DistanceMapActivity.Mode.ELEVATION;
        activity.refreshDisplay();
        activity.moreShareLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        activity.detailUnitLayout.setVisibility(View.GONE);

        AppUtils.setMap4DistanceText(activity,R.color.black,activity.areaText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.areaIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.distanceText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.distanceIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.unitText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.unitIcon);
        // Elevation is the only entry given colorPrimary text and a white icon. Every other label
        // and icon is reset to black, so exactly one entry looks active.
        AppUtils.setMap4DistanceText(activity,R.color.colorPrimary,activity.elevationText);
        AppUtils.tintMap4DistanceImage(activity,R.color.white,activity.elevationIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.shareText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.shareIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.distanceIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.unitIcon);
        // oval_erea_selected marks the active entry, and each other icon gets oval_menu.
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_erea_selected,activity.elevationIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.shareIcon);

    }



}
