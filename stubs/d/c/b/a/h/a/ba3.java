// Stand-in for an internal class of Google Mobile Ads (obfuscated name).
package d.c.b.a.h.a;

/**
 * Stand-in for an internal class of Google Mobile Ads (an ad service that cannot be reached here):
 * only a parameter type in the code.
 */
public class ba3 {
}
