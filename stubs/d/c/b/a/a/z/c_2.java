// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (obfuscated name).
package d.c.b.a.a.z;

/**
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener, under the code's obfuscated name
 * (an ad service that cannot be reached here): a = onInitializationComplete.
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}
