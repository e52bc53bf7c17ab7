/*
 * Click handler for the unit entry of the distance map's mode menu. Each click wires the metric
 * checkbox and the close button, opens the unit-detail and metric panels, and restyles the five
 * menu entries so the unit entry is highlighted. It also fills two text views with the current
 * distance and polygon area in several units. Those figures are computed once per click from
 * activity.distance and activity.pointStack.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Shows the units panel with the current distance and area in several units, and highlights the
 * unit entry in the mode menu.
 */
public class DistanceMapUnitClickListener  implements View.OnClickListener
{
    /**
     * Screen providing the views, the number format and the measurement fields read here.
     */
    private final  Map4DistanceMapActivity activity;
    public DistanceMapUnitClickListener(Map4DistanceMapActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v){
        // The share panel is closed first, so it does not sit over the unit panel opened below.
        activity.moreShareLayout.setVisibility(View.GONE);

        // The metric checkbox is shared. Each click sets it from the static metricUnits flag and
        // replaces the change listener attached by an earlier click.
        final CheckBox checkBox = (CheckBox) activity.findViewById(R.id.metric);
        checkBox.setChecked(Map4DistanceMapActivity.metricUnits);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This flips the static flag, while the saved "metric" preference takes the box's
                // checked state.
                Map4DistanceMapActivity.metricUnits = !Map4DistanceMapActivity.metricUnits;
                // The preference is written with commit() before refreshDisplay, so the redraw
                // runs after the setting is stored.
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                activity.refreshDisplay();
            }
        });
        // Computed once per click from activity.pointStack; the whole area block below is built from
        // this value.
        final double area = com.google.maps.android.SphericalUtil.computeArea(activity.pointStack);
        // The two panel text views are looked up on every click rather than kept; the first
        // receives lengths, the second areas.
        TextView tvDistUnit = (TextView) activity.findViewById(R.id.distance_unit);
        TextView tvAreUnit = (TextView) activity.findViewById(R.id.area);

        ((ImageView)activity.findViewById(R.id.img_close)).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel, the overlay and the checkbox together, undoing the
                // three calls below.
                activity.detailUnitLayout.setVisibility(View.GONE);
                activity.metricUnitLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);


            }
        });
        // Opening shows the same three views that the close button hides, so each click reopens
        // the panel even after it was closed.
        activity.detailUnitLayout.setVisibility(View.VISIBLE);
        activity.metricUnitLayout.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);

        // Built as one multi-line string, with a blank line after km separating the metric units
        // from the rest.
        StringBuilder lengthUnit = new StringBuilder();
        // Each line divides metres by the length of one unit. For example, 1609.344 m gives 1 mi,
        // 5280 ft and 1760 yd. Only the m, ft and yd lines clamp negative values to 0.
        AppUtils.appendFormatted(activity.numberFormat, Math.max(0,activity.distance), lengthUnit, " m\n");
        AppUtils.appendFormatted(activity.numberFormat, activity.distance / 1000, lengthUnit, " km\n\n");
        AppUtils.appendFormatted(activity.numberFormat, Math.max(0, activity.distance / 0.3048f), lengthUnit, " ft\n");

        // Yards are formatted inline rather than through appendFormatted, but follow the same
        // value-then-suffix pattern.
        lengthUnit.append(activity.numberFormat.format(Math.max(0, activity.distance / 0.9144))).append(" yd\n");
        AppUtils.appendFormatted(activity.numberFormat, activity.distance / 1609.344f, lengthUnit, " mi\n");
        // 1852 m is one nautical mile, so 3704 m prints 2 nautical miles; this last line has no
        // trailing newline.
        lengthUnit.append(activity.numberFormat.format(activity.distance / 1852)).append(" nautical miles");

        tvDistUnit.setText(lengthUnit.toString());

        // Square metres are divided by the unit size. For example, 10000 m² gives 1 ha, 0.01 km²,
        // about 107639 ft² and about 2.47 ac.
        StringBuilder areal = new StringBuilder();
        // Fewer than three points in pointStack give an area of 0, so every area line then prints
        // zero.
        areal.append(activity.numberFormat.format(Math.max(0, area))).append(" m\u00B2\n");
        // Hectares and km² go through appendRatioFormatted, with the number of square metres in
        // one unit as the second argument.
        AppUtils.appendRatioFormatted(area, 10000.0, activity.numberFormat, areal, " ha\n");
        AppUtils.appendRatioFormatted(area, 1000000.0, activity.numberFormat, areal, " km\u00B2\n\n");
        // 0.09290304 m² is one square foot (0.3048 squared); for example, 1 m² prints about 10.76
        // ft².
        areal.append(activity.numberFormat.format(Math.max(0, area / 0.09290304))).append(" ft\u00B2\n");
        // 4046.8726099 m² is one U.S. survey acre, so 40468.726 m² prints about 10 ac.
        AppUtils.appendRatioFormatted(area, 4046.8726099, activity.numberFormat, areal, " ac (U.S. Survey)\n");
        // 2589988.110336 m² is one square mile (1609.344 squared), so a 1 mi by 1 mi square prints
        // 1 mi².
        areal.append(activity.numberFormat.format(area / 2589988.110336)).append(" mi\u00B2");

        tvAreUnit.setText(areal.toString());

        // Only the unit entry gets primary-colour text, a white icon and the oval_erea_selected
        // background; the other four entries reset to black on oval_menu.
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.areaText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.areaIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.distanceText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.distanceIcon);
        AppUtils.setMap4DistanceText(activity,R.color.colorPrimary,activity.unitText);
        AppUtils.tintMap4DistanceImage(activity,R.color.white,activity.unitIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.elevationText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.elevationIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.shareText);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.shareIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.distanceIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_erea_selected,activity.unitIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.shareIcon);

    }
}
