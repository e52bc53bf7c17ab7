// Stand-in for Google Maps' Polygon (the maps library cannot run here): an area on a stand-in
// GoogleMap that keeps its outline; like the real one it hands back its points as a closed ring
// (first point repeated at the end). remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Object> owner;
    private List<LatLng> points;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;

    /** A shape of the map whose overlays are owner. */
    public Polygon(List<Object> owner, PolygonOptions options) {
        this.owner = owner;
        this.strokeWidth = options.strokeWidth;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        setPoints(options.points);
    }

    /** The closed ring, a copy the caller may change. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> newPoints) {
        points = new ArrayList<>(newPoints);
        if (!points.isEmpty() && !points.get(0).equals(points.get(points.size() - 1))) {
            points.add(points.get(0));
        }
    }

    public void remove() {
        owner.remove(this);
    }
}
