// Stand-in for an AndroidX permission-check helper under its obfuscated name c.b.k.r.
package c.b.k;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in name for an AndroidX permission helper as the code calls it (obfuscated c.b.k.r):
 * e = checkSelfPermission, handed on to androidx.core.content.ContextCompat.
 */
public final class r {
    private r() {
    }

    public static int e(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
