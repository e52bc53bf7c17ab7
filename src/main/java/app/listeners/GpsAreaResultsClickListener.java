/*
 * Shows the unit-conversion panel for the current measurement. On a click it hides the share menu
 * and binds the metric checkbox to the shared unit flag and the saved settings. It then converts
 * the activity's total distance, and the spherical area of its points, into several units and
 * writes both lists into text views. Finally it restyles the bottom menu so the unit item looks
 * selected. All state is read from and written to the passed activity and its static fields, so
 * that activity's views and points must exist before a click.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

public class GpsAreaResultsClickListener implements View.OnClickListener {
    private final GPSAreaActivity activity;

    public GpsAreaResultsClickListener(GPSAreaActivity gpsAreaActivity) {
        this.activity = gpsAreaActivity;
    }


    public void onClick(View v) {


        // The share submenu is hidden so it does not stay open under the unit panel.
        activity.moreShareLayout.setVisibility(View.GONE);

        CheckBox metricCheckBox = activity.findViewById(R.id.metric);
        // The box reflects the static flag, which is shared by every instance of the activity,
        // each time the panel opens.
        metricCheckBox.setChecked( GPSAreaActivity.metricUnits );
        metricCheckBox.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener () {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the shared flag and stores the box's new state under "metric" in the
                // private "settings" preferences with a synchronous commit. It then has the
                // activity redraw its area in the chosen units.
                GPSAreaActivity.metricUnits = !GPSAreaActivity.metricUnits;
                SharedPreferences prefs = activity.getSharedPreferences( "settings", Context.MODE_PRIVATE );
                prefs.edit().putBoolean( "metric", isChecked ).commit();
                activity.refreshArea();
            }
        } );

        // Area in square metres of the polygon formed by the activity's points, computed on a
        // sphere; for example, points bounding a 100 m by 100 m square give about 10000.
        double area = com.google.maps.android.SphericalUtil.computeArea(activity.points);

        TextView distance_unit = activity.findViewById(R.id.distance_unit);
        TextView area_unit = activity.findViewById(R.id.area);

        ImageView imageView = activity.findViewById(R.id.img_close);
        // Closing hides the same three views that are made visible below and leaves the other
        // panels as they are.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.detailUnitLayout.setVisibility(View.GONE);
                activity.metricUnitLayout.setVisibility(View.GONE);
                metricCheckBox.setVisibility(View.GONE);

            }
        });


        activity.detailUnitLayout.setVisibility(View.VISIBLE);
        activity.metricUnitLayout.setVisibility(View.VISIBLE);
        metricCheckBox.setVisibility(View.VISIBLE);

        StringBuilder builder = new StringBuilder();

        // Distance is held in metres, and each line divides by the metre length of its unit; for
        // example, 1609.344 m gives 1.609 km, 5280 ft, 1760 yd, 1 mi and about 0.869 nautical
        // miles.
        AppUtils.appendFormatted(GPSAreaActivity.distanceFormat, Math.max(0.0f, activity.totalDistance), builder, " m\n");
        AppUtils.appendFormatted(GPSAreaActivity.distanceFormat, activity.totalDistance / 1000.0f, builder, " km\n\n");
        AppUtils.appendFormatted(GPSAreaActivity.distanceFormat, Math.max(0.0f, activity.totalDistance / 0.3048f), builder, " ft\n");
        builder.append(GPSAreaActivity.distanceFormat.format(Math.max(0.0, activity.totalDistance / 0.9144)));
        builder.append(" yd\n");
        AppUtils.appendFormatted(GPSAreaActivity.distanceFormat, activity.totalDistance / 1609.344f, builder, " mi\n");
        builder.append(GPSAreaActivity.distanceFormat.format(activity.totalDistance / 1852.0f)).append(" nautical miles");

        distance_unit.setText(builder.toString());

        StringBuilder result = new StringBuilder();

        result.append(GPSAreaActivity.distanceFormat.format(Math.max(0.0, area))).append(" m²\n");
        AppUtils.appendRatioFormatted(area, 10000, GPSAreaActivity.distanceFormat, result, " ha\n");
        AppUtils.appendRatioFormatted(area, 1000000, GPSAreaActivity.distanceFormat, result, " km²\n\n");
        // Lines formatted here divide directly by square-metre factors; for example, 10000 m²
        // gives about 107639 ft² and about 0.00386 mi².
        result.append(GPSAreaActivity.distanceFormat.format(Math.max(0.0, area / 0.09290304))).append(" ft²\n");
        AppUtils.appendRatioFormatted(area, 4046.8726099, GPSAreaActivity.distanceFormat, result, " ac (U.S. Survey)\n");
        result.append(GPSAreaActivity.distanceFormat.format(area / 2589988.110336)).append(" mi²");

        area_unit.setText(result.toString());

        // Only the unit item gets the primary text colour, a white icon and the selected oval; the
        // other four items go back to black on the plain oval.
        AppUtils.setGpsAreaText(activity,R.color.black,activity.areaText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.areaIcon);

        AppUtils.setGpsAreaText(activity,R.color.black,activity.distanceText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.distanceIcon);

        AppUtils.setGpsAreaText(activity,R.color.colorPrimary,activity.unitText);
        AppUtils.tintGpsAreaImage(activity,R.color.white,activity.unitIcon);

        AppUtils.setGpsAreaText(activity,R.color.black,activity.elevationText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.elevationIcon);

        AppUtils.setGpsAreaText(activity,R.color.black,activity.shareText);
        AppUtils.tintGpsAreaImage(activity,R.color.black,activity.shareIcon);

        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.distanceIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_erea_selected,activity.unitIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setGpsAreaBackground(activity,R.drawable.oval_menu,activity.shareIcon);


    }
}
