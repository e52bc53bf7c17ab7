// Stand-in for Google Mobile Ads' AdError (obfuscated name).
package d.c.b.a.a;

/**
 * Stand-in for Google Mobile Ads' AdError, under the code's obfuscated name (an ad service that
 * cannot be reached here): a = code, b = message, c = domain.
 */
public class a {
    public final int a;
    public final String b;
    public final String c;

    public a(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }
}
