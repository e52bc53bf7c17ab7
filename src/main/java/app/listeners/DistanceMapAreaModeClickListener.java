/*
 * Click handler that switches the distance-map screen into area mode and restyles the five-entry
 * mode menu so that only the area entry looks selected. It sets the mode field and asks the
 * activity to redraw. It then hides the share, unit-detail and metric panels and recolours every
 * text, icon tint and icon background through AppUtils.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;
import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

public class DistanceMapAreaModeClickListener implements View.OnClickListener{
    public final Map4DistanceMapActivity activity;

    public DistanceMapAreaModeClickListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode is assigned before refreshDisplay so the redraw already uses AREA; swapping these
        // two lines would draw the previous mode.
        activity.mode = Map4DistanceMapActivity.Mode.AREA;
        activity.refreshDisplay();
        activity.moreShareLayout.setVisibility(View.GONE);
        AppUtils.setMap4DistanceText(activity,R.color.colorPrimary, activity.areaText);
        AppUtils.tintMap4DistanceImage(activity,R.color.white, activity.areaIcon);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        AppUtils.setMap4DistanceText(activity,R.color.black, activity.elevationText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black, activity.distanceIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black, activity.unitText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black, activity.unitIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black, activity.distanceText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black, activity.elevationIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black, activity.shareText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black, activity.shareIcon);
        // The area icon gets oval_erea_selected and the other four go back to oval_menu. This
        // matches the other mode listeners, so exactly one entry stays highlighted.
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_erea_selected, activity.areaIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu, activity.shareIcon);
    }
}
