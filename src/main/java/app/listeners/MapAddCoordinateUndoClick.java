/*
 * Click handler that, when the coordinate activity has a drawing view, leaves point-adding mode,
 * asks that view to undo its last edit, and then hides the choose prompt, the delete controls and
 * the hidden-area text. With no drawing view the click changes nothing.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

/**
 * Undoes the last point edit on the coordinate map and hides the related views.
 */
public class MapAddCoordinateUndoClick implements View.OnClickListener {

    public final MapAddCoordinateActivity activity;

    public MapAddCoordinateUndoClick(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null drawingView skips everything, so addingPoint and the three views keep their
        // current state.
        if (activity.drawingView != null) {
            // addingPoint is cleared before the editor's undo. The three views are hidden even if
            // undo() throws.
            activity.addingPoint = false;
            try {
                activity.drawingView.undo();
            }catch (Exception ex){}
            // These views are hidden on every undo, even if they were already gone.
            activity.chooseText.setVisibility(View.GONE);
            activity.deleteLayout.setVisibility(View.GONE);
            activity.hiddenAreaText.setVisibility(View.GONE);
        }
    }
}
