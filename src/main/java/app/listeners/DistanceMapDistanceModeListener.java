/*
 * Click handler for the distance entry of the distance-map screen's mode menu. It closes the share
 * panel, sets the activity mode to DISTANCE and redraws, hides the unit-detail and metric panels,
 * then restyles all five menu entries through AppUtils. Each mode listener restyles every entry,
 * so whichever listener ran last decides which entry is highlighted.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches the distance screen to distance measuring and highlights only the distance item.
 */
public class DistanceMapDistanceModeListener implements View.OnClickListener {

    /**
     * Screen whose mode, layouts and menu views this listener changes on every click; it is set
     * once in the constructor.
     */
    public final Map4DistanceMapActivity activity;

    public DistanceMapDistanceModeListener(Map4DistanceMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreShareLayout.setVisibility(View.GONE);
        // The field is assigned before refreshDisplay is called, so that call already sees
        // DISTANCE. Keep this order.
        activity.mode = Map4DistanceMapActivity.Mode.DISTANCE;
        activity.refreshDisplay();
        AppUtils.setMap4DistanceText(activity, R.color.black, activity.areaText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.areaIcon);
        // Both unit panels are hidden, so a units panel opened from the unit entry does not stay
        // on top of the distance view.
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        // The selected item gets primary-colour text, a white icon and the oval_erea_selected
        // background. Every other item goes back to black on oval_menu.
        AppUtils.setMap4DistanceText(activity, R.color.colorPrimary, activity.distanceText);
        AppUtils.tintMap4DistanceImage(activity, R.color.white, activity.distanceIcon);
        AppUtils.setMap4DistanceText(activity, R.color.black, activity.unitText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.unitIcon);
        AppUtils.setMap4DistanceText(activity, R.color.black, activity.elevationText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.elevationIcon);
        AppUtils.setMap4DistanceText(activity, R.color.black, activity.shareText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.shareIcon);
        // Area goes back to oval_menu here; it held the selected background if area mode was
        // active before this click.
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_erea_selected, activity.distanceIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.shareIcon);
    }
}
