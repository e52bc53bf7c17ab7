// Stand-in for Google Play services' OnCanceledListener (obfuscated name).
package d.c.b.a.m;

/**
 * Stand-in for Play services' tasks OnCanceledListener, under the code's obfuscated name (Play
 * services cannot run here): a = onCanceled. The stand-in's tasks are never canceled.
 */
public interface c_2 {
    void a();
}
