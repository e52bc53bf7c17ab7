/*
 * Undoes the last edit through Map3's pointEditor, collapses editing and hides the tool and map
 * type panels. With no editor, a click does nothing.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map3;

/**
 * Undoes the last point edit on a Map3 screen and hides its tools.
 */
public class Map3UndoListener implements View.OnClickListener{

    public final Map3 map;

    public Map3UndoListener(Map3 map){
        this.map = map;
    }

    @Override
    public void onClick(View buttonView) {

        // Acts only when an editor exists. An exception from undo() is ignored, so the controls
        // are still hidden.
        if (map.pointEditor != null) {
            // expanded is cleared before undo runs, so it stays false even when undo throws.
            map.expanded = false;
            try {
                map.pointEditor.undo();
            } catch (Exception e) {
            }
            map.detailToolLayout.setVisibility(View.GONE);
            map.mapTypeLayout.setVisibility(View.GONE);
        }
    }
}
