/*
 * Edits a route drawn on a GoogleMap: route points live in getPoints(), are shown as pointMarkers,
 * and are joined by one polyline with midMarkers at each segment's halfway point. Map taps and
 * addPoint/removePoint wrap edits in UndoableActions pushed onto undoStack, whose apply and revert
 * call insertPoint, deletePoint, promoteMidpoint or movePoint. Those methods keep the points, both
 * marker lists, the marker snippet labels and the polyline vertices in step, then notify the
 * MeasureListener. A marker tap parses its snippet into the signed selection value, and select
 * enlarges that marker and lays the touch handle over it, which the camera listener keeps in
 * place; deselect restores the icon and records a moved point as a MovePointAction. setMapListener
 * must be given a map before any other call, since it creates the lists, polyline and undo stack.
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import app.geo.MapPoint;

import com.google.android.gms.maps.GoogleMap;

import savedfiles.PointInfoWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Route editor on a map. Points are joined by one polyline whose vertices alternate point and
 * midpoint. addPoint, removePoint and the map listeners only push UndoableActions; insertPoint,
 * deletePoint, promoteMidpoint and movePoint make the edits.
 */
public class RouteView extends PointEditorView {

    /**
     * The context is cast to Activity, so building this view from a non-Activity context throws
     * ClassCastException; the Activity is later handed to PointInfoWindow.
     */
    public RouteView(Context context) {
        super(context);
        this.activity = (Activity) context;

    }

    // fields
    public Activity activity;
    /**
     * Created afresh in setMapListener for each new map, so undo history never carries over from
     * one map to the next.
     */
    public ActionStack undoStack;
    // selection: positive values select pointMarkers[selection - 1];
    // negative values select midMarkers[-selection - 1]; 0 means nothing selected
    public int selection = 0;
    /**
     * pointMarkers[i] shows point i and midMarkers[i] lies halfway between pointMarkers[i] and
     * pointMarkers[i + 1], so n points (n at least 1) have n - 1 midpoints.
     */
    public List<com.google.android.gms.maps.model.Marker> pointMarkers;
    public List<com.google.android.gms.maps.model.Marker> midMarkers;
    /**
     * Point i is vertex 2i and midpoint i is vertex 2i + 1, giving 2n - 1 vertices for n points;
     * e.g. points A, B, C give A, ab, B, bc, C.
     */
    public com.google.android.gms.maps.model.Polyline polyline;
    public MeasureListener listener;
    // ui
    public GoogleMap map;
    /**
     * Invisible touch target, the same 40 x 70 dp size as the selected-marker icon, laid over the
     * selected marker so DragTouchListener can catch a finger drag.
     */
    public View handle;
    /**
     * Screen position of this view's top-left corner, refreshed in onLayout.
     */
    public int originY;
    public int originX;
    /**
     * Position of the selected point when it was selected; deselect() compares against it to push
     * a MovePointAction.
     */
    public LatLng dragOrigin;
    public float downY;
    public float downX;

