/*
 * Click handler for the area entry of GPSAreaActivity's mode menu. It sets the measure mode to
 * AREA and redraws through refreshArea, then closes the share, metric and unit-detail panels.
 * Finally it restyles the five entries with the GPS-area helpers in AppUtils so that only area is
 * highlighted.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches to area mode and highlights the first mode entry.
 */
public class GpsAreaAreaModeClickListener implements View.OnClickListener {
    /**
     * Screen whose mode, panels and five menu text and icon pairs are changed on each click.
     */
    private final GPSAreaActivity activity;

    public GpsAreaAreaModeClickListener(GPSAreaActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // The mode is set before refreshArea so the redraw uses it.
        activity.mode = GPSAreaActivity.MeasureMode.AREA;
        activity.refreshArea();

        activity.moreShareLayout.setVisibility(View.GONE) ;
        // Entry 1 gets primary text, a white icon and the selected oval. Entries 2 to 5 are reset
        // to black on oval_menu, so every mode listener has to restyle all five entries.
        AppUtils.setGpsAreaText(activity, R.color.colorPrimary, activity.areaText);
        AppUtils.tintGpsAreaImage(activity, R.color.white, activity.areaIcon);
        // Both unit panels are closed, so a panel opened from the unit entry does not remain over
        // the area view.
        activity.metricUnitLayout.setVisibility(View.GONE);
        activity.detailUnitLayout.setVisibility(View.GONE);

        AppUtils.setGpsAreaText(activity, R.color.black, activity.distanceText);
        AppUtils.tintGpsAreaImage(activity, R.color.black , activity.distanceIcon);
        AppUtils.setGpsAreaText(activity, R.color.black, activity.unitText);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.unitIcon);
        AppUtils.setGpsAreaText(activity, R.color.black, activity.elevationText);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.elevationIcon);
        AppUtils.setGpsAreaText(activity, R.color.black, activity.shareText);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.shareIcon);

        // Backgrounds are set after text and tint. The area icon gets the selected oval and the
        // others are reset, so distance, for example, loses the highlight it had in distance mode.
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_erea_selected, activity.areaIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.shareIcon);
    }
}
