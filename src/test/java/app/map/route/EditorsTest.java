/*
 * Exercises the map point editors RouteView and AreaMeasureView on a GoogleMap built around a
 * plain View. Each test adds points, deletes them, moves them through select, movePoint and
 * deselect, or drags the midpoint grip. It then checks the editor's points, its drawn polyline or
 * polygon and its midpoint markers, before and after undo. A, B and C lie about 0.001 degrees
 * apart near the origin.
 */
package app.map.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    private static final LatLng A = new LatLng(0, 0);
    private static final LatLng B = new LatLng(0, 0.001);
    private static final LatLng C = new LatLng(0.001, 0.001);

    private Activity activity;
    private FrameLayout root;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        View mapView = new View(activity);
        root.addView(mapView, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // GoogleMap is built through its declared View constructor, made accessible first, so that
        // it wraps mapView inside the test layout.
        Constructor<GoogleMap> ctor = GoogleMap.class.getDeclaredConstructor(View.class);
        ctor.setAccessible(true);
        map = ctor.newInstance(mapView);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 15));
    }

    private <T extends PointEditorView> T attach(T editor) {
        root.addView(editor, new FrameLayout.LayoutParams(-1, -1));
        editor.setMapListener(map);
        // Idling the main looper runs whatever the editor posted while attaching, so later calls
        // find it set up.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static LatLng at(PointEditorView editor, int i) {
        // The point is rebuilt as a LatLng so that assertEquals compares it by value, whatever
        // type getPoints holds.
        return new LatLng(editor.getPoints().get(i).latitude, editor.getPoints().get(i).longitude);
    }

    private static LatLng mid(LatLng p, LatLng q) {
        return new LatLng((p.latitude + q.latitude) / 2, (p.longitude + q.longitude) / 2);
    }

    /** Drags the grip the way a finger does: down on it, then a move somewhere else. */
    private static void drag(View grip) {
        long t = SystemClock.uptimeMillis();
        grip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The move and the up share the point (160,140) in the grip's own coordinates, so the
        // gesture ends where the move left it.
        grip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 140, 0));
        grip.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 160, 140, 0));
    }

    @Test
    public void routeAddDeleteUndoAndMove() {
        RouteView route = attach(new RouteView(activity));
        route.addPoint(A);
        route.addPoint(B);
        route.addPoint(C);
        List<LatLng> line = route.polyline.getPoints();
        // Three points give five line points, each vertex followed by a midpoint to the next, so
        // index 1 is the A-B midpoint.
        assertEquals(5, line.size());
        assertEquals(mid(A, B), line.get(1));

        route.removePoint(0);
        assertEquals(B, at(route, 0));
        // Undoing the delete puts A back first, with its midpoint halfway to B.
        route.undo();
        assertEquals(3, route.getCount());
        assertEquals(A, at(route, 0));
        assertEquals(mid(A, B), route.polyline.getPoints().get(1));
        assertEquals(mid(A, B), route.midMarkers.get(0).getPosition());

        LatLng moved = new LatLng(0.0005, 0.0012);
        // The number given to select is one more than the index given to movePoint here and below,
        // as with select(1) and movePoint(0).
        route.select(2);
        route.movePoint(1, moved);
        route.deselect();
        // After the move, the first midpoint follows the moved point. Undo restores B and the B-C
        // midpoint, which sits at line index 3.
        assertEquals(mid(A, moved), route.polyline.getPoints().get(1));
        route.undo();
        assertEquals(B, at(route, 1));
        assertEquals(mid(B, C), route.polyline.getPoints().get(3));
    }

    @Test
    public void routeLonePointMoveAndMidpointDragUndo() {
        RouteView route = attach(new RouteView(activity));
        route.addPoint(A);
        route.select(1);
        route.movePoint(0, C);
        route.deselect();
        route.addPoint(B);
        // The line starts where the lone point was moved to.
        assertEquals(C, route.polyline.getPoints().get(0));
        assertEquals(mid(C, B), route.polyline.getPoints().get(1));

        // Select a point without moving it, then drag the midpoint into a new point.
        route.select(1);
        route.deselect();
        // select(-1) follows a select and deselect pair and comes just before the grip drag, which
        // inserts a point and raises the count to three.
        route.select(-1);
        drag(route.handle);
        route.deselect();
        assertEquals(3, route.getCount());
        // One undo takes the new point away again.
        route.undo();
        assertEquals(2, route.getCount());
        assertEquals(C, at(route, 0));
        assertEquals(B, at(route, 1));
    }

    @Test
    public void areaAddDeleteUndoMoveAndMidpointDragUndo() {
        AreaMeasureView area = attach(new AreaMeasureView(activity));
        area.addPoint(A);
        area.addPoint(B);
        // With two points there is no polygon yet; it appears only when the third point is added.
        assertNull(area.polygon);
        area.addPoint(C);
        assertNotNull(area.polygon);
        // Three corners give three midpoint markers, one for each side, counting the closing side
        // from C to A.
        assertEquals(3, area.midMarkers.size());

        area.removePoint(1);
        assertEquals(2, area.getCount());
        // Undoing removePoint(1) puts B back at its old index, and the polygon stays drawn because
        // three corners return.
        area.undo();
        assertEquals(3, area.getCount());
        assertEquals(B, at(area, 1));
        assertNotNull(area.polygon);

        LatLng moved = new LatLng(-0.001, 0.0005);
        area.select(1);
        area.movePoint(0, moved);
        area.deselect();
        assertEquals(moved, at(area, 0));
        area.undo();
        assertEquals(A, at(area, 0));

        area.select(2);
        area.deselect();
        area.select(-1);
        // AreaMeasureView's grip is fingerView rather than handle. The drag adds a fourth corner,
        // and one undo removes it and leaves B at index 1.
        drag(area.fingerView);
        area.deselect();
        assertEquals(4, area.getCount());
        area.undo();
        assertEquals(3, area.getCount());
        assertEquals(B, at(area, 1));
    }
}
