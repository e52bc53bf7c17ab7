// Stand-in for AndroidX ContextCompat under its obfuscated name c.h.e.a.
package c.h.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stand-in name for AndroidX ContextCompat as the code calls it (obfuscated c.h.e.a): it is the real
 * androidx.core.content.ContextCompat, plus a = checkSelfPermission, b = getColor,
 * d = getDrawable.
 */
public class a extends ContextCompat {
    protected a() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int b(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable d(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
