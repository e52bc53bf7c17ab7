package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches to elevation mode and highlights the fourth mode entry.
 */
public class ElevationModeClickListener implements View.OnClickListener {
    private final MapAddCoordinateActivity activity;

    public ElevationModeClickListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode is set before refreshDisplay so the redraw uses it.
        activity.mode = MapAddCoordinateActivity.Mode.ELEVATION;
        activity.refreshDisplay();
        activity.modePanel.setVisibility(View.GONE);
        activity.infoPanel.setVisibility(View.GONE);
        activity.detailPanel.setVisibility(View.GONE);
        AppUtils.setCoordinateText(activity, R.color.black, activity.modeText1);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.modeIcon1);
        AppUtils.setCoordinateText(activity, R.color.black, activity.modeText2);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.modeIcon2);
        AppUtils.setCoordinateText(activity, R.color.black, activity.modeText3);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.modeIcon3);
        // Only entry 4 gets primary text, a white icon and the selected oval. Entries 1, 2, 3 and
        // 5 are reset to black on oval_menu, so adding a mode means updating every sibling
        // listener.
        AppUtils.setCoordinateText(activity, R.color.colorPrimary, activity.modeText4);
        AppUtils.tintCoordinateImage(activity, R.color.white, activity.modeIcon4);
        AppUtils.setCoordinateText(activity, R.color.black, activity.modeText5);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.modeIcon5);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.modeIcon1);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.modeIcon2);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.modeIcon3);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_erea_selected, activity.modeIcon4);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.modeIcon5);
    }
}
