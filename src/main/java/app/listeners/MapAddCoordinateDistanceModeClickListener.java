/*
 * Click handler that puts MapAddCoordinateActivity into distance mode and repaints the mode bar to
 * match. It closes the share panel, writes measureMode, asks the activity to refresh its display,
 * then hides both unit panels and restyles all five mode buttons through the AppUtils helpers. It
 * writes the same views as the area, elevation and share listeners, so whichever of them ran last
 * decides what the bar looks like.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;

import static app.style.AppUtils.setCoordinateBackground;
import static app.style.AppUtils.setCoordinateText;
import static app.style.AppUtils.tintCoordinateImage;

/**
 * Switches the coordinate screen to distance mode and restyles the five mode buttons so only the
 * distance one looks selected.
 */
public class MapAddCoordinateDistanceModeClickListener implements View.OnClickListener {

    /**
     * The screen whose fields this listener writes. The other mode listeners overwrite the same
     * views.
     */
    public final MapAddCoordinateActivity activity;

    public MapAddCoordinateDistanceModeClickListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on every tap, including a repeat tap on the already selected distance button, which
     * just reapplies the same state.
     */
    @Override
    public void onClick(View buttonView) {
        // Closing the panel that the fifth button opens means leaving that tab for distance never
        // leaves its buttons showing.
        activity.moreShareLayout.setVisibility(View.GONE);

        // The mode is set before updateAreaDisplay(), so it runs with DISTANCE already in place.
        activity.measureMode = MapAddCoordinateActivity.MeasureMode.DISTANCE;
        activity.updateAreaDisplay();



        // The area button is reset even if it was not the one highlighted before, because no
        // previous selection is tracked.
        setCoordinateText(activity, R.color.black, activity.areaLabel);
        tintCoordinateImage(activity, R.color.black, activity.areaIcon);
        // The input and result panels are hidden on every mode change.
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        // Selected style is a colorPrimary label with a white icon tint. The other four buttons
        // get black label and tint.
        setCoordinateText(activity, R.color.colorPrimary, activity.distanceLabel);
        tintCoordinateImage(activity, R.color.white, activity.distanceIcon);

        setCoordinateText(activity, R.color.black, activity.unitLabel);
        tintCoordinateImage(activity, R.color.black, activity.unitIcon);

        setCoordinateText(activity, R.color.black, activity.elevationLabel);
        tintCoordinateImage(activity, R.color.black, activity.elevationIcon);

        setCoordinateText(activity, R.color.black, activity.shareLabel);
        tintCoordinateImage(activity, R.color.black, activity.shareIcon);

        // Only the distance icon gets oval_erea_selected, and the other four get oval_menu. A new
        // mode button needs a line here and in the other mode listeners.
        setCoordinateBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        setCoordinateBackground(activity, R.drawable.oval_erea_selected, activity.distanceIcon);
        setCoordinateBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        setCoordinateBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        setCoordinateBackground(activity, R.drawable.oval_menu, activity.shareIcon);
    }
}
