package com.ralrovio.gpsareameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTypeMapActivityTest {

    private SettingsTypeMapActivity open(Integer storedType) {
        Context app = RuntimeEnvironment.getApplication();
        if (storedType != null) {
            app.getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE).edit().putInt("TYPE_MAP3", storedType).commit();
        }
        return Robolectric.buildActivity(SettingsTypeMapActivity.class).setup().get();
    }

    private static int storedType() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE).getInt("TYPE_MAP3", -1);
    }

    private static void assertResult(Activity activity, int type) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(type, shadow.getResultIntent().getIntExtra("DATA", 0));
    }

    @Test
    public void opens_withStoredTypeHighlighted_andHybridByDefault() {
        SettingsTypeMapActivity activity = open(2);
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Map type", bar.getTitle().toString());
        TextView satellite = activity.findViewById(R.id.tv_satallite);
        TextView normal = activity.findViewById(R.id.tv_normal);
        assertEquals("Satellite", satellite.getText().toString());
        assertEquals(Color.WHITE, satellite.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black_color), normal.getCurrentTextColor());
        assertTrue(((RadioButton) activity.findViewById(R.id.rad_satellite)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.rad_hybrid)).isChecked());

        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE).edit().clear().commit();
        SettingsTypeMapActivity fresh = open(null);
        assertTrue(((RadioButton) fresh.findViewById(R.id.rad_hybrid)).isChecked());
        assertEquals(Color.WHITE, ((TextView) fresh.findViewById(R.id.tv_hydrid)).getCurrentTextColor());
    }

    @Test
    public void tapOnRowOrRadio_storesType_andReturnsIt() {
        SettingsTypeMapActivity activity = open(4);
        activity.findViewById(R.id.ll_terrain).performClick();
        assertResult(activity, 3);
        assertEquals(3, storedType());

        SettingsTypeMapActivity again = open(null);
        again.findViewById(R.id.rad_normal).performClick();
        assertResult(again, 1);
        assertEquals(1, storedType());
    }

    @Test
    public void backOrUp_returnsCurrentType() {
        SettingsTypeMapActivity activity = open(3);
        activity.onBackPressed();
        assertResult(activity, 3);

        SettingsTypeMapActivity up = open(null);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertResult(up, 3);
    }
}
