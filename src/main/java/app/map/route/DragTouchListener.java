/*
 * Lets the user drag a RouteView point handle. A down event stores the touch offset inside the
 * handle, and each move repositions the handle and moves the selected map point to the map
 * position under the finger. When the owner is not editable it returns false so the touch passes
 * on; otherwise every event is consumed.
 */
package app.map.route;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

public class DragTouchListener implements View.OnTouchListener {
    public final RouteView owner;

    public DragTouchListener(RouteView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!owner.editable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.downX = event.getX();
                owner.downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.handle.getParent() != null) {
                    try {
                        // The raw screen position minus the down offset gives the handle's new
                        // top-left; subtracting originX and originY then gives the layout margins.
                        int x = (int)(event.getRawX() - owner.downX);
                        int y = (int)(event.getRawY() - owner.downY);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.handle.getLayoutParams();

                        layoutParams.leftMargin = x - owner.originX;
                        layoutParams.topMargin = y - owner.originY;

                        owner.handle.setLayoutParams(layoutParams);

                        // A negative selection encodes an index as -selection - 1, so -3 gives 2.
                        // A SplitMidpointAction for that index is pushed onto undoStack before the
                        // move.
                        if (owner.selection < 0) {
                            int index = -owner.selection - 1;
                            try {
                                owner.undoStack.push(owner.new SplitMidpointAction(index));
                            } catch (Exception e) {
                            }
                        }

                        com.google.android.gms.maps.Projection projection = owner.map.getProjection();

                        Point fing = owner.getFinger();

                        LatLng finger;
                        // screen position of the finger to map coordinates
                        finger = projection.fromScreenLocation(fing);

                        // Here selection counts from one: selection 3 shows the info window of
                        // marker 2 and moves point 2.
                        owner.pointMarkers.get(owner.selection - 1).showInfoWindow();

                        owner.movePoint(owner.selection - 1, finger);
                    } catch (Exception e) {
                    }
                }
                break;
        }

        return true;
    }
}
