/*
 * Puts the Map2 screen into area measuring when the area menu item is clicked. It sets the measure
 * mode, closes the share panel and both unit panels, then restyles all five menu items through
 * AppUtils so that only the area item appears selected.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

/**
 * Switches the Map2 screen to area measuring and highlights only the area item.
 */
public class Map2AreaModeListener implements View.OnClickListener {

    public final Map2 map;

    public Map2AreaModeListener(Map2 map){
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // The static setter on Map2 is used, but the mode value comes from Map's enum.
        Map2.setMeasureMode(map, Map.MeasureMode.AREA);
        map.moreShareLayout.setVisibility(View.GONE);
        // The selected item gets primary-colour text, a white icon and the oval_erea_selected
        // background. Every other item goes back to black on oval_menu, and all three panels
        // close.
        AppUtils.setMap2Text(map, R.color.colorPrimary, map.areaText);
        AppUtils.tintMap2Image(map, R.color.white, map.areaIcon);
        // Closing the unit panels hides any conversion result left open by
        // Map2ConvertInfoClickListener, which is what shows them.
        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);
        AppUtils.setMap2Text(map, R.color.black, map.distanceText);
        AppUtils.tintMap2Image(map, R.color.black, map.distanceIcon);
        AppUtils.setMap2Text(map, R.color.black, map.unitText);
        AppUtils.tintMap2Image(map, R.color.black, map.unitIcon);
        AppUtils.setMap2Text(map, R.color.black, map.elevationText);
        AppUtils.tintMap2Image(map, R.color.black, map.elevationIcon);
        AppUtils.setMap2Text(map, R.color.black, map.shareText);
        AppUtils.tintMap2Image(map, R.color.black, map.shareIcon);
        // Backgrounds are applied after the colours. The unit and elevation listeners repeat the
        // same five-item pattern, so a new menu item needs a matching line in each.
        AppUtils.setMap2Background(map, R.drawable.oval_erea_selected, map.areaIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.unitIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.shareIcon);
    }
}
