/*
 * Switches the Map3 screen to elevation mode and restyles its bottom menu so the elevation entry
 * looks selected. The share, detail and metric panels are hidden. The area, distance, unit and
 * share entries get black text and icons on the oval_menu background. Elevation gets colorPrimary
 * text, a white icon and the oval_erea_selected background.
 */
package app.listeners;

import android.view.View;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

public class ElevationClickListener implements View.OnClickListener {
    public final Map3 map;

    public ElevationClickListener (Map3 map3) {
        this.map = map3;
    }

    @Override
    public void onClick(View v) {
        // The mode is set before refreshAreaText is called, so that refresh runs with elevation
        // already in place.
        map.mode = Map3.MeasureMode.ELEVATION;

        map.refreshAreaText();

        map.moreShareLayout.setVisibility(View.GONE);
        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);

        AppUtils.setMap3Text(map, R.color.black, map.areaValue);
        AppUtils.tintMap3Image(map, R.color.black, map.areaIcon);

        AppUtils.setMap3Text(map, R.color.black, map.distanceValue);
        AppUtils.tintMap3Image(map, R.color.black, map.distanceIcon);

        AppUtils.setMap3Text(map, R.color.black, map.unitValue);
        AppUtils.tintMap3Image(map, R.color.black, map.unitIcon);

        AppUtils.setMap3Text(map, R.color.colorPrimary, map.elevationValue);
        AppUtils.tintMap3Image(map, R.color.white, map.elevationIcon);

        AppUtils.setMap3Text(map, R.color.black, map.shareLabel);
        AppUtils.tintMap3Image(map, R.color.black, map.shareIcon);

        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.unitIcon);
        // Only the elevation icon gets the selected oval, and the other four are reset, so
        // whichever entry was highlighted before loses its highlight.
        AppUtils.setMap3Background(map, R.drawable.oval_erea_selected, map.elevationIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.shareIcon);

    }
}
