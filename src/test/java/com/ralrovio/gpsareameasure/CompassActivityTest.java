/*
 * Drives CompassActivity through Robolectric's shadow sensor manager. An accelerometer and a
 * magnetometer are registered before the activity is built. Readings are then pushed straight to
 * the registered listeners, and the tv_heading text is checked. Gravity along +z means the phone
 * lies flat, so only the x and y parts of the field set the heading.
 */
package com.ralrovio.gpsareameasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void showsHeadingFromAccelerometerAndMagneticField() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);

        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        TextView heading = activity.findViewById(R.id.tv_heading);

        // Phone lying flat; the horizontal field points along the phone's -x axis, so its top faces east.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.81f}).build(), accelerometer);
        // The accelerometer reading goes first so that a gravity vector is present when the field
        // reading arrives, and the text is checked only after both have been sent.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {-20f, 0f, -40f}).build(), magnetometer);
        assertEquals("90° E", heading.getText().toString());

        // Field along +x: the top faces west.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {20f, 0f, -40f}).build(), magnetometer);
        assertEquals("270° W", heading.getText().toString());
    }
}
