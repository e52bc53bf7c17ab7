// Stand-in for Google Mobile Ads' AdRequest (also d.c.b.a.a.f).
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (an ad service that cannot be reached here; obfuscated
 * name d.c.b.a.a.f in the code is this class, its Builder f.a).
 */
public class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
