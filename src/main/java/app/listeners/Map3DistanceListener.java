/*
 * Puts the Map3 screen into distance measuring when clicked. It closes the share panel, sets the
 * measure mode, refreshes the area readout, and restyles every bottom-menu entry so only distance
 * looks selected. All views it touches are activity fields, so they must already exist.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

public class Map3DistanceListener implements View.OnClickListener {

    private final Map3 activity;

    public Map3DistanceListener(Map3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreShareLayout.setVisibility(View.GONE);
        // The mode is set before refreshAreaText so that the refresh sees DISTANCE. The mode picker is
        // already hidden at this point.
        activity.mode = Map3.MeasureMode.DISTANCE;
        activity.refreshAreaText();
        AppUtils.setMap3Text(activity, R.color.black, activity.areaValue);
        AppUtils.tintMap3Image(activity, R.color.black, activity.areaIcon);

        // Both unit panels are closed, so no unit picker stays open after switching to distance.
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);

        // Only the distance entry gets colorPrimary text, a white icon tint and the
        // oval_erea_selected background. Area, unit, elevation and share all get black text and
        // the plain oval_menu, so the highlight moves to distance from whichever entry held it.
        AppUtils.setMap3Text(activity, R.color.colorPrimary, activity.distanceValue);
        AppUtils.tintMap3Image(activity, R.color.white, activity.distanceIcon);
        AppUtils.setMap3Text(activity, R.color.black, activity.unitValue);
        AppUtils.tintMap3Image(activity, R.color.black, activity.unitIcon);
        AppUtils.setMap3Text(activity, R.color.black, activity.elevationValue);
        AppUtils.tintMap3Image(activity, R.color.black, activity.elevationIcon);
        AppUtils.setMap3Text(activity, R.color.black, activity.shareLabel);
        AppUtils.tintMap3Image(activity, R.color.black, activity.shareIcon);

        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_erea_selected, activity.distanceIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.shareIcon);
    }

}
