/*
 * Puts the map screen into elevation measuring mode on click. It hides the share, detail-unit and
 * metric-unit panels and restyles the bottom menu so that only the elevation entry looks selected.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

public class MapElevationModeListener implements View.OnClickListener {
    public final Map map;

    public MapElevationModeListener(Map map){
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // The mode is set before any restyling, so the menu appearance below only reflects the
        // change and does not drive it.
        Map.setMeasureMode(map, Map.MeasureMode.ELEVATION);
        // All three popup panels are hidden, so opening elevation mode closes whichever panel was
        // open.
        map.moreShareLayout.setVisibility(View.GONE);
        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);
        AppUtils.setMapText(map, R.color.black, map.areaText);
        AppUtils.tintMapImage(map, R.color.black, map.areaIcon);
        AppUtils.setMapText(map, R.color.black, map.distanceText);
        AppUtils.tintMapImage(map, R.color.black, map.distanceIcon);
        AppUtils.setMapText(map, R.color.black, map.unitText);
        AppUtils.tintMapImage(map, R.color.black, map.unitIcon);
        // The elevation entry gets primary-colored text and a white icon on the selected oval.
        // Every other entry gets black text and icon on the plain oval, so exactly one entry
        // appears active.
        AppUtils.setMapText(map, R.color.colorPrimary, map.elevationText);
        AppUtils.tintMapImage(map, R.color.white, map.elevationIcon);
        AppUtils.setMapText(map, R.color.black, map.shareText);
        AppUtils.tintMapImage(map, R.color.black, map.shareIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.unitIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_erea_selected, map.elevationIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.shareIcon);

    }
}
