/*
 * Switches Map2 into distance measuring mode and restyles its bottom menu so that distance appears
 * selected. The distance label gets the primary color and its icon turns white on the selected
 * oval, while area, unit, elevation and share go back to black on the plain oval. The share,
 * metric unit and detail unit popups are closed as well.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

public class Map2DistanceModeClickListener implements View.OnClickListener
{
    private  final Map2 activity;
    public Map2DistanceModeClickListener(Map2 activity)
    {
        this.activity=activity;
    }
    public void onClick(View v){
        activity.moreShareLayout.setVisibility(View.GONE);
        // The mode is set through Map2's static setter, which takes the activity, before any
        // restyling.
        Map2.setMeasureMode(activity,Map.MeasureMode.DISTANCE);
        AppUtils.setMap2Text(activity,R.color.black,activity.areaText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.areaIcon);
        activity.metricUnitLayout.setVisibility(View.GONE);
        activity.detailUnitLayout.setVisibility(View.GONE);

        // Only the distance entry differs from the black defaults. To highlight another entry,
        // move colorPrimary, white and oval_erea_selected to that entry.
        AppUtils.setMap2Text(activity,R.color.colorPrimary,activity.distanceText);
        AppUtils.tintMap2Image(activity,R.color.white,activity.distanceIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.unitText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.unitIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.elevationText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.elevationIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.shareText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.shareIcon);

        // Backgrounds are applied after the tints, and exactly one icon gets oval_erea_selected.
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_erea_selected,activity.distanceIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.unitIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.shareIcon);
    }
}
