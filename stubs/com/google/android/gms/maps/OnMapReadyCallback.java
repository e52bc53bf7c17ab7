// Stand-in for Google Maps' OnMapReadyCallback (the maps library cannot run here): called with the
// map once it is ready. The code implements it as onMapReady(map) or, under its short name, as
// i(map); each hands on to the other, so a screen overrides the one it uses.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    default void onMapReady(GoogleMap googleMap) {
        i(googleMap);
    }

    /** onMapReady(googleMap). */
    default void i(GoogleMap googleMap) {
        onMapReady(googleMap);
    }
}
