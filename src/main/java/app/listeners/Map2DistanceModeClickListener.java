package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches to distance measuring and highlights the distance mode entry in the menu.
 */
public class Map2DistanceModeClickListener implements View.OnClickListener
{
    private  final Map2 activity;
    public Map2DistanceModeClickListener(Map2 activity)
    {
        this.activity=activity;
    }
    public void onClick(View v){
        activity.menuPanel.setVisibility(View.GONE);
        // The mode is set before restyling, and the units panel and overlay are hidden since they
        // belong to area mode.
        Map2.setMeasureMode(activity,Map.MeasureMode.DISTANCE);
        AppUtils.setMap2Text(activity,R.color.black,activity.firstModeLabel);
        AppUtils.tintMap2Image(activity,R.color.black,activity.firstModeIcon);
        activity.unitsOverlay.setVisibility(View.GONE);
        activity.unitsPanel.setVisibility(View.GONE);

        // Only the distance entry gets primary-colour text, a white icon and the
        // oval_erea_selected background; the others reset to black on oval_menu.
        AppUtils.setMap2Text(activity,R.color.colorPrimary,activity.distanceModeLabel);
        AppUtils.tintMap2Image(activity,R.color.white,activity.distanceModeIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.areaModeLabel);
        AppUtils.tintMap2Image(activity,R.color.black,activity.areaModeIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.fourthModeLabel);
        AppUtils.tintMap2Image(activity,R.color.black,activity.fourthModeIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.fifthModeLabel);
        AppUtils.tintMap2Image(activity,R.color.black,activity.fifthModeIcon);

        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.firstModeIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_erea_selected,activity.distanceModeIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.areaModeIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.fourthModeIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.fifthModeIcon);
    }
}
