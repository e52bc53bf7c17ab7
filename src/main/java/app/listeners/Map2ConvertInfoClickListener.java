/*
 * Opens the unit conversion panel on Map2 and fills it with map.totalDistance in metres, shown in
 * six units. Each click rewires the metric checkbox and the close button and shows both unit
 * panels. It then formats the distance with Map.numberFormat into a metric text block and an
 * imperial one, and restyles the five menu items so the unit item looks selected. The checkbox
 * listener flips the static Map.metric, saves it under "metric" in the "settings" preferences, and
 * asks Map2 to redraw through updateDisplay.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;
import com.google.maps.android.SphericalUtil;

/**
 * Shows the distance result panel for Map2 in metric and imperial lines and marks the third menu
 * item as selected.
 */
public class Map2ConvertInfoClickListener implements View.OnClickListener {

    public final Map2 map;

    public Map2ConvertInfoClickListener(Map2 map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {

        map.moreShareLayout.setVisibility(View.GONE);


        // Views are looked up by id on every click from Map2's current layout.
        final CheckBox checkBox = (CheckBox) map.findViewById(R.id.metric);
        // The box is synced before this listener is attached, so setting it does not fire the new
        // listener. Each click replaces the earlier listener.
        checkBox.setChecked(Map.metric);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Map.metric is inverted while the stored value is isChecked. These agree because
                // the box was set from Map.metric just before this listener was attached.
                Map.metric = !Map.metric;
                // commit() stores the flag synchronously before updateDisplay runs.
                map.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                map.updateDisplay();
            }
        });

        SphericalUtil.computeArea(map.tracePoints);

        TextView distanceUnitView = (TextView) map.findViewById(R.id.distance_unit);
        TextView areaView = (TextView) map.findViewById(R.id.area);

        // The close button gets a new handler on every click, which replaces the previous one.
        final ImageView btnClose = map.findViewById(R.id.img_close);


        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing hides the panels and the box only. The measure mode and the menu
                // highlighting stay as they are.
                map.metricUnitLayout.setVisibility(View.GONE);
                map.detailUnitLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

            }
        });
        map.metricUnitLayout.setVisibility(View.VISIBLE);
        map.detailUnitLayout.setVisibility(View.VISIBLE);
        // Here the metric box stays hidden while the unit panels are shown.
        checkBox.setVisibility(View.GONE);

        // convert result in different units
        TextView tvConvert1 = (TextView) map.findViewById(R.id.tv_convert1);
        TextView tvConvert2 = (TextView) map.findViewById(R.id.tv_convert2);
        // Metric lines for tv_convert1. The m and km lines go through AppUtils.appendFormatted
        // with their suffix, and the nautical line is formatted inline. All three use
        // Map.numberFormat.
        StringBuilder stringBuilder1 = new StringBuilder();
        // Only the m, ft and yd lines are clamped at zero. The km, mi and nautical-mile lines
        // print the raw quotient.
        AppUtils.appendFormatted(Map.numberFormat, Math.max(0, map.totalDistance), stringBuilder1, " m\n");
        // Example: 1500 m gives 1.5 km before formatting.
        AppUtils.appendFormatted(Map.numberFormat, map.totalDistance / 1000, stringBuilder1, " km\n");
        // 1852 m per nautical mile, so 5000 m shows as about 2.70.
        stringBuilder1.append(Map.numberFormat.format(map.totalDistance / 1852f)).append(" nautical miles"); // converting m to nautical miles
        tvConvert1.setText(stringBuilder1.toString());

        // Imperial lines for tv_convert2, built the same way from the same metre value.
        StringBuilder stringBuilder2 = new StringBuilder();
        // 0.3048 m per ft, 0.9144 m per yd and 1609.344 m per mile, so 1000 m is about 3280.84 ft,
        // 1093.61 yd and 0.621 mi.
        AppUtils.appendFormatted(Map.numberFormat, Math.max(0, map.totalDistance / 0.3048f), stringBuilder2, " ft\n");
        stringBuilder2.append(Map.numberFormat.format(Math.max(0, map.totalDistance/0.9144))).append(" yd\n");
        stringBuilder2.append(Map.numberFormat.format(map.totalDistance / 1609.344f)).append(" mi");
        tvConvert2.setText(stringBuilder2.toString());

        // convert result in different units complete

        // highlight the selected menu item
        AppUtils.setMap2Text(map, R.color.black, map.areaText);
        AppUtils.tintMap2Image(map, R.color.black, map.areaIcon);

        AppUtils.setMap2Text(map, R.color.black, map.distanceText);
        AppUtils.tintMap2Image(map, R.color.black, map.distanceIcon);

        // The selected item gets primary-colour text, a white icon and oval_erea_selected. The
        // others are reset to black and oval_menu.
        AppUtils.setMap2Text(map, R.color.colorPrimary, map.unitText);
        AppUtils.tintMap2Image(map, R.color.white, map.unitIcon);

        AppUtils.setMap2Text(map, R.color.black, map.elevationText);
        AppUtils.tintMap2Image(map, R.color.black, map.elevationIcon);

        AppUtils.setMap2Text(map, R.color.black, map.shareText);
        AppUtils.tintMap2Image(map, R.color.black, map.shareIcon);

        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_erea_selected, map.unitIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMap2Background(map, R.drawable.oval_menu, map.shareIcon);

    }
}