    @Override
    public void setMapListener(GoogleMap newMap) {
        // detach listener from old map
        if (this.map != null) {
            // Deselect runs before map.clear so the selected marker's icon and anchor are reset
            // while that marker still exists.
            deselect();
            map.clear();
            map.setOnMapClickListener(null);
            map.setOnMarkerClickListener(null);
            map.setOnCameraChangeListener(null);

            setOnTouchListener(null);
            handle = null;
        }

        // init new map
        if (newMap != null) {
            // The handle matches createIcon(true, ...), which is anchored at its top-centre, so
            // placing the handle's top-centre on the marker's screen point makes it cover the big
            // icon exactly.
            handle = new View(getContext());
            float dp = getContext().getResources().getDisplayMetrics().density;
            handle.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int) (40 * dp),
                    (int) (70 * dp)));
            handle.setOnTouchListener(new DragTouchListener(this));

            this.map = newMap;
            // Every editing structure is rebuilt here, so this must run with a non-null map before
            // any point is added, selected or undone.
            setPoints(new ArrayList<>());
            pointMarkers = new ArrayList<com.google.android.gms.maps.model.Marker>();
            midMarkers = new ArrayList<com.google.android.gms.maps.model.Marker>();

            PolylineOptions polylineOptions = new PolylineOptions();
            // PolylineOptions.width is in screen pixels, so unlike the icons the line does not
            // scale with screen density.
            polylineOptions.width(4.0f);
            polylineOptions.color(Color.BLACK);
            polyline = map.addPolyline(polylineOptions);

            undoStack = new ActionStack();

            PointInfoWindow showInfoListener = new PointInfoWindow(activity);
            map.setInfoWindowAdapter(showInfoListener);

            // keep handle on the selected marker while the camera moves
            map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // update handle pos
                    if (hasSelection()) {

                        // Decodes selection back to a list and a 1-based index; e.g. selection -2
                        // gives midMarkers.get(1).
                        int i = selection > 0 ? selection : -selection;
                        List<com.google.android.gms.maps.model.Marker> list = selection > 0 ? pointMarkers : midMarkers;
                        com.google.android.gms.maps.model.Marker marker = list.get(i - 1);

                        com.google.android.gms.maps.Projection projection = map.getProjection();
                        VisibleRegion region;
                        region = projection.getVisibleRegion();
                        // A marker outside the visible region hides the handle instead of leaving
                        // it at a stale screen position.
                        if (region.latLngBounds.contains(marker.getPosition())) {
                            // show finger
                            handle.setVisibility(VISIBLE);
                            Point p = map.getProjection().toScreenLocation(marker.getPosition());
                            RelativeLayout.LayoutParams params =
                                    (RelativeLayout.LayoutParams) handle.getLayoutParams();
                            params.leftMargin = p.x - params.width / 2;
                            params.topMargin = p.y;
                            handle.setLayoutParams(params);
                        } else {
                            // hide finger
                            handle.setVisibility(GONE);
                        }
                    }
                }
            });

            // tap on map: deselect, or add a point
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap while something is selected only clears the selection; a new point
                    // needs a second tap.
                    if (hasSelection()) {
                        deselect();
                    } else {
                        if (addable) {
                            try {
                                // Using the current count as the index always appends the new
                                // point to the end of the route; exceptions from building or
                                // pushing the action are dropped.
                                int index = getCount();
                                UndoableAction last = new AddPointAction(index,
                                        new MapPoint(latLng.latitude, latLng.longitude));
                                undoStack.push(last);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });

            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                    // select marker
                    try {
                        String label;
                        label = marker.getSnippet();
                        // Snippets hold the encoded selection value written by insertMarker and
                        // the relabel loops, e.g. "3" for the third point and "-1" for the first
                        // midpoint, so the value can go to select unchanged.
                        int markerIndex = Integer.parseInt(label);
                        select(markerIndex);
                    } catch (Exception e) {
                        // ignore markers whose label is not an index
                    }

                    // Returning true consumes the click, so the map skips its default camera move
                    // and info window; select opens the info window itself.
                    return true;
                }
            });
        }
    }

    @Override
    public void setDataChangeListener(MeasureListener listener) {
        this.listener = listener;
    }

    /**
     * Callers change this list and pass it back to polyline.setPoints, so they must keep the vertex rule
     * stated on polyline.
     */
    private List<LatLng> getPolyPoints() {
        return polyline.getPoints();
    }


    /**
     * Creates a marker at list index position and relabels the markers after it; a point marker
     * gets label position + 1 and a midpoint marker gets -position - 1. Only markers change here,
     * so the caller must update the points and polyline vertices.
     */
    public final void insertMarker(int position, LatLng point, boolean mid) {
//        position is where the marker would be added (eg. 0 = first marker)
        if (mid) {
            MarkerOptions options = new MarkerOptions();
            options.draggable(false);
            options.position(point);
            options.snippet(String.valueOf(-position - 1));
            options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createIcon(false, true)));
            options.infoWindowAnchor(0.5f, 0.0f);
            options.anchor(0.5f, 0.5f);
            midMarkers.add(position, map.addMarker(options));

            // Relabelling after the insert keeps every label equal to index + 1 for points or
            // -index - 1 for midpoints; e.g. inserting a midpoint at 0 turns the old first one's
            // label into -2.
            for (int i = position + 1; i < midMarkers.size(); i++)
                midMarkers.get(i).setSnippet(String.valueOf(-i - 1));

        } else {

            MarkerOptions options = new MarkerOptions();
            options.draggable(false);
            options.position(point);
            options.snippet(String.valueOf(position + 1));
            options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createIcon(false, false)));
            options.infoWindowAnchor(0.5f, 0.0f);
            options.anchor(0.5f, 0.5f);
            pointMarkers.add(position, map.addMarker(options));

            for (int i = position + 1; i < pointMarkers.size(); i++)
                pointMarkers.get(i).setSnippet(String.valueOf(i + 1));

        }
    }

    @Override
    public void addPoint(LatLng point) {
        // Same flow as a map tap: a selection is cleared first, otherwise an AddPointAction for
        // the end of the route is pushed when addable is set.
        if (hasSelection())
            deselect();
        else if (addable) {
            try {
                int index = getCount();
                UndoableAction last = new AddPointAction(index,
                        new MapPoint(point.latitude, point.longitude));
                undoStack.push(last);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Inserts p at index position into the points, the markers and the polyline, replacing or
     * adding the neighbouring midpoints; position must lie between 0 and the current count.
     */
    public void insertPoint(int position, MapPoint p) {
        getPoints().add(position, p);
        LatLng point = new LatLng(p.latitude, p.longitude);
        insertMarker(position, point, false);

        List<LatLng> vertices = getPolyPoints();
        // getCount() already includes p here, so a count of 1 means the route was empty and needs
        // no midpoint.
        if (getCount() != 1) {
//            a single point has no midpoints
            // is not first or last point
            if (position > 0 && position < getCount() - 1) {
                // The midpoint that joined the two neighbours is replaced by two new ones; e.g.
                // inserting X at 1 into A, B turns A, ab, B into A, AX, X, XB, B.
                midMarkers.remove(position - 1).remove();
                LatLng pre = midpoint(pointMarkers.get(position - 1).getPosition(), point);
                LatLng post = midpoint(point, pointMarkers.get(position + 1).getPosition());
                insertMarker(position - 1, pre, true);
                insertMarker(position, post, true);
                // Adding the point first shifts the following point to 2 * position + 1, which is
                // why post is then inserted at that index.
                vertices.add(position * 2, point);
                vertices.set(position * 2 - 1, pre);
                vertices.add(position * 2 + 1, post);
//                  is being put in the beginning
            } else if (position <= 0) {
                LatLng post = midpoint(point, pointMarkers.get(1).getPosition());
                insertMarker(0, post, true);
                vertices.add(0, post);
                vertices.add(0, point);
//                is being put in the end
            } else if (position >= getCount() - 1) {
                LatLng pre = midpoint(pointMarkers.get(pointMarkers.size() - 2).getPosition(), point);
                MarkerOptions options = new MarkerOptions();
                options.draggable(false);
                options.position(pre);
                options.snippet(String.valueOf(-midMarkers.size() - 1));
                options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createIcon(false, true)));
                options.infoWindowAnchor(0.5f, 0.0f);
                options.anchor(0.5f, 0.5f);
                midMarkers.add(map.addMarker(options));
                vertices.add(pre);
                vertices.add(point);
            }
        } else {
            vertices.add(point);
        }
        // Edits to the vertex list take effect only once the list is passed back to the polyline.
        polyline.setPoints(vertices);

        // update indexes
        for (int i = position; i < pointMarkers.size(); i++)
            pointMarkers.get(i).setSnippet(String.valueOf(i + 1));
        // Every midpoint label is rewritten because an insert at the start or in the middle shifts
        // every later midpoint.
        for (int i = 0; i < midMarkers.size(); i++)
            midMarkers.get(i).setSnippet(String.valueOf(-i - 1));

        // The listener is null until setDataChangeListener has been called; each completed edit
        // notifies it.
        if (listener != null)
            listener.onDataChanged();
    }

    /**
     * Only pushes a RemovePointAction holding the removed MapPoint. An index outside the points is
     * ignored.
     */
    @Override
    public void removePoint(int index) {
        // check index
        if (index < 0 || index >= getPoints().size())
            return;

        try {
            // The action keeps the MapPoint object taken from the list, so revert reinserts that
            // same instance at the same index.
            UndoableAction last = new RemovePointAction(index, getPoints().get(index));
            // set result in undo stack
            undoStack.push(last);

        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Removes point position from the points, the markers and the polyline and joins its
     * neighbours with one new midpoint; positions out of range are ignored. The selection is
     * cleared first because removing markers shifts the indexes it encodes.
     */
    public void deletePoint(int position) {
        if (position < 0 || position >= getCount() || getCount() == 0)
            return;
        deselect();
        getPoints().remove(position);
        pointMarkers.remove(position).remove();


        for (int i = 0; i < pointMarkers.size(); i++)
            pointMarkers.get(i).setSnippet(String.valueOf(i + 1));

        List<LatLng> vertices = getPolyPoints();
        // From here on, getCount() no longer includes the removed point.
        if (getCount() != 0) {
//           middle of poly
            if (position > 0 && position < getCount()) {
                midMarkers.remove(position).remove();
                midMarkers.remove(position - 1).remove();
                LatLng mid = midpoint(pointMarkers.get(position - 1).getPosition(), pointMarkers.get(position).getPosition());
                insertMarker(position - 1, mid, true);
//                 each bend is represented by 2 vertices
                vertices.set(position * 2 - 1, mid);
                vertices.remove(position * 2);
                vertices.remove(position * 2);
            } else if (position != 0) {
                // Given the range check at the top, a non-zero position that is not in the middle
                // equals the new count, so the removed point was the last one.
                if (position == getCount()) {
//                    last point is being removed
                    midMarkers.remove(midMarkers.size() - 1).remove();
                    vertices.remove(vertices.size() - 1);
                    vertices.remove(vertices.size() - 1);
                }
            } else {
//                  first point is being removed
                midMarkers.remove(0).remove();
//            remove the 2 vertices of the first bend
                vertices.remove(0);
                vertices.remove(0);
            }
        } else {
            //          remove the only vertex
            vertices.remove(0);
        }
        polyline.setPoints(vertices);

        // update indexes
        for (int i = position; i < pointMarkers.size(); i++)
            pointMarkers.get(i).setSnippet(String.valueOf(i + 1));
        for (int i = 0; i < midMarkers.size(); i++)
            midMarkers.get(i).setSnippet(String.valueOf(-i - 1));

        if (listener != null)
            listener.onDataChanged();
    }

    /**
     * Moves the stored MapPoint in place and refreshes the one or two midpoints next to it.
     */
    public void movePoint(int position, LatLng point) {
        if (position < 0 || position >= getCount()) return;
        // The stored MapPoint is changed in place rather than replaced, so every holder of this
        // object sees the new coordinates.
        MapPoint moved = getPoints().get(position);
        moved.latitude = point.latitude;
        moved.longitude = point.longitude;
        pointMarkers.get(position).setPosition(point);

        // a single point has no midpoints: only the line's one vertex follows it
        if (getCount() == 1) {
            List<LatLng> single = getPolyPoints();
            single.set(0, point);
            polyline.setPoints(single);
            return;
        }

        List<LatLng> vertices = getPolyPoints();
        // Point position is always vertex 2 * position, so only the midpoints on either side need
        // recomputing.
        vertices.set(position * 2, point);
        if (position == 0) {
            LatLng post = midpoint(point, pointMarkers.get(1).getPosition());
            midMarkers.get(0).setPosition(post);
            vertices.set(1, post);
//          check for last point
        } else if (position == getCount() - 1) {
            LatLng pre = midpoint(pointMarkers.get(getCount() - 2).getPosition(), point);
            midMarkers.get(midMarkers.size() - 1).setPosition(pre);
            // The last midpoint is the second-to-last vertex; e.g. with 3 points (5 vertices) it
            // is vertex 3.
            vertices.set(vertices.size() - 2, pre);
//            ensures position > 0 && position < getCount()
        } else {
            LatLng pre = midpoint(pointMarkers.get(position - 1).getPosition(), point);
            LatLng post = midpoint(point, pointMarkers.get(position + 1).getPosition());
            midMarkers.get(position - 1).setPosition(pre);
            midMarkers.get(position).setPosition(post);
            vertices.set(position * 2 - 1, pre);
            vertices.set(position * 2 + 1, post);
        }
        polyline.setPoints(vertices);

        if (listener != null)
            listener.onDataChanged();
    }

    /**
     * apply() removes the point at index and revert() puts the saved MapPoint back there.
     */
    public class RemovePointAction implements UndoableAction {
        public int index;
        public MapPoint point;

        public RemovePointAction(int index, MapPoint point) {
            this.index = index;
            this.point = point;
        }

        @Override
        public void apply() {
            deletePoint(index);
        }

        @Override
        public void revert() {
            insertPoint(index, point);
        }
    }

    /**
     * apply() inserts the point at index and revert() deletes whatever point is at that index, so
     * the two match only when actions are undone in reverse order.
     */
    public class AddPointAction implements UndoableAction {
        public int index;
        public MapPoint point;

        public AddPointAction(int index, MapPoint point) {
            this.index = index;
            this.point = point;
        }

        @Override
        public void apply() {
            insertPoint(index, point);
        }

        @Override
        public void revert() {
            deletePoint(index);
        }
    }

    /**
     * apply() turns midpoint index into a point and overwrites index with the new point's index so
     * that revert deletes that point; if promotion fails, the stored -1 makes deletePoint return
     * at once.
     */
    public class SplitMidpointAction implements UndoableAction {
        public int index;

        public SplitMidpointAction(int index) {
            this.index = index;
        }

        @Override
        public void apply() {
            index = promoteMidpoint(index);
        }

        @Override
        public void revert() {
            deletePoint(index);
        }
    }

    /**
     * deselect creates this action after the point has already moved, so apply has nothing to do;
     * revert moves point index back to the saved position.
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
            // nothing
        }

        @Override
        public void revert() {
            movePoint(index, position);
        }
    }

    /**
     * Turns midpoint midPos into point midPos + 1, between points midPos and midPos + 1, reusing
     * its marker and adding a midpoint on each side. It returns the new point's index, or -1 when
     * there are fewer than two points or midPos is out of range.
     */
    public int promoteMidpoint(int midPos) {
        if (getCount() < 2) return -1;
        if (midPos < 0 || midPos >= midMarkers.size()) return -1;
        // Checked before the lists shift, because selection is rewritten afterwards to follow the
        // promoted marker.
        boolean wasSelected = -midPos - 1 == selection;

        LatLng p1 = pointMarkers.get(midPos).getPosition();
        LatLng m1 = midMarkers.get(midPos).getPosition();
        LatLng p2 = pointMarkers.get(midPos + 1).getPosition();

        // The new midpoints halve the two segments the promoted point creates: mid1 lies between
        // p1 and m1, and mid2 between m1 and p2.
        LatLng mid1 = midpoint(p1, m1);
        LatLng mid2 = midpoint(m1, p2);

        // change icon
        Bitmap bitmap = createIcon(wasSelected, false);
        midMarkers.get(midPos).setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
        // A selected marker keeps the big icon anchored at its top, matching the handle; otherwise
        // it gets the small point icon anchored at its centre.
        midMarkers.get(midPos).setAnchor(0.5f, wasSelected ? 0f : 0.5f);

        // reuse existing midpoint marker
        com.google.android.gms.maps.model.Marker midMarker = midMarkers.remove(midPos);
        pointMarkers.add(midPos + 1, midMarker);
        getPoints().add(midPos + 1, new MapPoint(midMarker.getPosition().latitude, midMarker.getPosition().longitude));

        // add path pieces
        insertMarker(midPos, mid2, true);
        insertMarker(midPos, mid1, true);

//  update indexes
        for (int i = midPos; i < pointMarkers.size(); i++)
            pointMarkers.get(i).setSnippet(String.valueOf(i + 1));
        for (int i = 0; i < midMarkers.size(); i++)
            midMarkers.get(i).setSnippet(String.valueOf(-i - 1));

//      2 vertices representing one bend when defining polyline
        List<LatLng> vertices = getPolyPoints();
        // The higher index is added first so the second insert cannot shift it; e.g. midPos 0
        // turns A, m, B into A, mid1, m, mid2, B, putting m at vertex 2 as point 1.
        vertices.add(midPos * 2 + 2, mid2);
        vertices.add(midPos * 2 + 1, mid1);
        polyline.setPoints(vertices);


        // Selection follows the reshuffle. The promoted midpoint becomes point midPos + 1 (value
        // midPos + 2), and later points move up one. Later midpoints also move up one, since two
        // midpoints replaced one. E.g. midPos 1 with selection -2 gives 3.
        if (wasSelected) {
            selection = midPos + 2;
        } else if (midPos + 1 < selection) {
            selection++;
        } else if (selection < -midPos - 1) {
            selection--;
        }

        return midPos + 1;
    }

    public boolean hasSelection() {
        return selection != 0;
    }

    /**
     * Only points report an index; a selected midpoint gives -1, just as no selection does.
     */
    @Override
    public int getSelectedIndex() {
        return selection > 0 ? selection - 1 : -1;
    }

    @Override
    public LatLng getSelectedLatLng() {
        int index = getSelectedIndex();
        // Returns null unless a point is selected and both the map and the markers exist.
        if (pointMarkers != null && pointMarkers.size() > 0 && map != null) {
            if (index < 0 || index >= pointMarkers.size()) return null;
            return pointMarkers.get(index).getPosition();
        }
        return null;
    }

    /**
     * Selects by the encoded value: a positive value selects point value - 1, a negative value
     * selects midpoint -value - 1, and 0 deselects. The marker gets the big 40 x 70 dp icon
     * anchored at its top, and the handle is placed over it.
     */
    public void select(int position) {
        if (position == 0) {
            deselect();
            return;
        }
//  deselect any selected point before attempting selecting a new one
        if (hasSelection())
            deselect();
        selection = position;

        com.google.android.gms.maps.model.Marker marker;
        if (position > 0) {
            pointMarkers.get(position - 1).setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createIcon(true, false)));
            pointMarkers.get(selection - 1).setAnchor(0.5f, 0.0f);
            marker = pointMarkers.get(selection - 1);
            // Only points record dragOrigin, so only they produce a MovePointAction in deselect().
            dragOrigin = marker.getPosition();
        } else {
            midMarkers.get(-position - 1).setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createIcon(true, false)));
            midMarkers.get(-selection - 1).setAnchor(0.5f, 0.0f);
            marker = midMarkers.get(-selection - 1);
        }

        // Clearing the child views first means the handle is added exactly once.
        removeAllViews();

