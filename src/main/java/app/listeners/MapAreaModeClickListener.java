/*
 * Click handler for the area tab in the map screen's bottom menu. It sets AREA as the measure mode
 * through Map, closes the share sub-panel and both unit panels, and then restyles all five menu
 * tabs (area, distance, unit, elevation and share) so that only area looks selected. The distance
 * and unit listeners follow the same pattern with a different tab highlighted, so the tab styling
 * must stay consistent across all three.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

/**
 * Switches the map screen into area mode and marks the area tab as selected.
 */
public class MapAreaModeClickListener implements View.OnClickListener {
    private final Map map;

    public MapAreaModeClickListener(Map map) {
        this.map = map;
    }


    @Override
    public void onClick(View v) {
        // The mode goes through Map's static setter, not a direct field write.
        Map.setMeasureMode(map, Map.MeasureMode.AREA);
        // The share sub-panel is closed on every switch, whatever mode was active before.
        map.moreShareLayout.setVisibility(View.GONE);

        // Only the area tab gets the primary-colour label, the white icon and the selected oval.
        // The other tabs are reset to black on the plain oval.
        AppUtils.setMapText(map,R.color.colorPrimary,map.areaText);
        AppUtils.tintMapImage(map,R.color.white,map.areaIcon);

        // The panels opened by the unit tab are closed, since the unit tab loses its highlight
        // below.
        map.metricUnitLayout.setVisibility(View.GONE);
        map.detailUnitLayout.setVisibility(View.GONE);

        AppUtils.setMapText(map,R.color.black,map.distanceText);
        AppUtils.tintMapImage(map,R.color.black,map.distanceIcon);

        AppUtils.setMapText(map,R.color.black,map.unitText);
        AppUtils.tintMapImage(map,R.color.black,map.unitIcon);

        AppUtils.setMapText(map,R.color.black,map.elevationText);
        AppUtils.tintMapImage(map,R.color.black,map.elevationIcon);

        AppUtils.setMapText(map,R.color.black,map.shareText);
        AppUtils.tintMapImage(map,R.color.black,map.shareIcon);

        // The selected oval is the background for the white area icon tinted above. The other four
        // icons go back to the plain oval.
        AppUtils.setMapBackground(map,R.drawable.oval_erea_selected,map.areaIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu,map.distanceIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu,map.unitIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu,map.elevationIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu,map.shareIcon);

    }
}
