/*
 * Shows the compass heading. The sensor listener is registered in onResume and removed in onPause,
 * so the sensors run only while the screen is visible. Each event replaces the latest
 * accelerometer or magnetic reading. Once both exist, the rotation matrix gives the azimuth, which
 * is turned into degrees and one of eight direction sectors.
 */
package com.ralrovio.gpsareameasure;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Compass screen. The heading comes from the accelerometer and magnetic-field readings through
 * SensorManager.getRotationMatrix and getOrientation, in whole degrees from north with the
 * direction's short name.
 */
public class CompassActivity extends AppCompatActivity implements SensorEventListener {
    public SensorManager sensorManager;
    public TextView headingText;
    public float[] gravity;
    public float[] geomagnetic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        headingText = (TextView) findViewById(R.id.tv_heading);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the platform may reuse the event's array.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // Nothing changes until both readings exist. A false result from getRotationMatrix, as in
        // free fall, keeps the old text.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // The azimuth in radians from -π to π becomes degrees. Adding 360 and taking the
            // remainder maps -90 to 270.
            int degrees = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
            // Sectors are 45° wide and centred on their direction. For 350°, (350 + 22) / 45 = 8,
            // and % 8 gives 0. For 100°, 122 / 45 gives 2.
            String direction = getResources().getStringArray(R.array.directions)[((degrees + 22) / 45) % 8];
            headingText.setText(getString(R.string.compass_heading, degrees, direction));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
