/*
 * Click handler for the distance entry of GPSAreaActivity's mode menu. It closes the share panel,
 * switches the measure mode to DISTANCE and redraws, then closes both unit panels. It restyles all
 * five entries so that only distance is highlighted, mirroring the area-mode handler with the
 * roles swapped.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches GPSAreaActivity to distance mode and highlights the second tab.
 */
public class GpsAreaDistanceModeClickListener implements View.OnClickListener {

    /**
     * Screen whose mode field, refreshArea and menu views are used; it is fixed for the listener's
     * lifetime.
     */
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
        AppUtils.setGpsAreaText(activity,R.color.black,activity.areaText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.areaIcon);
        // Both unit panels are hidden here, so leaving the unit view closes its detail and metric
        // layouts.
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        AppUtils.setGpsAreaText(activity,R.color.colorPrimary,activity.distanceText);
        AppUtils.tintGpsAreaImage(activity,R.color.white,activity.distanceIcon);
        AppUtils.setGpsAreaText(activity,R.color.black,activity.unitText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.unitIcon);
        AppUtils.setGpsAreaText(activity,R.color.black,activity.elevationText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.elevationIcon);
        AppUtils.setGpsAreaText(activity,R.color.black,activity.shareText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.shareIcon);
        // Area's background returns to oval_menu, dropping the highlight set by the area handler,
        // while distance takes oval_erea_selected.
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_erea_selected,activity.distanceIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.unitIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.shareIcon);
    }

}
