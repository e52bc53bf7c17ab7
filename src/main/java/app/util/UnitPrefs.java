/*
 * Turns the stored unit codes into units. The code under a key indexes SQUARE_UNITS or
 * LINEAR_UNITS, and each entry pairs a label with its size in the base unit.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.geo.NamedValue;

/**
 * The chosen area and distance units, read from the codes the units dialogs store under
 * "default_square_unit" (0 m², 1 ha, 2 km², 3 ft², 4 yd², 5 ac) and "default_linear_unit"
 * (0 m, 1 km, 2 ft, 3 yd). A unit's value is square metres (or metres) per unit.
 */
public class UnitPrefs {
    public static final String SQUARE_KEY = "default_square_unit";
    public static final String LINEAR_KEY = "default_linear_unit";

    /**
     * Dividing an area in square metres by a value gives it in that unit: 20000 m² / 10000 = 2 ha.
     */
    public static final NamedValue[] SQUARE_UNITS = {
            new NamedValue(" m²", 1.0),
            new NamedValue(" ha", 10000.0),
            new NamedValue(" km²", 1000000.0),
            new NamedValue(" ft²", 0.09290304),
            new NamedValue(" yd²", 0.83612736),
            new NamedValue(" ac", 4046.8726099)
    };

    public static final NamedValue[] LINEAR_UNITS = {
            new NamedValue(" m", 1.0),
            new NamedValue(" km", 1000.0),
            new NamedValue(" ft", 0.3048),
            new NamedValue(" yd", 0.9144)
    };

    public final SharedPreferences preferences;

    public UnitPrefs(Context context) {
        this.preferences = getPreferences(context);
    }

    /**
     * Builds a new instance on every call, and nothing is cached.
     */
    public static UnitPrefs getInstance(Context context) {
        return new UnitPrefs(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        // Uses the application context's default preferences, so every screen reads the same
        // codes.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** No stored code gives the first unit (m² or m). */
    public NamedValue getUnit(String key) {
        // Any key other than SQUARE_KEY uses the linear table. A code past the table's end, such
        // as 5 under the linear key, throws ArrayIndexOutOfBoundsException.
        NamedValue[] units = SQUARE_KEY.equals(key) ? SQUARE_UNITS : LINEAR_UNITS;
        return units[preferences.getInt(key, 0)];
    }
}
