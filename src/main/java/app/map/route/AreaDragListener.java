/*
 * Lets the user drag one vertex of the owner's area. The owner is an AreaMeasureView, and every
 * value used here is a field on it: editable, the touch offsets, screenX/screenY, fingerView,
 * selectedSlot, undoStack, map and vertexMarkers. On DOWN the listener records where the finger
 * touched inside the view. On each MOVE it first repositions fingerView through its margins. It
 * then turns the owner's finger point into a map position through the projection and moves vertex
 * selectedSlot - 1 there.
 */
package app.map.route;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

/**
 * Moves the owner's fingerView with the touch and moves the selected point to the map position
 * under it.
 */
public class AreaDragListener implements View.OnTouchListener {

    /**
     * Returns false only when not editable, so the touch falls through. Otherwise every event is
     * consumed and the gesture's moves keep arriving here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!owner.editable)
            return false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // remember contact point
                owner.offsetX = motionEvent.getX();
                owner.offsetY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves that arrive while fingerView is detached from any layout are ignored.
                if (owner.fingerView.getParent() == null) break;
                try {
                    // A view whose params are not RelativeLayout params throws a
                    // ClassCastException here. The outer catch then skips the whole move.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.fingerView.getLayoutParams();

                    // Raw coordinates are on screen. Subtracting the DOWN offset gives the view's
                    // new left/top, and subtracting screenX/screenY makes it relative to the
                    // owner. E.g. rawX 300, offsetX 20, screenX 0 gives leftMargin 280.
                    int x = (int) (motionEvent.getRawX() - owner.offsetX) - owner.screenX;
                    int y = (int) (motionEvent.getRawY() - owner.offsetY) - owner.screenY;
                    params.leftMargin = x;
                    params.topMargin = y;
                    owner.fingerView.setLayoutParams(params);

                    // set action for undo
                    if (owner.selectedSlot < 0) {
                        // A negative slot is a midpoint: slot -3 gives midIndex 2.
                        int midIndex = -owner.selectedSlot - 1;
                        try {
                            // This inner catch lets the move go on when the undo push fails.
                            owner.undoStack.push(owner.new SplitMidpointAction(midIndex));
                        } catch (Exception e) {
                            // do nothing
                        }
                    }

                    // move selected point
                    com.google.android.gms.maps.Projection proj = owner.map.getProjection();
                    // getFinger is read only after the margins are updated, so the projected point
                    // follows the view's new place.
                    Point finger = owner.getFinger();
                    LatLng pos;
                    pos = proj.fromScreenLocation(finger);

                    // Slots count from 1, so slot 1 is marker 0 and point 0. Any failure here ends
                    // this move only, through the outer catch.
                    owner.vertexMarkers.get(owner.selectedSlot - 1).showInfoWindow();
                    owner.movePoint(owner.selectedSlot - 1, pos);
                } catch (Exception e) {
                    // do nothing
                }
                break;
        }

        // UP, CANCEL and other actions are consumed too, not only DOWN and MOVE.
        return true;
    }

    public final AreaMeasureView owner;

    public AreaDragListener(AreaMeasureView owner) { this.owner = owner; }
}
