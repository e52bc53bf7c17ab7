/*
 * Click handler that switches MapAddCoordinateActivity to elevation mode and repaints the mode bar
 * for it. It writes measureMode, triggers the activity's display refresh and closes the share and
 * unit panels. It then sets label colour, icon tint and icon background for all five entries
 * through AppUtils, as the area and distance listeners do for their own entries.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches to elevation mode and highlights the fourth mode entry.
 */
public class MapAddCoordinateElevationModeClickListener implements View.OnClickListener {
    /**
     * Private here, unlike the public field in the sibling listeners, so only this class reads it.
     */
    private final MapAddCoordinateActivity activity;

    public MapAddCoordinateElevationModeClickListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode is set before updateAreaDisplay so the redraw uses it.
        activity.measureMode = MapAddCoordinateActivity.MeasureMode.ELEVATION;
        activity.updateAreaDisplay();
        // The three panels are closed after the redraw. They are only hidden, so whatever they
        // hold is still there when they next open.
        activity.moreShareLayout.setVisibility(View.GONE);
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        // Entries 1 to 3 go black first, the same reset the other mode listeners apply to their
        // unselected entries.
        AppUtils.setCoordinateText(activity, R.color.black, activity.areaLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.areaIcon);
        AppUtils.setCoordinateText(activity, R.color.black, activity.distanceLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.distanceIcon);
        AppUtils.setCoordinateText(activity, R.color.black, activity.unitLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.unitIcon);
        // Only entry 4 gets primary text, a white icon and the selected oval. Entries 1, 2, 3 and
        // 5 are reset to black on oval_menu, so adding a mode means updating every sibling
        // listener.
        AppUtils.setCoordinateText(activity, R.color.colorPrimary, activity.elevationLabel);
        AppUtils.tintCoordinateImage(activity, R.color.white, activity.elevationIcon);
        AppUtils.setCoordinateText(activity, R.color.black, activity.shareLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.shareIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_erea_selected, activity.elevationIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.shareIcon);
    }
}
