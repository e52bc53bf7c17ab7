/*
 * Checks UnitPrefs.getUnit against the integer codes stored in its preferences under
 * default_square_unit and default_linear_unit. With nothing stored, both units have the value 1.0.
 * Values are checked by ratio: 25000 over the hectare value gives 2.5, so that value is 10000, and
 * 304.8 over the foot value gives 1000, so that value is 0.3048.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.geo.NamedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnitPrefsTest {

    @Test
    public void unitsFollowTheCodesTheDialogsStore() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing chosen yet: square metres and metres.
        assertEquals(1.0, UnitPrefs.getInstance(context).getUnit("default_square_unit").value, 0.0);
        assertEquals(1.0, UnitPrefs.getInstance(context).getUnit("default_linear_unit").value, 0.0);

        UnitPrefs.getPreferences(context).edit().putInt("default_square_unit", 1).putInt("default_linear_unit", 2).commit();
        NamedValue area = UnitPrefs.getInstance(context).getUnit("default_square_unit");
        NamedValue length = UnitPrefs.getInstance(context).getUnit("default_linear_unit");
        assertEquals(" ha", area.name);
        assertEquals(2.5, 25000.0 / area.value, 1e-9);
        assertEquals(" ft", length.name);
        assertEquals(1000.0, 304.8 / length.value, 1e-9);
    }
}
