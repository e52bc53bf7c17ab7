package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches to area mode and highlights the first mode entry.
 */
public class AreaModeClickListener2 implements View.OnClickListener {
    private final GPSAreaActivity activity;

    public AreaModeClickListener2(GPSAreaActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // The mode is set before refreshDisplay so the redraw uses it.
        activity.mode = GPSAreaActivity.Mode.AREA;
        activity.refreshDisplay();

        activity.areaPanel.setVisibility(View.GONE) ;
        // Entry 1 gets primary text, a white icon and the selected oval. Entries 2 to 5 are reset
        // to black on oval_menu, so every mode listener has to restyle all five entries.
        AppUtils.setGpsAreaText(activity, R.color.colorPrimary, activity.modeText1);
        AppUtils.tintGpsAreaImage(activity, R.color.white, activity.modeIcon1);
        activity.pointPanel.setVisibility(View.GONE);
        activity.infoPanel.setVisibility(View.GONE);

        AppUtils.setGpsAreaText(activity, R.color.black, activity.modeText2);
        AppUtils.tintGpsAreaImage(activity, R.color.black , activity.modeIcon2);
        AppUtils.setGpsAreaText(activity, R.color.black, activity.modeText3);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.modeIcon3);
        AppUtils.setGpsAreaText(activity, R.color.black, activity.modeText4);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.modeIcon4);
        AppUtils.setGpsAreaText(activity, R.color.black, activity.modeText5);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.modeIcon5);

        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_erea_selected, activity.modeIcon1);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.modeIcon2);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.modeIcon3);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.modeIcon4);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.modeIcon5);
    }
}
