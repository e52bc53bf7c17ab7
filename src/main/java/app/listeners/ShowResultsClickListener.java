/*
 * Shows the units panel for the GPS distance screen. Each click hides the share options, wires the
 * metric checkbox and close button, and fills two text views with the tracked distance and the
 * enclosed area in several units. Distance is read from the activity's totalDistance, treated as
 * metres, and area is computed on the sphere from pathPoints. The checkbox flips the activity's
 * static metricUnits flag, stores it in the "settings" preferences, and asks the activity to
 * redraw its distance view. The click ends by marking the unit item as the selected menu entry and
 * resetting the other four.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;
import com.google.maps.android.SphericalUtil;

public class ShowResultsClickListener implements View.OnClickListener {

    /**
     * Host activity whose views, path points, distance and static format settings are read or
     * changed on every click.
     */
    public final Map4GPSDistanceMapActivity activity;

    public ShowResultsClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {


        activity.moreShareLayout.setVisibility(View.GONE);

        // The box is set from the static flag before its listener is attached, and setting a
        // listener replaces the previous one, so repeated clicks do not stack handlers.
        final CheckBox checkBox = (CheckBox) activity.findViewById(R.id.metric);
        checkBox.setChecked(Map4GPSDistanceMapActivity.metricUnits);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The flag is toggled rather than copied from isChecked, which relies on flag and
                // box being equal beforehand, as the setChecked call above arranges.
                Map4GPSDistanceMapActivity.metricUnits = !Map4GPSDistanceMapActivity.metricUnits;
                // commit() writes synchronously and returns only after the preference is stored,
                // so refreshDistanceView sees the saved value.
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                activity.refreshDistanceView();
            }
        });

        // computeArea treats pathPoints as a closed polygon on the earth and returns square
        // metres, so fewer than three points give no area.
        double area = SphericalUtil.computeArea(activity.pathPoints);

        TextView distanceUnitView = (TextView) activity.findViewById(R.id.distance_unit);
        TextView areaView = (TextView) activity.findViewById(R.id.area);

        final ImageView btnClose = activity.findViewById(R.id.img_close);


        // Closing hides only the panel and the checkbox, and the menu highlighting set below stays
        // as it is.
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.metricUnitLayout.setVisibility(View.GONE);
                activity.detailUnitLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

            }
        });
        activity.metricUnitLayout.setVisibility(View.VISIBLE);
        activity.detailUnitLayout.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        // Each line divides metres by the unit's length in metres, so 1000 m gives 1 km, 3280.84
        // ft, 1093.61 yd, 0.62 mi and 0.54 nautical miles, rounded by the shared numberFormat.
        StringBuilder distanceLines = new StringBuilder();

        AppUtils.appendFormatted(Map4GPSDistanceMapActivity.numberFormat, Math.max(0, activity.totalDistance), distanceLines, " m\n");
        AppUtils.appendFormatted(Map4GPSDistanceMapActivity.numberFormat, activity.totalDistance / 1000, distanceLines, " km\n\n");

        AppUtils.appendFormatted(Map4GPSDistanceMapActivity.numberFormat, Math.max(0, activity.totalDistance / 0.3048f), distanceLines, " ft\n");
        distanceLines.append(Map4GPSDistanceMapActivity.numberFormat.format(Math.max(0, activity.totalDistance/0.9144))).append(" yd\n");
        AppUtils.appendFormatted(Map4GPSDistanceMapActivity.numberFormat, activity.totalDistance / 1609.344f, distanceLines, " mi\n");
        distanceLines.append(Map4GPSDistanceMapActivity.numberFormat.format(activity.totalDistance / 1852f)).append(" nautical miles"); // converting m to nautical miles
        distanceUnitView.setText(distanceLines.toString());

        StringBuilder areaLines = new StringBuilder();

        // Area lines use each unit's size in square metres: 10000 per hectare, 1,000,000 per km²,
        // 0.09290304 per ft² and 4046.8726 per U.S. survey acre, so 50,000 m² shows as 5 ha and
        // about 12.36 ac.
        areaLines.append(Map4GPSDistanceMapActivity.numberFormat.format(Math.max(0, area))).append(" m\u00B2\n");

        AppUtils.appendRatioFormatted(area, 10000, Map4GPSDistanceMapActivity.numberFormat, areaLines, " ha\n");
        AppUtils.appendRatioFormatted(area, 1000000, Map4GPSDistanceMapActivity.numberFormat, areaLines, " km\u00B2\n\n");
        areaLines.append(Map4GPSDistanceMapActivity.numberFormat.format(Math.max(0, area / 0.09290304))).append(" ft\u00B2\n");
        AppUtils.appendRatioFormatted(area, 4046.8726099, Map4GPSDistanceMapActivity.numberFormat, areaLines, " ac (U.S. Survey)\n");
        areaLines.append(Map4GPSDistanceMapActivity.numberFormat.format(area / 2.589988110336E06)).append(" mi\u00B2"); // converting m2 to mi2
        areaView.setText(areaLines.toString());

        // convert result in different units complete

        // highlight the selected menu item
        AppUtils.setGpsDistanceText(activity, R.color.black, activity.areaText);
        AppUtils.tintGpsDistanceImage(activity, R.color.black, activity.areaIcon);

        AppUtils.setGpsDistanceText(activity, R.color.black, activity.distanceText);
        AppUtils.tintGpsDistanceImage(activity, R.color.black, activity.distanceIcon);

        // Unit is the selected item, with a primary-coloured label and a white icon on the
        // selected oval, while area, distance, elevation and share go back to black on the plain
        // oval.
        AppUtils.setGpsDistanceText(activity, R.color.colorPrimary, activity.unitText);
        AppUtils.tintGpsDistanceImage(activity, R.color.white, activity.unitIcon);

        AppUtils.setGpsDistanceText(activity, R.color.black, activity.elevationText);
        AppUtils.tintGpsDistanceImage(activity, R.color.black, activity.elevationIcon);

        AppUtils.setGpsDistanceText(activity, R.color.black, activity.shareText);
        AppUtils.tintGpsDistanceImage(activity, R.color.black, activity.shareIcon);

        AppUtils.setGpsDistanceBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setGpsDistanceBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setGpsDistanceBackground(activity, R.drawable.oval_erea_selected, activity.unitIcon);
        AppUtils.setGpsDistanceBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setGpsDistanceBackground(activity, R.drawable.oval_menu, activity.shareIcon);

    }
}
