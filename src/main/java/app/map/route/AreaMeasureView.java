/*
 * Lets the user outline an area on a Google map by tapping points. It keeps three lists in step:
 * the point data from getPoints, vertexMarkers, and midMarkers, where midpoint i is computed from
 * vertex i and the next vertex, wrapping to vertex 0. From three vertices on, a polygon is drawn
 * whose outline interleaves vertices and midpoints. Edits run as UndoableActions pushed on
 * undoStack, which applies them immediately so undo can revert them. Tapping a marker selects it
 * by the slot number in its snippet, and the selected marker gets a finger icon with a same-sized
 * overlay view kept over it as the camera moves. setMapListener must be called with a map first,
 * because it creates the lists, the stack and the overlay.
 */
package app.map.route;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import savedfiles.PointInfoWindow;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class AreaMeasureView extends PointEditorView {
    /**
     * Created afresh by setMapListener for each map, so history does not carry over between maps.
     */
    public ActionStack undoStack;
    public Activity activity;
    /**
     * Overlay the size of the finger icon, 40 by 70 dp, with its top centre on the selected
     * marker's screen point; it is the selected view's only child.
     */
    public View fingerView;
    public List<Marker> midMarkers;
    public float offsetX;
    public float offsetY;
    public Polygon polygon;

    /**
     * Position of the selected vertex when it was selected. deselect compares against it to decide
     * whether a move must be recorded; it stays null for midpoint selections.
     */
    public LatLng movedFrom;
    public MeasureListener listener;
    public GoogleMap map;
    public List<Marker> vertexMarkers;
    /**
     * On-screen position of this view, refreshed on each layout pass.
     */
    public int screenX;
    public int screenY;
    // 0: nothing selected, n > 0: vertex n - 1, n < 0: midpoint -n - 1
    public int selectedSlot = 0;

    /**
     * Keeps the finger overlay over the selected marker while the map pans or zooms, and hides it
     * when the marker leaves the visible region.
     */
    class CameraChangeHandler implements GoogleMap.OnCameraChangeListener {
        CameraChangeHandler() {
        }

        @Override
        public void onCameraChange(CameraPosition position) {
            if (AreaMeasureView.this.hasSelection()) {
                try {
                    // Decodes the slot: slot 3 is vertexMarkers[2], and slot -2 is midMarkers[1].
                    Marker selectedMarker = (AreaMeasureView.this.selectedSlot > 0 ? AreaMeasureView.this.vertexMarkers.get(AreaMeasureView.this.selectedSlot - 1) : AreaMeasureView.this.midMarkers.get((-AreaMeasureView.this.selectedSlot) - 1));
                    Projection projection = AreaMeasureView.this.map.getProjection();
                    VisibleRegion region;
                    region = projection.getVisibleRegion();

                    if (region.latLngBounds.contains(selectedMarker.getPosition())) {
                        AreaMeasureView.this.fingerView.setVisibility(View.VISIBLE);
                        Point screenPos = AreaMeasureView.this.map.getProjection().toScreenLocation(selectedMarker.getPosition());
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) AreaMeasureView.this.fingerView.getLayoutParams();
                        // Same placement rule as in select, so the overlay does not jump when the
                        // camera moves.
                        params.leftMargin = screenPos.x - (params.width / 2);
                        params.topMargin = screenPos.y;
                        AreaMeasureView.this.fingerView.setLayoutParams(params);
                        return;
                    }
                    AreaMeasureView.this.fingerView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each snippet holds the marker's slot as text, so parsing it gives the argument for select.
     * Returning true consumes the click, which stops the map from running its default marker-click
     * behaviour.
     */
    class MarkerClickHandler implements GoogleMap.OnMarkerClickListener {
        MarkerClickHandler() {
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                String label;
                label = marker.getSnippet();
                AreaMeasureView.this.select(Integer.parseInt(label));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    class MapClickHandler implements GoogleMap.OnMapClickListener {
        MapClickHandler() {
        }

        @Override
        public void onMapClick(LatLng point) {
            // A tap while something is selected only clears the selection. A new point is added
            // only when nothing is selected and adding is allowed.
            if (AreaMeasureView.this.hasSelection()) {
                try {
                    AreaMeasureView.this.deselect();
                } catch (Exception e) {
                }
            } else if (AreaMeasureView.this.addable) {
                try {
                    // Index getCount() appends the point after the last vertex.
                    AreaMeasureView.this.undoStack.push(AreaMeasureView.this.new AddPointAction(AreaMeasureView.this.getCount(), new app.geo.MapPoint(point.latitude, point.longitude)));
                } catch (Exception e) {
                }
            }
        }
    }

    public AreaMeasureView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.activity = (Activity) context;
    }

    /**
     * Inserts a point at index; revert deletes that same index. This holds only if later edits
     * have been undone first, which the stack order guarantees.
     */
    public class AddPointAction implements UndoableAction {
        public int index;
        public app.geo.MapPoint point;

        public AddPointAction(int index, app.geo.MapPoint point) {
            this.index = index;
            this.point = point;
        }

        @Override
        public void apply() {
            AreaMeasureView.this.insertPoint(this.index, this.point);
        }

        @Override
        public void revert() {
            AreaMeasureView.this.deletePoint(this.index);
        }
    }

    /**
     * Keeps the removed MapPoint so revert can put the same object back at its old index.
     */
    public class RemovePointAction implements UndoableAction {
        public int index;
        public app.geo.MapPoint point;

        public RemovePointAction(int index, app.geo.MapPoint point) {
            this.index = index;
            this.point = point;
        }

        @Override
        public void apply() {
            try {
                AreaMeasureView.this.deletePoint(this.index);
            } catch (Exception e) {
            }
        }

        @Override
        public void revert() {
            try {
                AreaMeasureView.this.insertPoint(this.index, this.point);
            } catch (Exception e) {
            }
        }
    }

    /**
     * position is the vertex's old location. apply does nothing because the marker has already
     * been dragged when deselect pushes this action; revert moves the vertex back.
     */
    public class MovePointAction implements UndoableAction {
        public int index;
        public LatLng position;

        public MovePointAction(int index, LatLng position) {
            this.index = index;
            this.position = position;
        }

        @Override
        public void apply() {
        }

        @Override
        public void revert() {
            AreaMeasureView.this.movePoint(this.index, this.position);
        }
    }

    /**
     * index starts as a midpoint index. apply turns that midpoint into a vertex.
     */
    public class SplitMidpointAction implements UndoableAction {
        public int index;

        public SplitMidpointAction(int index) {
            this.index = index;
        }

        @Override
        public void apply() {
            try {
                // Replaces index with the new vertex index, so revert removes that vertex. On
                // invalid input the index becomes -1, which deletePoint ignores.
                this.index = AreaMeasureView.this.splitMidpoint(this.index);
            } catch (Exception e) {
            }
        }

        @Override
        public void revert() {
            try {
                AreaMeasureView.this.deletePoint(this.index);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records where this view sits on screen after each layout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        this.screenX = loc[0];
        this.screenY = loc[1];
    }

    // Polygon outline without its closing point: vertex i at 2 * i, midpoint i at 2 * i + 1.
    private List<LatLng> getPolyPoints() {
        if (this.polygon == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        List<LatLng> polyPoints = null;
        polyPoints = this.polygon.getPoints();
        polyPoints.remove(polyPoints.size() - 1);
        return polyPoints;
    }

    /**
     * Does the same as a map tap: it clears any selection, or else appends a new point when adding
     * is allowed.
     */
    @Override
    public void addPoint(LatLng point) {
        if (hasSelection()) {
            try {
                deselect();
            } catch (Exception e) {
            }
        } else if (this.addable) {
            try {
                this.undoStack.push(new AddPointAction(getCount(), new app.geo.MapPoint(point.latitude, point.longitude)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Detaches from the previous map and attaches to the new one; passing null only detaches.
     */
    @Override
    public void setMapListener(GoogleMap map) {
        if (this.map != null) {
            // Deselects while the old markers still exist, so their icons and any pending move are
            // handled before the map is cleared.
            deselect();
            this.map.clear();
            this.map.setOnMapClickListener(null);
            this.map.setOnMarkerClickListener(null);
            this.map.setOnCameraChangeListener(null);
            setOnTouchListener(null);
            this.fingerView = null;
        }
        if (map != null) {
            this.fingerView = new View(getContext());
            float density = getContext().getResources().getDisplayMetrics().density;
            // The overlay size matches the finger bitmap from createMarkerBitmap(true, ...), so
            // the two cover each other exactly.
            this.fingerView.setLayoutParams(new RelativeLayout.LayoutParams((int) (40.0f * density), (int) (70.0f * density)));
            if (this.editable) {
                // Dragging is wired only in editable mode; otherwise the overlay just marks the
                // selection.
                this.fingerView.setOnTouchListener(new AreaDragListener(this));
            }
            this.map = map;
            // Resets the points, both marker lists and the undo stack, because the new map starts
            // empty after the clear above.
            setPoints(new ArrayList());
            this.vertexMarkers = new ArrayList();
            this.midMarkers = new ArrayList();
            this.map.setInfoWindowAdapter(new PointInfoWindow(this.activity));
            this.undoStack = new ActionStack();
            this.map.setOnCameraChangeListener(new CameraChangeHandler());
            this.map.setOnMapClickListener(new MapClickHandler());
            this.map.setOnMarkerClickListener(new MarkerClickHandler());
        }
    }

    /**
     * Slot encoding: n > 0 means vertex n - 1, n < 0 means midpoint -n - 1, and 0 deselects. An
     * out-of-range slot throws from the list lookup.
     */
    public void select(int slot) {
        if (slot == 0) {
            deselect();
            return;
        }
        // Clears the previous selection first so its icon is restored and any move of it is pushed
        // before the new slot is stored.
        if (hasSelection()) {
            deselect();
        }
        this.selectedSlot = slot;
        Marker selectedMarker;
        if (slot > 0) {
            // Swaps in the tall finger icon anchored at its top centre, so the icon hangs below
            // the point, lined up with the overlay placed below.
            this.vertexMarkers.get(this.selectedSlot - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(true, false)));
            this.vertexMarkers.get(this.selectedSlot - 1).setAnchor(0.5f, 0.0f);
            selectedMarker = this.vertexMarkers.get(this.selectedSlot - 1);
            // Only vertices record a start position, since midpoint moves are not tracked as
            // MovePointAction.
            this.movedFrom = selectedMarker.getPosition();
        } else {
            this.midMarkers.get((-this.selectedSlot) - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(true, false)));
            this.midMarkers.get((-this.selectedSlot) - 1).setAnchor(0.5f, 0.0f);
            selectedMarker = this.midMarkers.get((-this.selectedSlot) - 1);
        }
        // Removes any earlier overlay before adding it again, so the view never holds two copies.
        removeAllViews();
        Point screenPos = this.map.getProjection().toScreenLocation(selectedMarker.getPosition());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.fingerView.getLayoutParams();
        // Centres the overlay horizontally on the marker, with its top edge at the marker's point.
        params.leftMargin = screenPos.x - (params.width / 2);
        params.topMargin = screenPos.y;
        this.fingerView.setLayoutParams(params);
        this.fingerView.setVisibility(View.VISIBLE);
        addView(this.fingerView);
        selectedMarker.showInfoWindow();
        if (this.listener != null) {
            // The listener gets -1 when a midpoint is selected, because getSelectedIndex only
            // reports vertices.
            this.listener.onSelectionChanged(getSelectedIndex());
        }
    }

    public void deselect() {
        if (this.selectedSlot != 0) {
            if (this.selectedSlot < 0) {
                // Restores the small midpoint square at centre anchor.
                this.midMarkers.get((-this.selectedSlot) - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(false, true)));
                this.midMarkers.get((-this.selectedSlot) - 1).setAnchor(0.5f, 0.5f);
                this.midMarkers.get((-this.selectedSlot) - 1).hideInfoWindow();
            } else {
                this.vertexMarkers.get(this.selectedSlot - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(false, false)));
                this.vertexMarkers.get(this.selectedSlot - 1).setAnchor(0.5f, 0.5f);
                this.vertexMarkers.get(this.selectedSlot - 1).hideInfoWindow();
                LatLng pos = this.vertexMarkers.get(this.selectedSlot - 1).getPosition();
                // Pushes a move only when the vertex really changed position. For example, a
                // vertex dragged from (10, 20) to (10, 21) pushes MovePointAction(index, (10,
                // 20)), and undo puts it back at (10, 20).
                if (!(this.movedFrom == null || (pos.latitude == this.movedFrom.latitude && pos.longitude == this.movedFrom.longitude))) {
                    this.undoStack.push(new MovePointAction(this.selectedSlot - 1, this.movedFrom));
                    this.movedFrom = null;
                }
            }
            this.movedFrom = null;
            this.selectedSlot = 0;
            removeAllViews();
            if (this.listener != null) {
                this.listener.onSelectionChanged(getSelectedIndex());
            }
        }
    }

    public boolean hasSelection() {
        return this.selectedSlot != 0;
    }

    /**
     * Maps the slot to a vertex index: slot 3 gives 2, while slot -2 or 0 gives -1.
     */
    @Override
    public int getSelectedIndex() {
        return this.selectedSlot > 0 ? this.selectedSlot - 1 : -1;
    }

    @Override
    public void setDataChangeListener(MeasureListener listener) {
        this.listener = listener;
    }

    /**
     * index must be in 0..getCount(), since it is first used to insert into the point list.
     */
    public void insertPoint(int index, app.geo.MapPoint position) {
        int i;
        getPoints().add(index, position);
        LatLng point = new LatLng(position.latitude, position.longitude);
        // Inserts the vertex marker and renumbers the later vertex snippets. Midpoints are fixed
        // up below according to the new count.
        addMarker(index, point, false);
        List<LatLng> polyPoints;
        LatLng midpointPrev;
        // The third point is the first time a polygon exists. It is built from scratch by
        // appending, after each vertex, its midpoint to the next vertex; i == 2 wraps to vertex 0.
        if (getCount() == 3) {
            ArrayList<LatLng> vertices = new ArrayList<>();
            for (i = 0; i < this.vertexMarkers.size(); i++) {
                vertices.add(this.vertexMarkers.get(i).getPosition());
                midpointPrev = midpoint(this.vertexMarkers.get(i).getPosition(), this.vertexMarkers.get(i == 2 ? 0 : i + 1).getPosition());
                appendMarker(midpointPrev, true);
                vertices.add(midpointPrev);
            }
            PolygonOptions polyOpt = new PolygonOptions();
            polyOpt.geodesic(true);
            polyOpt.addAll(vertices);
            // Red fill at alpha 63 of 255, about a quarter opaque.
            polyOpt.fillColor(Color.argb(63, 255, 0, 0));
            polyOpt.strokeColor(Color.BLACK);
            polyOpt.strokeWidth(2.0f);
            this.polygon = this.map.addPolygon(polyOpt);
        } else if (getCount() > 3) {
            LatLng midpointNext;
            polyPoints = getPolyPoints();
            // After the vertex goes in at 2 * index, the midpoint slots around it are corrected by
            // the branch below.
            polyPoints.add(index * 2, point);
            if (index <= 0 || index >= getCount() - 1) {
                if (index <= 0) {
                    // Inserting at the front: the closing midpoint, last vertex to old first,
                    // becomes last vertex to the new point. A new midpoint from the new point to
                    // vertexMarkers[1], the old first vertex, goes in at midpoint 0.
                    midpointPrev = midpoint(this.vertexMarkers.get(this.vertexMarkers.size() - 1).getPosition(), point);
                    midpointNext = midpoint(point, this.vertexMarkers.get(1).getPosition());
                    this.midMarkers.get(this.midMarkers.size() - 1).setPosition(midpointPrev);
                    addMarker(0, midpointNext, true);
                    polyPoints.set(polyPoints.size() - 1, midpointPrev);
                    polyPoints.add(1, midpointNext);
                } else if (index >= getCount() - 1) {
                    // Appending at the end: the old closing midpoint now joins the previous last
                    // vertex, at size - 2, to the new point. A new closing midpoint, new point to
                    // vertex 0, is appended.
                    midpointPrev = midpoint(this.vertexMarkers.get(this.vertexMarkers.size() - 2).getPosition(), point);
                    midpointNext = midpoint(point, this.vertexMarkers.get(0).getPosition());
                    this.midMarkers.get(this.midMarkers.size() - 1).setPosition(midpointPrev);
                    appendMarker(midpointNext, true);
                    polyPoints.set(polyPoints.size() - 2, midpointPrev);
                    polyPoints.add(midpointNext);
                }
            } else {
                // Inserting in the middle splits one edge. For vertices A B C D with E inserted at
                // 2, the B-C midpoint (midpoint 1) is removed, and B-E and E-C are added as
                // midpoints 1 and 2.
                this.midMarkers.remove(index - 1).remove();
                LatLng midpointBefore = midpoint(this.vertexMarkers.get(index - 1).getPosition(), point);
                midpointNext = midpoint(point, this.vertexMarkers.get(index + 1).getPosition());
                addMarker(index - 1, midpointBefore, true);
                addMarker(index, midpointNext, true);
                // The old midpoint's outline slot at 2 * index - 1 is reused for B-E, and E-C goes
                // right after the new vertex.
                polyPoints.set((index * 2) - 1, midpointBefore);
                polyPoints.add((index * 2) + 1, midpointNext);
            }
            this.polygon.setPoints(polyPoints);
        }
        // Renumbers snippets from the marker before the insertion onward, so each snippet again
        // equals its slot. This also covers markers added with appendMarker when the polygon was
        // first built.
        for (i = index == 0 ? 0 : index - 1; i < this.vertexMarkers.size(); i++) {
            this.vertexMarkers.get(i).setSnippet(String.valueOf(i + 1));
        }
        for (i = index == 0 ? 0 : index - 1; i < this.midMarkers.size(); i++) {
            this.midMarkers.get(i).setSnippet(String.valueOf((-i) - 1));
        }
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
    }

    /**
     * Adds a marker at the end of its list. The snippet comes from the size before the add: with
     * two midpoints, the new one gets "-3", the slot for midpoint 2.
     */
    public final void appendMarker(LatLng point, boolean mid) {
        List<Marker> markers;
        MarkerOptions options = new MarkerOptions();
        options.draggable(false);
        options.position(point);
        Bitmap bitmap;
        if (mid) {
            markers = this.midMarkers;
            options.snippet(String.valueOf(-this.midMarkers.size() - 1));
            bitmap = createMarkerBitmap(false, true);
        } else {
            markers = this.vertexMarkers;
            options.snippet(String.valueOf(this.vertexMarkers.size() + 1));
            bitmap = createMarkerBitmap(false, false);
        }
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.infoWindowAnchor(0.5f, 0.0f);
        options.anchor(0.5f, 0.5f);
        markers.add(this.map.addMarker(options));
    }

    /**
     * Inserts a marker at index and shifts the snippets of later markers of the same kind by one.
     * For example, a midpoint added at 1 gets "-2", and the old midpoint 1 becomes "-3".
     */
    public final void addMarker(int index, LatLng point, boolean mid) {
        int i;
        MarkerOptions options = new MarkerOptions();
        options.draggable(false);
        options.position(point);
        if (mid) {
            options.snippet(String.valueOf((-index) - 1));
            options.icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(false, true)));
            options.infoWindowAnchor(0.5f, 0.0f);
            options.anchor(0.5f, 0.5f);
            this.midMarkers.add(index, this.map.addMarker(options));
            for (i = index + 1; i < this.midMarkers.size(); i++) {
                this.midMarkers.get(i).setSnippet(String.valueOf((-i) - 1));
            }
            return;
        }
        options.snippet(String.valueOf(index + 1));
        options.icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(false, false)));
        options.infoWindowAnchor(0.5f, 0.0f);
        options.anchor(0.5f, 0.5f);
        this.vertexMarkers.add(index, this.map.addMarker(options));
        for (i = index + 1; i < this.vertexMarkers.size(); i++) {
            this.vertexMarkers.get(i).setSnippet(String.valueOf(i + 1));
        }
    }

    @Override
    public LatLng getSelectedLatLng() {
        int index = getSelectedIndex();
        // Returns null when nothing or a midpoint is selected, or when the selected index no
        // longer fits the marker list.
        if (this.vertexMarkers == null || this.vertexMarkers.size() <= 0 || this.map == null || index < 0 || index >= this.vertexMarkers.size()) {
            return null;
        }
        return this.vertexMarkers.get(index).getPosition();
    }

    /**
     * Indexes outside 0..getCount() - 1 are ignored.
     */
    public void movePoint(int index, LatLng point) {
        if (index >= 0 && index < getCount()) {
            List<LatLng> polyPoints;
            int midIndexPre;
            LatLng midpointPre;
            LatLng midpointNext;
            int midIndexNext;
            int pointIndex = index * 2;
            this.vertexMarkers.get(index).setPosition(point);
            // Changes the stored MapPoint in place, so any holder of that object, such as a
            // RemovePointAction, sees the new position.
            getPoints().get(index).latitude = point.latitude;
            getPoints().get(index).longitude = point.longitude;
            // With fewer than three vertices there are no midpoints or polygon, so only the marker
            // and data move, and the listener is not notified.
            if (getCount() >= 3) {
                polyPoints = getPolyPoints();
                polyPoints.set(pointIndex, point);
                if (index != 0) {
                    // The midpoint before vertex 0 is the closing one. With 4 vertices, moving
                    // vertex 0 updates midpoint 3, at outline slot 7, and midpoint 0, at slot 1.
                    midIndexPre = index - 1;
                } else {
                    midIndexPre = this.vertexMarkers.size() - 1;
                }
                midpointPre = midpoint(this.vertexMarkers.get(midIndexPre).getPosition(), point);
                this.midMarkers.get(midIndexPre).setPosition(midpointPre);
                polyPoints.set((midIndexPre * 2) + 1, midpointPre);
                // The last vertex's following midpoint joins it back to vertex 0.
                if (index + 1 == this.vertexMarkers.size()) {
                    midIndexNext = 0;
                } else {
                    midIndexNext = index + 1;
                }
                midpointNext = midpoint(point, this.vertexMarkers.get(midIndexNext).getPosition());
                this.midMarkers.get(index).setPosition(midpointNext);
                polyPoints.set(pointIndex + 1, midpointNext);
                this.polygon.setPoints(polyPoints);
                if (this.listener != null) {
                    this.listener.onDataChanged();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Inverts the placement done in select: it returns the overlay's top centre, which is the
     * screen point of the marker it covers.
     */
    public Point getFinger() {
        return new Point(((RelativeLayout.LayoutParams) this.fingerView.getLayoutParams()).leftMargin + (this.fingerView.getLayoutParams().width / 2), ((RelativeLayout.LayoutParams) this.fingerView.getLayoutParams()).topMargin);
    }

    /**
     * Turns midpoint index into a new vertex at index + 1 and adds two midpoints for the halves.
     * It returns the new vertex index, or -1 when there is no polygon or the index is out of
     * range.
     */
    public int splitMidpoint(int index) {
        if (getCount() < 3 || index >= this.midMarkers.size() || index < 0) {
            return -1;
        }
        int i;
        // The midpoint's own slot is -index - 1; this checks whether that slot is the current
        // selection.
        boolean wasSelected = -index + -1 == this.selectedSlot;
        LatLng pre = this.vertexMarkers.get(index).getPosition();
        LatLng mid = this.midMarkers.get(index).getPosition();
        // The last midpoint closes the ring, so its following vertex is vertex 0.
        LatLng next = (index == this.midMarkers.size() + -1 ? this.vertexMarkers.get(0) : this.vertexMarkers.get(index + 1)).getPosition();
        // These are the midpoints of the two new edges, pre to mid and mid to next.
        LatLng midFirstHalf = midpoint(mid, pre);
        LatLng midSecondHalf = midpoint(next, mid);
        // The same marker object moves from midMarkers into vertexMarkers, so it gets a vertex
        // icon, or the finger icon with top anchor if it was selected.
        this.midMarkers.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(wasSelected, false)));
        this.midMarkers.get(index).setAnchor(0.5f, wasSelected ? 0.0f : 0.5f);
        Marker m = this.midMarkers.remove(index);
        this.vertexMarkers.add(index + 1, m);
        getPoints().add(index + 1, new app.geo.MapPoint(m.getPosition().latitude, m.getPosition().longitude));
        // Both go in at index, second half first, so the first half ends at index and the second
        // half at index + 1.
        addMarker(index, midSecondHalf, true);
        addMarker(index, midFirstHalf, true);
        for (i = index; i < this.vertexMarkers.size(); i++) {
            this.vertexMarkers.get(i).setSnippet(String.valueOf(i + 1));
        }
        for (i = index; i < this.midMarkers.size(); i++) {
            this.midMarkers.get(i).setSnippet(String.valueOf((-i) - 1));
        }
        List<LatLng> polyPoints = getPolyPoints();
        // Inserts at the higher position first so the lower insertion does not shift it. For A m0
        // B, splitting m0 gives A f m0 s B, and m0 is now vertex 1 at slot 2.
        polyPoints.add((index * 2) + 2, midSecondHalf);
        polyPoints.add((index * 2) + 1, midFirstHalf);
        this.polygon.setPoints(polyPoints);
        // Keeps the selection on the same marker. For example, split midpoint 0 when selected
        // becomes slot 2, which is vertex 1. Vertex slots above index + 1 shift up by one, and
        // midpoint slots past this midpoint shift down by one, since the list gained one net
        // midpoint.
        if (wasSelected) {
            this.selectedSlot = (index + 1) + 1;
        } else if (index + 1 < this.selectedSlot) {
            this.selectedSlot++;
        } else if (this.selectedSlot < (-index) + -1) {
            this.selectedSlot--;
        }
        return index + 1;
    }

    @Override
    public void undo() {
        try {
            // Deselects first. If the selected vertex was dragged, that pushes a MovePointAction,
            // which undoLast then reverts straight away, so an uncommitted drag is undone first.
            deselect();
            this.undoStack.undoLast();
        } catch (Exception e) {
        }
    }

    @Override
    public void removePoint(int index) {
        if (index >= 0 && index < getPoints().size()) {
            try {
                // The action carries the current MapPoint so undo can reinsert it.
                this.undoStack.push(new RemovePointAction(index, getPoints().get(index)));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void selectNext() {
        if (getPoints() != null && getPoints().size() != 0) {
            // Wraps to vertex 0 after the last vertex or the last midpoint, slot -size. Starting
            // with nothing selected also goes to vertex 0.
            if (this.selectedSlot == 0 || this.selectedSlot == this.vertexMarkers.size() || this.selectedSlot == -this.vertexMarkers.size()) {
                select(1);
            } else {
                int mSlot;
                if (this.selectedSlot < 0) {
                    // From a midpoint, it moves to the vertex that follows it. Slot -2, midpoint
                    // 1, leads to select(3), which is vertex 2.
                    mSlot = -this.selectedSlot;
                } else {
                    mSlot = this.selectedSlot;
                }
                select(mSlot + 1);
            }
            int selectedIndex = getSelectedIndex();
            if (this.map != null && selectedIndex >= 0 && selectedIndex < this.vertexMarkers.size()) {
                // Centres the camera on the newly selected vertex.
                this.map.moveCamera(CameraUpdateFactory.newLatLng(this.vertexMarkers.get(selectedIndex).getPosition()));
            }
        }
    }

    /**
     * Removes vertex index along with its two adjacent midpoints, and joins the neighbours with a
     * new midpoint. Out-of-range indexes are ignored.
     */
    public void deletePoint(int index) {
        LatLng midpoint;
        int i;
        if (index >= 0 && index < getCount() && getCount() != 0) {
            // Deselects first so slot numbers stay valid, and any pending move is pushed before
            // the lists change.
            deselect();
            getPoints().remove(index);
            this.vertexMarkers.remove(index).remove();
            for (i = 0; i < this.vertexMarkers.size(); i++) {
                this.vertexMarkers.get(i).setSnippet(String.valueOf(i + 1));
            }
            // Below three vertices there is no area, so every midpoint marker and the polygon are
            // taken off the map.
            if (getCount() < 3) {
                for (i = this.midMarkers.size() - 1; i >= 0; i--) {
                    this.midMarkers.remove(i).remove();
                }
                if (this.polygon != null) {
                    this.polygon.remove();
                }
            } else {
                this.midMarkers.remove(index).remove();
                // Removes the midpoint before the deleted vertex. For index 0 that is the closing
                // midpoint, now at the end of the list because one has already been removed.
                this.midMarkers.remove(index == 0 ? this.midMarkers.size() - 1 : index - 1).remove();
                LatLng pre = this.vertexMarkers.get(index == 0 ? this.vertexMarkers.size() - 1 : index - 1).getPosition();
                // When the last vertex was deleted, index equals the new size and the next
                // neighbour wraps to vertex 0.
                LatLng next = this.vertexMarkers.get(index == this.vertexMarkers.size() ? 0 : index).getPosition();
                midpoint = midpoint(pre, next);
                // The new midpoint takes the slot of the removed preceding one, or the end of the
                // list when index is 0.
                addMarker(index == 0 ? this.midMarkers.size() : index - 1, midpoint, true);
                for (i = index == 0 ? 0 : index - 1; i < this.midMarkers.size(); i++) {
                    this.midMarkers.get(i).setSnippet(String.valueOf((-i) - 1));
                }
                List<LatLng> polyPoints = getPolyPoints();
                // Trace for A m0 B m1 C m2 D m3 with C deleted (index 2). Slot 4 becomes the new
                // midpoint n, slot 5 (m2) is removed, then slot 3 (m1), giving A m0 B n D m3.
                polyPoints.set(index * 2, midpoint);
                int size = polyPoints.size();
                if (size > (index * 2) + 1) {
                    polyPoints.remove((index * 2) + 1);
                }
                if (size > (index * 2) - 1 && index > 0) {
                    polyPoints.remove((index * 2) - 1);
                }
                if (index == 0) {
                    // the new closing midpoint belongs at the end of the outline
                    polyPoints.remove(0);
                    polyPoints.set(polyPoints.size() - 1, midpoint);
                }
                this.polygon.setPoints(polyPoints);
            }
            if (this.listener != null) {
                this.listener.onDataChanged();
            }
        }
    }

    /**
     * Draws one of three marker icons at screen density: the 40 by 70 dp selected finger, which
     * wins over isMidPoint, the 8 dp white square with a black border for midpoints, or the 16 dp
     * plain point for vertices.
     */
    public final Bitmap createMarkerBitmap(boolean fingerMarker, boolean isMidPoint) {
        int sizeInPixels;
        float density = getContext().getResources().getDisplayMetrics().density;
        Bitmap bitmap;
        Canvas canvas;
        Drawable d;
        if (fingerMarker) {
            bitmap = Bitmap.createBitmap((int) (40.0f * density), (int) (70.0f * density), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            d = getContext().getResources().getDrawable(R.drawable.ic_point_selected);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(canvas);
            return bitmap;
        } else if (isMidPoint) {
            bitmap = Bitmap.createBitmap((int) (8.0f * density), (int) (8.0f * density), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(4.0f * density);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), paint);
            return bitmap;
        } else {
            sizeInPixels = (int) (16.0f * density);
            bitmap = Bitmap.createBitmap(sizeInPixels, sizeInPixels, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            d = getContext().getResources().getDrawable(R.drawable.ic_point);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(canvas);
            return bitmap;
        }
    }
}
