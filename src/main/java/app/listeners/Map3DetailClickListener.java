/*
 * Opens the Map3 unit detail panel by showing the metric and detail layouts together with the
 * metric check box. It fills two text views with the total distance and the polygon area converted
 * into several units, and marks the unit entry of the bottom menu as selected. Each click also
 * wires the check box, which toggles the shared metric setting and saves it, and the close image,
 * which hides the panel again. Both listeners are attached anew on every click, replacing the
 * earlier ones.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

public class Map3DetailClickListener implements View.OnClickListener {
    public final Map3 map;

    public Map3DetailClickListener (Map3 map3) {
        this.map = map3;
    }

    @Override
    public void onClick(View v) {

        map.moreShareLayout.setVisibility(View.GONE);

        final CheckBox metricCheckBox = map.findViewById(R.id.metric);
        // The box is synced from the static flag before this click's listener is attached below,
        // so this listener does not handle the sync itself.
        metricCheckBox.setChecked(Map3.metric);

        metricCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static flag is flipped rather than set from isChecked, while the value saved
                // under "metric" is isChecked itself.
                Map3.metric = !Map3.metric;
                map.getSharedPreferences("settings", Activity.MODE_PRIVATE)
                        .edit()
                        .putBoolean("metric", isChecked)
                        .commit();

                map.refreshAreaText();
            }
        });

        // Gives the area, in square meters, of the pointStack points taken as a closed polygon on
        // the sphere; for example, a 100 m by 100 m square gives about 10000.
        double areaInMeters = com.google.maps.android.SphericalUtil.computeArea(map.pointStack);

        final TextView distanceUnitText = map.findViewById(R.id.distance_unit);
        final TextView areaText = map.findViewById(R.id.area);

        final ImageView imgClose = map.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.metricUnitLayout.setVisibility(View.GONE);
                map.detailUnitLayout.setVisibility(View.GONE);
                metricCheckBox.setVisibility(View.GONE);
            }
        });

        map.metricUnitLayout.setVisibility(View.VISIBLE);
        map.detailUnitLayout.setVisibility(View.VISIBLE);
        metricCheckBox.setVisibility(View.VISIBLE);

        StringBuilder unitText = new StringBuilder();

        // Worked example for totalDistance 1609.344: before formatting this yields 1609.344 m,
        // 1.609344 km, 5280 ft, 1760 yd, 1 mi and about 0.869 nautical miles. Math.max clamps
        // meters, feet and yards at zero, but not km, miles or nautical miles.
        AppUtils.appendFormatted(map.distanceFormat, Math.max(0f, map.totalDistance), unitText, " m\n");
        AppUtils.appendFormatted(map.distanceFormat, map.totalDistance / 1000f, unitText, " km\n\n");
        AppUtils.appendFormatted(map.distanceFormat, Math.max(0f, map.totalDistance / 0.3048f), unitText, " ft\n");
        unitText.append(map.distanceFormat.format(Math.max(0f, map.totalDistance / 0.9144d))).append(" yd\n");
        AppUtils.appendFormatted(map.distanceFormat, map.totalDistance / 1609.344f, unitText, " mi\n");
        unitText.append(map.distanceFormat.format(map.totalDistance / 1852f)).append(" nautical miles");

        distanceUnitText.setText(unitText.toString());

        StringBuilder areaUnitText = new StringBuilder();

        areaUnitText.append(map.distanceFormat.format(Math.max(0d, areaInMeters))).
                append(" m\u00B2\n");
        // appendRatioFormatted is given the square meters per hectare and per square kilometer.
        // For 10000 m², the lines read about 1 ha, 0.01 km², 107639 ft², 2.471 ac and 0.00386 mi².
        AppUtils.appendRatioFormatted(areaInMeters, 10000d, map.distanceFormat, areaUnitText, " ha\n");
        AppUtils.appendRatioFormatted(areaInMeters, 1000000d, map.distanceFormat, areaUnitText, " km\u00B2\n\n");
        areaUnitText.append(map.distanceFormat.format(Math.max(0d, areaInMeters / 0.09290304d))).
                append(" ft\u00B2\n");
        AppUtils.appendRatioFormatted(areaInMeters, 4046.8726099d, map.distanceFormat, areaUnitText, " ac (U.S. Survey)\n");
        areaUnitText.append(map.distanceFormat.format(areaInMeters / 2589988.110336d)).
                append(" mi\u00B2");

        areaText.setText(areaUnitText.toString());

        AppUtils.setMap3Text(map, R.color.black, map.areaValue);
        AppUtils.tintMap3Image(map, R.color.black, map.areaIcon);

        AppUtils.setMap3Text(map, R.color.black, map.distanceValue);
        AppUtils.tintMap3Image(map, R.color.black, map.distanceIcon);

        AppUtils.setMap3Text(map, R.color.colorPrimary, map.unitValue);
        AppUtils.tintMap3Image(map, R.color.white, map.unitIcon);

        AppUtils.setMap3Text(map, R.color.black, map.elevationValue);
        AppUtils.tintMap3Image(map, R.color.black, map.elevationIcon);

        AppUtils.setMap3Text(map, R.color.black, map.shareLabel);
        AppUtils.tintMap3Image(map, R.color.black, map.shareIcon);

        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.distanceIcon);
        // Only the unit entry gets the selected oval and colorPrimary text, and the rest are
        // reset, so the previous selection is cleared.
        AppUtils.setMap3Background(map, R.drawable.oval_erea_selected, map.unitIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMap3Background(map, R.drawable.oval_menu, map.shareIcon);

    }
}
