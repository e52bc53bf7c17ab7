/*
 * Abstract base for a map view that edits a list of MapPoint. It stores the point list and the
 * addable and editable flags, both true by default, and leaves adding, removing, selecting, undo
 * and listener wiring to subclasses.
 */
package app.map.route;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.GoogleMap;

import app.geo.MapPoint;

import java.util.List;

public abstract class PointEditorView extends RelativeLayout {
    public boolean addable = true;
    public boolean editable = true;
    public List<MapPoint> points;

    public abstract void addPoint(LatLng finger);

    public abstract void undo();

    public int getCount() {
        return this.points == null ? 0 : this.points.size();
    }

    public abstract LatLng getSelectedLatLng();

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in the
     * view; setPoints likewise keeps the caller's list.
     */
    public List<MapPoint> getPoints() {
        return this.points;
    }

    public abstract int getSelectedIndex();

    public abstract void removePoint(int i);

    public abstract void setDataChangeListener(MeasureListener measureListener);

    public abstract void setMapListener(GoogleMap googleMap);

    public PointEditorView(Context context) {
        super(context);
    }

    public void setPoints(List<MapPoint> points) {
        this.points = points;
    }

    public void setAddable(boolean addable) {
        this.addable = addable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public abstract void selectNext();

    /**
     * Averages latitude and longitude separately: (10, 20) and (12, 24) give (11, 22).
     */
    public LatLng midpoint(LatLng p1, LatLng p2) {
        double midpointLat = (p2.latitude - p1.latitude) / 2.0d + p1.latitude;
        double midpointLng = (p2.longitude - p1.longitude) / 2.0d + p1.longitude;
        return new LatLng(midpointLat, midpointLng);
    }
}
