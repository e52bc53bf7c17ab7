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
 * area mode entry in the mode menu.
 */
public class Map4DistanceModeClickListener  implements View.OnClickListener
{
    private final  Map4DistanceMapActivity activity;
    public Map4DistanceModeClickListener(Map4DistanceMapActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v){
        activity.menuPanel.setVisibility(View.GONE);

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
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                activity.updateMeasurement();
            }
        });
        // Computed once per click from activity.points; the whole area block below is built from
        // this value.
        final double area = d.c.b.a.j.k.b_2.a(activity.points);
        TextView tvDistUnit = (TextView) activity.findViewById(R.id.distance_unit);
        TextView tvAreUnit = (TextView) activity.findViewById(R.id.area);

        ((ImageView)activity.findViewById(R.id.img_close)).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel, the overlay and the checkbox together, undoing the
                // three calls below.
                activity.unitsPanel.setVisibility(View.GONE);
                activity.unitsOverlay.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);


            }
        });
        activity.unitsPanel.setVisibility(View.VISIBLE);
        activity.unitsOverlay.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);

        StringBuilder lengthUnit = new StringBuilder();
        // Each line divides metres by the length of one unit. For example, 1609.344 m gives 1 mi,
        // 5280 ft and 1760 yd. Only the m, ft and yd lines clamp negative values to 0.
        AppUtils.appendFormatted(activity.numberFormat, Math.max(0,activity.distance), lengthUnit, " m\n");
        AppUtils.appendFormatted(activity.numberFormat, activity.distance / 1000, lengthUnit, " km\n\n");
        AppUtils.appendFormatted(activity.numberFormat, Math.max(0, activity.distance / 0.3048f), lengthUnit, " ft\n");

        lengthUnit.append(activity.numberFormat.format(Math.max(0, activity.distance / 0.9144))).append(" yd\n");
        AppUtils.appendFormatted(activity.numberFormat, activity.distance / 1609.344f, lengthUnit, " mi\n");
        lengthUnit.append(activity.numberFormat.format(activity.distance / 1852)).append(" nautical miles");

        tvDistUnit.setText(lengthUnit.toString());

        // Square metres are divided by the unit size. For example, 10000 m² gives 1 ha, 0.01 km²,
        // about 107639 ft² and about 2.47 ac.
        StringBuilder areal = new StringBuilder();
        areal.append(activity.numberFormat.format(Math.max(0, area))).append(" m\u00B2\n");
        AppUtils.appendRatioFormatted(area, 10000.0, activity.numberFormat, areal, " ha\n");
        AppUtils.appendRatioFormatted(area, 1000000.0, activity.numberFormat, areal, " km\u00B2\n\n");
        areal.append(activity.numberFormat.format(Math.max(0, area / 0.09290304))).append(" ft\u00B2\n");
        AppUtils.appendRatioFormatted(area, 4046.8726099, activity.numberFormat, areal, " ac (U.S. Survey)\n");
        areal.append(activity.numberFormat.format(area / 2589988.110336)).append(" mi\u00B2");

        tvAreUnit.setText(areal.toString());

        // Only the area mode gets primary-colour text, a white icon and the oval_erea_selected
        // background; the other four entries reset to black on oval_menu.
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.firstModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.firstModeIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.secondModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.secondModeIcon);
        AppUtils.setMap4DistanceText(activity,R.color.colorPrimary,activity.areaModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.white,activity.areaModeIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.elevationModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.elevationModeIcon);
        AppUtils.setMap4DistanceText(activity,R.color.black,activity.fifthModeLabel);
        AppUtils.tintMap4DistanceImage(activity,R.color.black,activity.fifthModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.firstModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.secondModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_erea_selected,activity.areaModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.elevationModeIcon);
        AppUtils.setMap4DistanceBackground(activity,R.drawable.oval_menu,activity.fifthModeIcon);

    }
}
