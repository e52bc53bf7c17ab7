/*
 * Ends selection mode on the map activity by hiding the choose prompt and delete panel, then
 * removes the drawing view's selected point, or shows a toast when no point is selected.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;

public class RemoveSelectedClickListener implements View.OnClickListener {
    public final MapAddCoordinateActivity activity;

    public RemoveSelectedClickListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a drawing view, the tap changes nothing, so selection mode and its panels stay
        // as they were.
        if (activity.drawingView == null) return;

        activity.selectionMode = false;
        activity.chooseText.setVisibility(View.GONE);
        activity.deleteLayout.setVisibility(View.GONE);
        int selectedIndex = activity.drawingView.getSelectedIndex();
        // A negative index, such as -1, means no point is selected, so only the "no selected"
        // toast is shown.
        if (selectedIndex < 0) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any failure from removePoint is dropped, so the user gets no message.
        try {
            activity.drawingView.removePoint(selectedIndex);
        } catch (Exception ignore) {
        }
    }
}
