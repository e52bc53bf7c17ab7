// Stand-in for Google Mobile Ads' InitializationStatus (obfuscated name).
package d.c.b.a.a.z;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus, under the code's obfuscated name (an ad
 * service that cannot be reached here): handed to the initialization listener; no adapters.
 */
public class b_2 {
}
