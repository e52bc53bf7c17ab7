/*
 * Switches Map2 to elevation measuring when its menu entry is clicked. It closes the share and
 * unit panels and restyles the five menu entries through AppUtils so that only the elevation entry
 * looks selected.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;
import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches Map2 to elevation measuring and marks the elevation menu entry as selected.
 */
public class Map2ElevationModeClickListener implements View.OnClickListener {

    public final Map2 map;

    public Map2ElevationModeClickListener(Map2 map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        // Uses the static Map2.setMeasureMode with the enum from Map, not from Map2.
        Map2.setMeasureMode(map, Map.MeasureMode.ELEVATION);
        // The share panel and both unit panels are closed when this mode is picked.
        map.moreShareLayout.setVisibility(View.GONE);
        // Closing the unit panels hides the conversion figures filled by
        // Map2ConvertInfoClickListener, so they are not left showing under another mode.
        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);

        AppUtils.setMap2Text(map, R.color.black, map.areaText);
        AppUtils.tintMap2Image(map, R.color.black, map.areaIcon);

        AppUtils.setMap2Text(map, R.color.black, map.distanceText);
        AppUtils.tintMap2Image(map, R.color.black, map.distanceIcon);

        AppUtils.setMap2Text(map, R.color.black, map.unitText);
        AppUtils.tintMap2Image(map, R.color.black, map.unitIcon);

        // Selected style is colorPrimary text and a white icon on oval_erea_selected. The other
        // four entries get black text and icons on oval_menu. Keep all five in step when adding a
        // mode.
        AppUtils.setMap2Text(map, R.color.colorPrimary, map.elevationText);
        AppUtils.tintMap2Image(map, R.color.white, map.elevationIcon);

        // The share entry is reset to the unselected style even though its panel was already
        // closed above.
        AppUtils.setMap2Text(map, R.color.black, map.shareText);
        AppUtils.tintMap2Image(map, R.color.black, map.shareIcon);

        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.unitIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_erea_selected, map.elevationIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.shareIcon);
    }
}
