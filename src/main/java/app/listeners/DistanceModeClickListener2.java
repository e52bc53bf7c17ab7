package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches GPSAreaActivity to distance mode and highlights the second tab.
 */
public class DistanceModeClickListener2 implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public DistanceModeClickListener2(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Hides the fifth tab's save/load/share panel opened by its own tab handler.
        activity.fifthTabPanel.setVisibility(View.GONE);

        // The field is written before updateMeasureType runs, so that call sees DISTANCE.
        activity.measureType=GPSAreaActivity.MeasureType.DISTANCE;
        activity.updateMeasureType();

        // The second tab alone gets colorPrimary, white and oval_erea_selected. The others get
        // black and oval_menu.
        d.a.a.a.a.p(activity,R.color.black,activity.firstTabLabel);
        d.a.a.a.a.n(activity,R.color.black,activity.firstTabIcon);
        activity.thirdTabPanel.setVisibility(View.GONE);
        activity.fourthTabPanel.setVisibility(View.GONE);
        d.a.a.a.a.p(activity,R.color.colorPrimary,activity.secondTabLabel);
        d.a.a.a.a.n(activity,R.color.white,activity.secondTabIcon);
        d.a.a.a.a.p(activity,R.color.black,activity.thirdTabLabel);
        d.a.a.a.a.n(activity,R.color.black,activity.thirdTabIcon);
        d.a.a.a.a.p(activity,R.color.black,activity.fourthTabLabel);
        d.a.a.a.a.n(activity,R.color.black,activity.fourthTabIcon);
        d.a.a.a.a.p(activity,R.color.black,activity.fifthTabLabel);
        d.a.a.a.a.n(activity,R.color.black,activity.fifthTabIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.firstTabIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_erea_selected,activity.secondTabIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.thirdTabIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.fourthTabIcon);
        d.a.a.a.a.o(activity,R.drawable.oval_menu,activity.fifthTabIcon);
    }

}
