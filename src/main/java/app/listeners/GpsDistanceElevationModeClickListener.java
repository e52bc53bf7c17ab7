/*
 * Click handler for the elevation tab of Map4GPSDistanceMapActivity's bottom menu. It writes
 * ELEVATION into the activity's measureMode field, has the activity redraw, and hides the share
 * panel and both unit panels. It then restyles all five tabs through AppUtils in three passes:
 * text colour, icon tint, then background oval. It keeps only the activity reference, and every
 * field it touches is shared with the other tab listeners, so whichever listener ran last decides
 * the mode and the highlight.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;
import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Handler for the elevation menu entry: switches the map to elevation mode and restyles the five
 * bottom-menu items so that only elevation is shown as selected.
 */
public class GpsDistanceElevationModeClickListener implements View.OnClickListener {
    /**
     * Public and final, so the listener points at the same activity for its whole lifetime.
     */
    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceElevationModeClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode must be set before refreshDistanceView(), which runs next and is expected to redraw for
        // it.
        activity.measureMode = Map4GPSDistanceMapActivity.MeasureMode.ELEVATION;
        activity.refreshDistanceView();
        // Close the share and unit panels so none is left open from another menu entry.
        activity.moreShareLayout.setVisibility(View.GONE);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        // Reset every item to black, then give elevation the primary text colour and a white icon.
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.distanceText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.distanceIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.areaText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.areaIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.unitText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.unitIcon);
        // Elevation is styled in its menu position between unit and share. This works because each
        // call targets a different view.
        AppUtils.setGpsDistanceText(activity,R.color.colorPrimary, activity.elevationText);
        AppUtils.tintGpsDistanceImage(activity,R.color.white, activity.elevationIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.shareText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.shareIcon);
        // Only the elevation icon gets the selected oval; the others go back to the plain one.
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_erea_selected, activity.elevationIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.shareIcon);
    }
}
