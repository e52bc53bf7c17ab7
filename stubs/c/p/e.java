// Stand-in for AndroidX MultiDex under its obfuscated name c.p.e.
package c.p;

import android.content.Context;

/**
 * Stand-in name for AndroidX MultiDex as the code calls it (obfuscated c.p.e): f = install. The
 * multidex library is not on the class path; on Android 5.0 and later (and on the host here) the
 * runtime loads every dex file itself, where MultiDex.install does nothing either.
 */
public final class e {
    private e() {
    }

    public static void f(Context context) {
    }
}
