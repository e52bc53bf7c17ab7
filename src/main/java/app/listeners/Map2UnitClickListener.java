/*
 * Opens Map2's units panel. It shows the panel, its overlay and the metric checkbox, and fills two
 * text views with activity.totalDistance and the area of activity.tracePoints in several units. It
 * then styles the bottom menu so that only the unit entry looks selected. Every click reattaches
 * the checkbox and close button listeners, so the closures from the newest click are the live
 * ones. The checkbox listener writes Map.metric and the "metric" setting and then calls
 * updateDisplay, which ties this panel to the rest of the screen.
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
import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

/**
 * Shows the units panel with the current distance and area in several units, and highlights the
 * unit entry in the menu.
 */
public class Map2UnitClickListener implements View.OnClickListener
{
    /**
     * All views, the trace and the totals are read through this reference at click time.
     */
    private  final  Map2 activity;
    public Map2UnitClickListener(Map2 activity)
    {
        this.activity = activity;
    }
    public void onClick(View v){
        activity.moreShareLayout.setVisibility(View.GONE);
        // The metric checkbox is shared. Each click sets it from the static Map.metric and
        // replaces the listener attached by an earlier click.
        final  CheckBox checkBox = (CheckBox) activity.findViewById(R.id.metric);
        checkBox.setChecked(Map.metric);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This flips the static flag, while the saved "metric" preference takes the box's
                // checked state.
                Map.metric = !Map.metric;
                // commit writes synchronously, so the "settings" file already holds the new value
                // when updateDisplay runs.
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                activity.updateDisplay();
            }
        });
        // Computed once per click from activity.tracePoints; the whole area block is built from it.
        final double area = com.google.maps.android.SphericalUtil.computeArea(activity.tracePoints);
        // Both text views are looked up again on every click rather than cached.
        TextView tvDistUnit = (TextView) activity.findViewById(R.id.distance_unit);
        TextView tvAreUnit = (TextView) activity.findViewById(R.id.area);

        ((ImageView)activity.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel, the overlay and the checkbox together, undoing the
                // three calls below.
                activity.detailUnitLayout.setVisibility(View.GONE);
                activity.metricUnitLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

            }
        });
        activity.detailUnitLayout.setVisibility(View.VISIBLE);
        activity.metricUnitLayout.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);

        // Worked example: a totalDistance of 1000 gives 1000 m, 1 km, about 3280.84 ft, about
        // 1093.61 yd, about 0.621 mi and about 0.54 nautical miles. The blank line after km
        // separates the metric lines from the rest.
        StringBuilder lengthUnit = new StringBuilder();
        // Metres are divided by the length of one unit. For example, 1852 m gives 1 nautical mile
        // and about 1.15 mi. Only the m, ft and yd lines clamp negative values to 0.
        AppUtils.appendFormatted(Map.numberFormat, Math.max(0,activity.totalDistance), lengthUnit, " m\n");
        AppUtils.appendFormatted(Map.numberFormat, activity.totalDistance / 1000, lengthUnit, " km\n\n");
        AppUtils.appendFormatted(Map.numberFormat, Math.max(0, activity.totalDistance / 0.3048f), lengthUnit, " ft\n");

        // This line and the last one call numberFormat directly. The other four lines go through
        // AppUtils.appendFormatted with the same format and a suffix.
        lengthUnit.append(Map.numberFormat.format(Math.max(0, activity.totalDistance / 0.9144))).append(" yd\n");
        AppUtils.appendFormatted(Map.numberFormat, activity.totalDistance / 1609.344f, lengthUnit, " mi\n");
        lengthUnit.append(Map.numberFormat.format(activity.totalDistance / 1852)).append(" nautical miles");

        tvDistUnit.setText(lengthUnit.toString());

        // Square metres are divided by the unit size. For example, 2589988.110336 m² gives 1 mi²,
        // about 259 ha and about 640 ac.
        StringBuilder areal = new StringBuilder();
        // Worked example: an area of 10000 m² gives 1 ha, 0.01 km², about 107639 ft² and about
        // 2.471 ac. The ha, km² and ac lines pass the area and the unit's size in m² to
        // AppUtils.appendRatioFormatted.
        areal.append(Map.numberFormat.format(Math.max(0, area))).append(" m\u00B2\n");
        AppUtils.appendRatioFormatted(area, 10000.0, Map.numberFormat, areal, " ha\n");
        AppUtils.appendRatioFormatted(area, 1000000.0, Map.numberFormat, areal, " km\u00B2\n\n");
        areal.append(Map.numberFormat.format(Math.max(0, area / 0.09290304))).append(" ft\u00B2\n");
        AppUtils.appendRatioFormatted(area, 4046.8726099, Map.numberFormat, areal, " ac (U.S. Survey)\n");
        areal.append(Map.numberFormat.format(area / 2589988.110336)).append(" mi\u00B2");

        tvAreUnit.setText(areal.toString());


        // Only the unit entry gets primary-colour text, a white icon and oval_erea_selected; the
        // rest reset to black on oval_menu.
        AppUtils.setMap2Text(activity,R.color.black,activity.areaText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.areaIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.distanceText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.distanceIcon);
        AppUtils.setMap2Text(activity,R.color.colorPrimary,activity.unitText);
        AppUtils.tintMap2Image(activity,R.color.white,activity.unitIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.elevationText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.elevationIcon);
        AppUtils.setMap2Text(activity,R.color.black,activity.shareText);
        AppUtils.tintMap2Image(activity,R.color.black,activity.shareIcon);

        // Backgrounds follow the same rule as the text: oval_erea_selected on unitIcon only and
        // oval_menu on the other four icons. The unit icon keeps this look until another listener
        // resets it.
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.distanceIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_erea_selected,activity.unitIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setMap2Background(activity,R.drawable.oval_menu,activity.shareIcon);
    }

}
