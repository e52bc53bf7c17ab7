// Stand-in for Google Play services' Api.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api (Play services cannot run here): the token of one API that a
 * GoogleApiClient is built with (here only LocationServices.API).
 */
public final class Api {
    public final String name;

    /**
     * Only a name is kept, whereas the real Api also takes a client builder and a client key.
     */
    public Api(String name) {
        this.name = name;
    }
}
