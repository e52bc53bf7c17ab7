/*
 * Handles a click on the elevation menu item. It stores ELEVATION as the activity's mode, calls
 * refreshArea and hides the share and unit panels. It then restyles all five menu items so that
 * only elevation is highlighted. All of this state lives in public GPSAreaActivity fields, and
 * GpsAreaShareClickListener restyles the same fields in the same order with share highlighted
 * instead.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches the GPS area screen into elevation mode and marks the elevation tab as selected.
 */
public class GpsAreaElevationModeClickListener implements View.OnClickListener {
    /**
     * The activity whose public fields every click writes. It is set once, in the constructor.
     */
    private final GPSAreaActivity activity;

    public GpsAreaElevationModeClickListener(final GPSAreaActivity gpsAreaActivity) {
        this.activity = gpsAreaActivity;
    }

    public void onClick(final View view) {
        // The mode is set before refreshArea runs.
        this.activity.mode = GPSAreaActivity.MeasureMode.ELEVATION;
        this.activity.refreshArea();
        // Closes the share menu and both unit breakdown panels.
        this.activity.moreShareLayout.setVisibility(View.GONE);
        this.activity.metricUnitLayout.setVisibility(View.GONE);
        this.activity.detailUnitLayout.setVisibility(View.GONE);

        // Each menu item gets one text call and one icon call. The five pairs run area, distance,
        // unit, elevation and share, the same order as the background calls below.
        AppUtils.setGpsAreaText(activity,R.color.black,activity.areaText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.areaIcon);

        AppUtils.setGpsAreaText(activity,R.color.black,activity.distanceText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.distanceIcon);

        AppUtils.setGpsAreaText(activity,R.color.black,activity.unitText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.unitIcon);

        // Only the elevation tab gets the primary-colour label, the white icon and the selected
        // oval. The other tabs are reset to black on the plain oval.
        AppUtils.setGpsAreaText(activity,R.color.colorPrimary,activity.elevationText);
        AppUtils.tintGpsAreaImage(activity,R.color.white,activity.elevationIcon);

        AppUtils.setGpsAreaText(activity,R.color.black,activity.shareText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.shareIcon);

        // Backgrounds are set for all five icons after the colours. A click therefore leaves
        // exactly one icon on oval_erea_selected, whichever item held the highlight before.
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.distanceIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.unitIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_erea_selected,activity.elevationIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.shareIcon);


    }
}
