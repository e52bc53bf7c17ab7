// Stand-in for Google Maps' Polyline (the maps library cannot run here): a line on a stand-in
// GoogleMap that keeps its points, width and colour; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> owner;
    private List<LatLng> points;
    private final float width;
    private final int color;

    /** A shape of the map whose overlays are owner. */
    public Polyline(List<Object> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    /** A copy the caller may change. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> newPoints) {
        points = new ArrayList<>(newPoints);
    }

    public void remove() {
        owner.remove(this);
    }
}
