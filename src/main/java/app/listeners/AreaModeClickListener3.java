package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches Map4GPSDistanceMapActivity to area mode and highlights the first tab.
 */
public class AreaModeClickListener3 implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public AreaModeClickListener3(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is written before updateMeasureType runs, so that call sees AREA.
        activity.measureType=Map4GPSDistanceMapActivity.MeasureType.AREA;
        activity.updateMeasureType();
        activity.fifthTabPanel.setVisibility(View.GONE);
        // The first tab alone gets colorPrimary, white and oval_erea_selected. The other four get
        // black and oval_menu.
        d.a.a.a.a.C(activity,R.color.colorPrimary,activity.firstTabLabel);
        d.a.a.a.a.A(activity,R.color.white,activity.firstTabIcon);
        activity.thirdTabPanel.setVisibility(View.GONE);
        activity.fourthTabPanel.setVisibility(View.GONE);
        d.a.a.a.a.C(activity,R.color.black,activity.secondTabLabel);
        d.a.a.a.a.A(activity,R.color.black,activity.secondTabIcon);
        d.a.a.a.a.C(activity,R.color.black,activity.thirdTabLabel);
        d.a.a.a.a.A(activity,R.color.black,activity.thirdTabIcon);
        d.a.a.a.a.C(activity,R.color.black,activity.fourthTabLabel);
        d.a.a.a.a.A(activity,R.color.black,activity.fourthTabIcon);
        d.a.a.a.a.C(activity,R.color.black,activity.fifthTabLabel);
        d.a.a.a.a.A(activity,R.color.black,activity.fifthTabIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_erea_selected,activity.firstTabIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.secondTabIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.thirdTabIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.fourthTabIcon);
        d.a.a.a.a.B(activity,R.drawable.oval_menu,activity.fifthTabIcon);
    }
}
