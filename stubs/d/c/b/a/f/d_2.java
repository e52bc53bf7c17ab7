// Stand-in for Play services' ObjectWrapper under the short name the code uses (the real library
// cannot run here): wraps an object for a remote call (the code wraps a screen Point for the map's
// projection); unwrap() gives it back.
package d.c.b.a.f;

public final class d_2<T> implements b_2 {
    private final T wrapped;

    public d_2(T wrapped) {
        this.wrapped = wrapped;
    }

    public T unwrap() {
        return wrapped;
    }
}
