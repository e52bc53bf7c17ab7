/*
 * Puts Map3 into area measuring when its area menu entry is tapped. It sets mode and lets
 * refreshAreaText apply it, closes the share and unit panels, and restyles the five menu entries
 * so that only area looks selected. Text colour and icon tint go through AppUtils.setMap3Text and
 * tintMap3Image, and backgrounds go through setMap3Background, all against this Map3.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;
import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches Map3 to area measuring and marks the area menu entry as selected.
 */
public class Map3AreaModeClickListener implements View.OnClickListener {

    /**
     * Every field touched on click is read through this reference, so the menu views must exist
     * before the first tap.
     */
    public final Map3 map;

    public Map3AreaModeClickListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        // The field is set first, and refreshAreaText() is then called to apply it.
        map.mode = Map3.MeasureMode.AREA;
        map.refreshAreaText();
        // The share panel is closed here and the two unit panels a few lines below, so the area
        // view opens with none of them showing.
        map.moreShareLayout.setVisibility(View.GONE);

        // Area gets the selected style (colorPrimary text, white icon, oval_erea_selected
        // background). Every other entry is reset to black on oval_menu below.
        AppUtils.setMap3Text(map, R.color.colorPrimary, map.areaValue);
        AppUtils.tintMap3Image(map, R.color.white, map.areaIcon);

        // Both unit panels close together with the share panel.
        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);

        AppUtils.setMap3Text(map, R.color.black, map.distanceValue);
        AppUtils.tintMap3Image(map, R.color.black, map.distanceIcon);

        AppUtils.setMap3Text(map, R.color.black, map.unitValue);
        AppUtils.tintMap3Image(map, R.color.black, map.unitIcon);

        AppUtils.setMap3Text(map, R.color.black, map.elevationValue);
        AppUtils.tintMap3Image(map, R.color.black, map.elevationIcon);

        AppUtils.setMap3Text(map, R.color.black, map.shareLabel);
        AppUtils.tintMap3Image(map, R.color.black, map.shareIcon);

        // Backgrounds are set after all text colours and tints, the same split that
        // Map2UnitClickListener uses for its menu.
        AppUtils.setMap3Background(map, R.drawable.oval_erea_selected, map.areaIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.unitIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.shareIcon);
    }
}
