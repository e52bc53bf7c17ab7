// Stand-in for AndroidX ContextCompat under the name c.h.e.ContextCompat.
package c.h.e;

/**
 * Stand-in name for AndroidX ContextCompat as the code also calls it (c.h.e.ContextCompat): the
 * same as c.h.e.a (the real ContextCompat with a, b, d).
 */
public class ContextCompat extends a {
    protected ContextCompat() {
    }
}
