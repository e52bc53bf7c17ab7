package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches the map to elevation measuring and highlights the elevation mode entry.
 */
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
        // The mode must be set before updateMeasurement() so the refresh uses elevation.
        activity.measureMode = Map4DistanceMapActivity.MeasureMode.ELEVATION;
        activity.updateMeasurement();
        activity.menuPanel.setVisibility(View.GONE);
        // The units panel and overlay belong to area mode and are hidden here.
        activity.unitsOverlay.setVisibility(View.GONE);
        activity.unitsPanel.setVisibility(View.GONE);

        AppUtils.setMap4DistanceText(activity,R.color.black,activity.firstModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.firstModeIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.secondModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.secondModeIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.areaModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.areaModeIcon);
        // Only the elevation entry gets primary-colour text, a white icon and the
        // oval_erea_selected background; the other four reset to black on oval_menu.
        AppUtils.setMap4DistanceText(activity,R.color.colorPrimary,activity.elevationModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.white,activity.elevationModeIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.fifthModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.fifthModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.firstModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.secondModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.areaModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_erea_selected,activity.elevationModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.fifthModeIcon);

    }



}
