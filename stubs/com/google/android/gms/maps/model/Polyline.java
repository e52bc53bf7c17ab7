// Stand-in for Google Maps' Polyline (the maps library cannot run here): a line on a stand-in
// GoogleMap that keeps its points, width and colour; remove() takes it off its map. The code reads
// the points through the delegate field a.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /** The remote delegate of the real library; here it reads this line. */
    public final Delegate a = new Delegate();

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

    public final class Delegate {
        /** getPoints(): a copy the caller may change. */
        public List<LatLng> p0() throws RemoteException {
            return getPoints();
        }
    }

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
