// Stand-in for Play services' IObjectWrapper under the short name the code uses (the real library
// cannot run here): an object handed across a remote call. Here nothing crosses a process, so the
// wrapper is always a d_2 holding the object itself.
package d.c.b.a.f;

import android.os.IBinder;

public interface b_2 {

    /** The remote stub: x0 (asInterface) turns a binder into a wrapper. */
    abstract class a {
        public static b_2 x0(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new d_2<>(binder);
        }
    }
}