//      move handle to right position
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
        params.leftMargin = p.x - params.width / 2;
        params.topMargin = p.y;
        handle.setLayoutParams(params);
        handle.setVisibility(VISIBLE);
        addView(handle);

        // The info window is opened here because onMarkerClick consumes the click.
        marker.showInfoWindow();

        // A midpoint selection reports -1, since getSelectedIndex counts only points.
        if (listener != null)
            listener.onSelectionChanged(getSelectedIndex());
    }

    /**
     * Restores the small icon and pushes a MovePointAction when the selected point left dragOrigin. The
     * listener then gets -1.
     */
    public void deselect() {
        if (selection == 0) return;

        if (selection < 0) {
            midMarkers.get(-selection - 1).setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createIcon(false, true)));
            midMarkers.get(-selection - 1).setAnchor(0.5f, 0.5f);
            midMarkers.get(-selection - 1).hideInfoWindow();
        } else {
            pointMarkers.get(selection - 1).setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(createIcon(false, false)));
            pointMarkers.get(selection - 1).setAnchor(0.5f, 0.5f);
            pointMarkers.get(selection - 1).hideInfoWindow();
            LatLng newPos = pointMarkers.get(selection - 1).getPosition();
            // Only a point selected through select() has a dragOrigin; the action stores the old
            // index and position so that undo can move the point back.
            if (dragOrigin != null) {
                if (newPos.latitude != dragOrigin.latitude || newPos.longitude != dragOrigin.longitude) {
//                    push new MovePointAction to undo stack
                    undoStack.push(new MovePointAction(selection - 1, dragOrigin));
                    dragOrigin = null;
                }
            }
        }

        dragOrigin = null;
        selection = 0;

        removeAllViews();
        if (listener != null)
            listener.onSelectionChanged(getSelectedIndex());
    }

    /**
     * deselect runs first so a moved point that is still selected is pushed as a MovePointAction,
     * making it the action undoLast reverts; exceptions are dropped.
     */
    @Override
    public void undo() {
        try {
            deselect();
            undoStack.undoLast();
        } catch (Exception e) {

        }
    }

    /**
     * Cycles through points only: with nothing selected or the last point selected, the first
     * point is chosen; a midpoint moves to the point after it, and a point moves to the next. E.g.
     * with 3 points, selection -2 (the midpoint between 0-based points 1 and 2) selects 3, the
     * third point.
     */
    @Override
    public void selectNext() {
        int count = getCount();
        if (count == 0) return;
        if (selection == 0 || selection == count) {
            select(1);
        } else if (selection < 0) {
            int nToSelect = -selection + 1;

            select(nToSelect);
        } else {
            int nToSelect = selection + 1;

            select(nToSelect);
        }
//            move camera to the selected point
        int selectedIndex = getSelectedIndex();
        // newLatLng centres the camera on the point without animation and keeps the current zoom.
        if (map != null && selectedIndex >= 0 && selectedIndex < pointMarkers.size()) {

            map.moveCamera(CameraUpdateFactory.newLatLng(pointMarkers.get(selectedIndex).getPosition()));
        }
    }

    /**
     * Recomputed on every layout so originX and originY keep tracking where this view sits on
     * screen.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // store view position on screen
        int[] location = new int[2];
        getLocationOnScreen(location);
        originX = location[0];
        originY = location[1];

    }

    /**
     * Returns the handle's top-centre in margin coordinates, the spot that select and the camera
     * listener place on the marker's screen point.
     */
    public Point getFinger() {
        // get finger pos
        int fingerX = ((RelativeLayout.LayoutParams) handle.getLayoutParams()).leftMargin + handle.getLayoutParams().width / 2;
        int fingerY = ((RelativeLayout.LayoutParams) handle.getLayoutParams()).topMargin;
        return new Point(fingerX, fingerY);
    }

    /**
     * isBig gives the 40 x 70 dp selected icon whatever isMidPoint is; otherwise the result is a
     * 16 dp point icon, or an 8 dp white square with a black border for a midpoint. Sizes are
     * truncated to whole pixels, e.g. 8 dp at density 1.5 is 12 px.
     */
    public final Bitmap createIcon(boolean isBig, boolean isMidPoint) {

        float dp = getContext().getResources().getDisplayMetrics().density;
        if (isBig) {
            Bitmap bitmap = Bitmap.createBitmap((int)(40 * dp), (int)(70 * dp), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_point_selected);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        if (!isMidPoint) {
            Bitmap bitmap = Bitmap.createBitmap((int)(16 * dp), (int)(16 * dp), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_point);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap((int)(8 * dp), (int)(8 * dp), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * dp);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        // The stroke is centred on the bitmap's edges, so half of its 4 dp width is clipped and
        // about 2 dp of border shows; e.g. at density 2 the 16 px square shows 4 px of black on
        // each side.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

        return bitmap;
    }


}
