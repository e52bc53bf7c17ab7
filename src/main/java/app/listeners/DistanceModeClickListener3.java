package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches the map to distance measuring and marks the second menu item as selected, closing the
 * share panel and unit panels.
 */
public class DistanceModeClickListener3 implements View.OnClickListener {

    public final Map map;

    public DistanceModeClickListener3(Map map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {

        map.moreShareLayout.setVisibility(View.GONE);

        // The mode is set before the menu is restyled, so a failure here leaves the previous
        // highlight in place.
        Map.setMeasureMode(map, Map.MeasureMode.DISTANCE);
        AppUtils.setMapText(map, R.color.black, map.firstMenuText);
        AppUtils.tintMapImage(map, R.color.black, map.firstMenuIcon);

        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);

        AppUtils.setMapText(map, R.color.colorPrimary, map.secondMenuText);
        AppUtils.tintMapImage(map, R.color.white, map.secondMenuIcon);

        AppUtils.setMapText(map, R.color.black, map.thirdMenuText);
        AppUtils.tintMapImage(map, R.color.black, map.thirdMenuIcon);

        AppUtils.setMapText(map, R.color.black, map.fourthMenuText);
        AppUtils.tintMapImage(map, R.color.black, map.fourthMenuIcon);

        AppUtils.setMapText(map, R.color.black, map.fifthMenuText);
        AppUtils.tintMapImage(map, R.color.black, map.fifthMenuIcon);


        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.firstMenuIcon);
        // Only the second icon gets the selected background. The other four are reset to
        // oval_menu.
        AppUtils.setMapBackground(map, R.drawable.oval_erea_selected, map.secondMenuIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.thirdMenuIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.fourthMenuIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.fifthMenuIcon);

    }
}
