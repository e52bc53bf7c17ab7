/*
 * Shows the unit-conversion panel on the Map activity with the area of the polygon in map.points
 * in metric and imperial units. The share menu is hidden and the unit and detail layouts are
 * shown. A close button hides the panel again, and a metric checkbox toggles and saves the
 * Map.metric setting. The bottom menu is restyled so only the unit button looks selected.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;

public class ConvertInfoClickListener implements View.OnClickListener {
    private final Map map;

    public ConvertInfoClickListener(Map map) { this.map = map; }

    @Override
    public void onClick(View view) {
        map.moreShareLayout.setVisibility(View.GONE);
        final CheckBox metricCheckBox = (CheckBox) map.findViewById(R.id.metric);
        // The box is synced to Map.metric before the new listener is attached, so this call cannot
        // trigger that listener.
        metricCheckBox.setChecked(Map.metric);
        metricCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the shared static flag rather than copying isChecked, then saves isChecked
                // to the private settings preferences and redraws through updateDisplay.
                Map.metric = !Map.metric;
                map.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                map.updateDisplay();
            }
        });

        // Area in square metres of the polygon through map.points; every converted figure below is
        // derived from this one value.
        double area = com.google.maps.android.SphericalUtil.computeArea(map.points);

        final TextView distance2 = (TextView) map.findViewById(R.id.distance_unit);
        final TextView info = (TextView) map.findViewById(R.id.area);
        ImageView close = (ImageView) map.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.metricUnitLayout.setVisibility(View.GONE);
                map.detailUnitLayout.setVisibility(View.GONE);
                metricCheckBox.setVisibility(View.GONE);
            }
        });
        map.metricUnitLayout.setVisibility(View.VISIBLE);
        map.detailUnitLayout.setVisibility(View.VISIBLE);
        // The checkbox is hidden each time the panel opens, even though its listener is set above.
        metricCheckBox.setVisibility(View.GONE);
        final TextView convert1 = (TextView) map.findViewById(R.id.tv_convert1);
        final TextView convert2 = (TextView) map.findViewById(R.id.tv_convert2);
        StringBuilder builderInfo = new StringBuilder();
        // Metric block: for an area of 10000 m² the lines read 10000 m², then 0.01 km² from the
        // 1E6 divisor, then 1 ha, before distanceFormat rounding.
        builderInfo =  builderInfo.append(Map.distanceFormat.format(Math.max(0, area))).append(" m" + '\u00B2' + '\n');
        AppUtils.appendRatioFormatted(area, 1E6, Map.distanceFormat, builderInfo, " km" + '\u00B2' + '\n');
        builderInfo = builderInfo.append(Map.distanceFormat.format(area / 10000)).append(" ha");
        convert1.setText(builderInfo.toString());
        StringBuilder builderInfo2 = new StringBuilder();
        // Imperial block: dividing by 0.09290304 m² per ft² turns 10000 m² into about 107639 ft².
        // The acre and square-mile lines use 4046.8726099 and 2589988.110336 m² per unit, giving
        // about 2.471 ac and 0.00386 mi².
        builderInfo2 = builderInfo2.append(Map.distanceFormat.format(Math.max(0, area / 0.09290304)))
                .append(" ft" + '\u00B2' + '\n');
        AppUtils.appendRatioFormatted(area, 4046.8726099, Map.distanceFormat, builderInfo2, " ac (U.S. Survey)\n");
        builderInfo2 = builderInfo2.append(Map.distanceFormat.format(area / 2589988.110336)).append(" mi" + '\u00B2');
        convert2.setText(builderInfo2.toString());
        // All five bottom menu items get black text, black icons and the oval_menu background,
        // except the unit item. It gets colorPrimary text, a white icon and oval_erea_selected,
        // marking it as the active tool.
        AppUtils.setMapText(map, R.color.black, map.areaText);
        AppUtils.tintMapImage(map, R.color.black, map.areaIcon);
        AppUtils.setMapText(map, R.color.black, map.distanceText);
        AppUtils.tintMapImage(map, R.color.black, map.distanceIcon);
        AppUtils.setMapText(map, R.color.colorPrimary, map.unitText);
        AppUtils.tintMapImage(map, R.color.white, map.unitIcon);
        AppUtils.setMapText(map, R.color.black, map.elevationText);
        AppUtils.tintMapImage(map, R.color.black, map.elevationIcon);
        AppUtils.setMapText(map, R.color.black, map.shareText);
        AppUtils.tintMapImage(map, R.color.black, map.shareIcon);

        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_erea_selected, map.unitIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.shareIcon);
    }
}
