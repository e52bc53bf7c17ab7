/*
 * Fills the unit panel from the activity's shared state: totalDistance and the area of pointStack
 * are converted to metric, imperial and nautical units and written into two text views. The metric
 * checkbox is synced with the static MapAddCoordinateActivity.metricUnits flag; on change the
 * listener flips that flag, saves the box state under "metric" in the "settings" preferences and
 * asks the activity to redraw its area display. Each click re-attaches the checkbox and
 * close-button listeners, replacing those set by earlier clicks.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.geometry.AreaCalculator;
import app.style.AppUtils;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;

/**
 * Hides the control panel and shows area and distance in several units, with the unit menu item
 * highlighted.
 */
public class ShowAreaPanelListener implements View.OnClickListener {
    private final MapAddCoordinateActivity activity;

    public ShowAreaPanelListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreShareLayout.setVisibility(View.GONE);

        final CheckBox metricUnits = (CheckBox) activity.findViewById(R.id.metric);
        // The box is set before the new listener is attached, so this sync doesn't run the new
        // listener's toggle.
        metricUnits.setChecked(MapAddCoordinateActivity.metricUnits);
        metricUnits.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is toggled rather than set from isChecked, so it stays right only while
                // flag and box start out equal, which the setChecked call above arranges.
                MapAddCoordinateActivity.metricUnits = !MapAddCoordinateActivity.metricUnits;
                // commit writes synchronously, so the setting is stored before the display is
                // refreshed.
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                activity.updateAreaDisplay();
            }
        });

        // Square metres computed from activity.pointStack.
        final double squareMeters = AreaCalculator.computeArea(activity.pointStack);
        final TextView distance = (TextView) activity.findViewById(R.id.distance_unit);
        final TextView area = (TextView) activity.findViewById(R.id.area);
        final ImageView closeButton = (ImageView) activity.findViewById(R.id.img_close);

        // Closing hides the three views made visible below.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.unitDetailLayout.setVisibility(View.GONE);
                activity.metricUnitLayout.setVisibility(View.GONE);
                metricUnits.setVisibility(View.GONE);
            }
        });

        activity.unitDetailLayout.setVisibility(View.VISIBLE);
        activity.metricUnitLayout.setVisibility(View.VISIBLE);
        metricUnits.setVisibility(View.VISIBLE);
        final StringBuilder distanceStringBuilder = new StringBuilder();
        // Distance conversions from totalDistance in metres: km /1000, ft /0.3048, yd /0.9144, mi
        // /1609.344, nautical miles /1852; e.g. 1609.344 m is 1.609344 km and 1 mi before
        // formatting. Only m, ft and yd are clamped at 0.
        AppUtils.appendFormatted(MapAddCoordinateActivity.numberFormat, Math.max(0f, activity.totalDistance), distanceStringBuilder, " m\n");
        AppUtils.appendFormatted(MapAddCoordinateActivity.numberFormat, activity.totalDistance / 1000f, distanceStringBuilder, " km\n\n");
        AppUtils.appendFormatted(MapAddCoordinateActivity.numberFormat, Math.max(0f, activity.totalDistance / 0.3048f), distanceStringBuilder, " ft\n");
        distanceStringBuilder.append(MapAddCoordinateActivity.numberFormat.format(Math.max(0f, activity.totalDistance / 0.9144)))
                .append(" yd\n");
        AppUtils.appendFormatted(MapAddCoordinateActivity.numberFormat, activity.totalDistance / 1609.344f, distanceStringBuilder, " mi\n");
        distanceStringBuilder.append(MapAddCoordinateActivity.numberFormat
                .format(activity.totalDistance / 1852f))
                .append(" nautical miles");
        distance.setText(distanceStringBuilder.toString());

        final StringBuilder areaStringBuilder = new StringBuilder();
        // Each area unit is given by its size in square metres: 1e4 per ha, 1e6 per km²,
        // 0.09290304 per ft², 4046.8726099 per U.S. survey acre, 2.589988110336e6 per mi²; e.g.
        // 10,000 m² is 1 ha and 0.01 km². Only the m² and ft² lines clamp at 0 here.
        areaStringBuilder.append(MapAddCoordinateActivity.numberFormat.format(Math.max(0, squareMeters))).append(" m²\n");
        AppUtils.appendRatioFormatted(squareMeters, 1e4, MapAddCoordinateActivity.numberFormat, areaStringBuilder, " ha\n");
        AppUtils.appendRatioFormatted(squareMeters, 1e6, MapAddCoordinateActivity.numberFormat, areaStringBuilder, " km²\n\n");
        areaStringBuilder.append(MapAddCoordinateActivity.numberFormat.format(Math.max(0, squareMeters / 0.09290304)))
                .append(" ft²\n");
        AppUtils.appendRatioFormatted(squareMeters, 4046.8726099, MapAddCoordinateActivity.numberFormat, areaStringBuilder, " ac (U.S. Survey)\n");
        areaStringBuilder.append(MapAddCoordinateActivity.numberFormat.format(squareMeters / 2.589988110336e6))
                .append(" mi²");
        area.setText(areaStringBuilder.toString());

        // The unit item gets colorPrimary text and a white icon on the selected oval; every other
        // item is black on the plain oval.
        AppUtils.setCoordinateText(activity, R.color.black, activity.areaLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.areaIcon);
        AppUtils.setCoordinateText(activity, R.color.black, activity.distanceLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.distanceIcon);
        AppUtils.setCoordinateText(activity, R.color.colorPrimary, activity.unitLabel);
        AppUtils.tintCoordinateImage(activity, R.color.white, activity.unitIcon);
        AppUtils.setCoordinateText(activity, R.color.black, activity.elevationLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.elevationIcon);
        AppUtils.setCoordinateText(activity, R.color.black, activity.shareLabel);
        AppUtils.tintCoordinateImage(activity, R.color.black, activity.shareIcon);

        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_erea_selected, activity.unitIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setCoordinateBackground(activity, R.drawable.oval_menu, activity.shareIcon);
    }
}
