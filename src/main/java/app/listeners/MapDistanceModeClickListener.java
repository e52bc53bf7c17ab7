/*
 * Click handler for the distance tab on the map screen. It closes the share sub-panel, sets
 * DISTANCE as the measure mode through Map and hides both unit panels. It then restyles the five
 * menu tabs so that only distance has the primary-colour label, the white icon and the selected
 * oval. The steps mirror the area-mode listener, except that here the share panel is closed before
 * the mode changes.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches the map to distance measuring and marks the second menu item as selected, closing the
 * share panel and unit panels.
 */
public class MapDistanceModeClickListener implements View.OnClickListener {

    public final Map map;

    public MapDistanceModeClickListener(Map map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {

        // Closing the share panel first means it stays hidden even if setMeasureMode throws.
        map.moreShareLayout.setVisibility(View.GONE);

        // The mode is set before the menu is restyled, so a failure here leaves the previous
        // highlight in place.
        Map.setMeasureMode(map, Map.MeasureMode.DISTANCE);
        AppUtils.setMapText(map, R.color.black, map.areaText);
        AppUtils.tintMapImage(map, R.color.black, map.areaIcon);

        // Both unit panels are hidden, so a panel opened from the unit tab does not stay up in
        // distance mode.
        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);

        // The primary-colour label and the white icon mark distance as the active tab. The white
        // icon sits on the selected oval set further down.
        AppUtils.setMapText(map, R.color.colorPrimary, map.distanceText);
        AppUtils.tintMapImage(map, R.color.white, map.distanceIcon);

        AppUtils.setMapText(map, R.color.black, map.unitText);
        AppUtils.tintMapImage(map, R.color.black, map.unitIcon);

        AppUtils.setMapText(map, R.color.black, map.elevationText);
        AppUtils.tintMapImage(map, R.color.black, map.elevationIcon);

        AppUtils.setMapText(map, R.color.black, map.shareText);
        AppUtils.tintMapImage(map, R.color.black, map.shareIcon);


        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.areaIcon);
        // Only the second icon gets the selected background. The other four are reset to
        // oval_menu.
        AppUtils.setMapBackground(map, R.drawable.oval_erea_selected, map.distanceIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.unitIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.shareIcon);

    }
}
