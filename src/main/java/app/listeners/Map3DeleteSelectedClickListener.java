/*
 * Deletes the point that Map3's pointEditor has selected, or shows the no_selected toast when none
 * is selected. In both cases editing is collapsed and the map type panel is hidden first. Nothing
 * at all happens while pointEditor is null.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

public class Map3DeleteSelectedClickListener implements View.OnClickListener {

    public final Map3 map;

    public Map3DeleteSelectedClickListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {

        // Editing ends and the map types hide before any removal, even when nothing is selected.
        if (map.pointEditor != null) {
            map.expanded = false;

            map.mapTypeLayout.setVisibility(View.GONE);

            // The selected index is read once and passed to removePoint unchanged.
            int removePosition = map.pointEditor.getSelectedIndex();

            // A negative index means no point is selected, so a toast is shown instead. Removal
            // errors are swallowed.
            if (removePosition >= 0) {
                try {
                    map.pointEditor.removePoint(removePosition);
                } catch (Exception e) {
                    // failures while removing the point are ignored
                }
            } else {
                // The toast uses the application context, while the string is looked up through
                // the activity.
                Toast.makeText(map.getApplicationContext(), map.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
