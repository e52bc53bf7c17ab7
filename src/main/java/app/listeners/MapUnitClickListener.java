/*
 * Click handler for the unit tab of the map screen. It closes the share sub-panel, syncs and wires
 * the metric checkbox, and shows the unit panels. It fills one text with the total distance in six
 * units, and another with the polygon area from SphericalUtil.computeArea on map.points, also in
 * six units. Finally it restyles the menu so the unit tab is highlighted. The checkbox toggles the
 * shared static Map.metric flag, saves the choice in the settings preferences and asks Map to
 * refresh its display.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.style.AppUtils;
import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;
import com.google.maps.android.SphericalUtil;

/**
 * Opens the detail panel with the current distance and area converted into several units, and
 * wires the metric checkbox and the close button.
 */
public class MapUnitClickListener implements View.OnClickListener {
    public final Map map;

    public MapUnitClickListener(Map map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        map.moreShareLayout.setVisibility(View.GONE);
        // The checkbox is looked up on every click and gets a new listener each time, which
        // replaces the one set on the previous click.
        CheckBox metricBox = map.findViewById(R.id.metric);
        // Set the checkbox state before attaching the listener, so this setChecked call does not
        // trigger it.
        metricBox.setChecked(Map.metric);
        metricBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The shared flag is flipped rather than set from isChecked. The stored preference
                // takes isChecked.
                Map.metric ^= true;
                map.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("metric", isChecked).commit();
                // The display is refreshed after both the flag and the stored preference have
                // changed, so it reflects the new choice.
                map.updateDisplay();
            }
        });

        // The area is computed once per click, so the panel does not follow later polygon edits
        // until it is opened again.
        double area = SphericalUtil.computeArea(map.points);
        TextView distanceUnitText = map.findViewById(R.id.distance_unit);
        TextView areaUnitText = map.findViewById(R.id.area);
        ImageView imgClose = map.findViewById(R.id.img_close);
        // Closing hides the panels and the checkbox but does not bring the share panel back.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.detailUnitLayout.setVisibility(View.GONE);
                map.metricUnitLayout.setVisibility(View.GONE);
                // The checkbox is hidden here because it is made visible separately from the two
                // panels below.
                metricBox.setVisibility(View.GONE);
            }
        });
        map.detailUnitLayout.setVisibility(View.VISIBLE);
        map.metricUnitLayout.setVisibility(View.VISIBLE);
        metricBox.setVisibility(View.VISIBLE);
        // Metres divided by the metres per unit. For example, 1000 m gives 1 km, 3280.84 ft,
        // 1093.61 yd, 0.621 mi and 0.540 nautical miles. Some lines clamp a negative value to 0
        // and others print the raw quotient.
        StringBuilder builder = new StringBuilder();
        AppUtils.appendFormatted(Map.distanceFormat, Math.max(0, map.totalDistance), builder, " m\n");
        // The km line is not clamped, so a negative total would print below zero here while the m
        // line shows 0. For example, 2500 m gives 2.5 km.
        AppUtils.appendFormatted(Map.distanceFormat, map.totalDistance / 1000, builder, " km\n\n");
        // Worked through for 2500 m: 2500 / 0.3048 ≈ 8202.1 ft, 2500 / 0.9144 ≈ 2734.0 yd, 2500 /
        // 1609.344 ≈ 1.553 mi and 2500 / 1852 ≈ 1.350 nautical miles.
        AppUtils.appendFormatted(Map.distanceFormat, Math.max(0, map.totalDistance / 0.3048f),
                builder, " ft\n");
        builder.append(Map.distanceFormat.format(Math.max(0, map.totalDistance / 0.9144)))
                .append(" yd\n");
        AppUtils.appendFormatted(Map.distanceFormat, map.totalDistance / 1609.344f,
                builder, " mi\n");
        builder.append(Map.distanceFormat.format(map.totalDistance / 1852))
                .append(" nautical miles");
        distanceUnitText.setText(builder.toString());
        builder = new StringBuilder();
        // Square metres divided by the square metres per unit. For example, 10000 m² gives 1 ha,
        // 0.01 km², 107639 ft², 2.471 U.S. survey acres and 0.00386 mi².
        builder.append(Map.distanceFormat.format(Math.max(0, area))).append(" m\u00B2\n");
        // The helper is given the area and the square metres per unit separately. For example,
        // 25000 m² with 10000 gives 2.5 ha.
        AppUtils.appendRatioFormatted(area, 10000, Map.distanceFormat,
                builder, " ha\n");
        AppUtils.appendRatioFormatted(area, 1e6, Map.distanceFormat,
                builder, " km\u00B2\n\n");
        // 0.09290304 is 0.3048 squared, the square metres in one square foot.
        builder.append(Map.distanceFormat.format(Math.max(0, area / 0.09290304)))
                .append(" ft\u00B2\n");
        // 4046.8726099 is the square metres per acre on the label. For example, 8093.7452 m² gives
        // 2 ac.
        AppUtils.appendRatioFormatted(area, 4046.8726099, Map.distanceFormat,
                builder, " ac (U.S. Survey)\n");
        // 2.589988110336e6 is 1609.344 squared, the square metres in one square mile. This line
        // has no clamp to 0.
        builder.append(Map.distanceFormat.format(area / 2.589988110336e6))
                .append(" mi\u00B2");
        areaUnitText.setText(builder.toString());

        // Recolour the menu items, the unit tab highlighted, after the values are filled in.
        AppUtils.setMapText(map,R.color.black, map.distanceText);
        // The text and icon calls are paired in a different order from the mode listeners, but
        // every label and icon ends up black except the unit tab's.
        AppUtils.tintMapImage(map,R.color.black, map.areaIcon);
        AppUtils.setMapText(map,R.color.black, map.shareText);
        AppUtils.tintMapImage(map,R.color.black, map.distanceIcon);
        AppUtils.setMapText(map,R.color.colorPrimary, map.unitText);
        AppUtils.tintMapImage(map,R.color.white, map.unitIcon);
        AppUtils.setMapText(map,R.color.black, map.elevationText);
        AppUtils.tintMapImage(map,R.color.black, map.elevationIcon);
        AppUtils.setMapText(map,R.color.black, map.areaText);
        AppUtils.tintMapImage(map,R.color.black, map.shareIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu, map.distanceIcon);
        // Only the unit icon gets the selected oval, which matches its white tint and
        // primary-colour label above.
        AppUtils.setMapBackground(map,R.drawable.oval_erea_selected, map.unitIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMapBackground(map,R.drawable.oval_menu, map.shareIcon);
    }
}
