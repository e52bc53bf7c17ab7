// Stand-in for AndroidX ActivityCompat under its obfuscated name c.h.d.a.
package c.h.d;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in name for AndroidX ActivityCompat as the code calls it (obfuscated c.h.d.a): it is the real
 * androidx.core.app.ActivityCompat, plus k = requestPermissions and
 * l = shouldShowRequestPermissionRationale.
 */
public class a extends ActivityCompat {
    protected a() {
    }

    public static void k(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean l(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
