/*
 * ActionCallback for the search box's icons. A RIGHT action with non-blank text runs MapSearchTask
 * on the query and closes the keyboard, and every other action type is ignored. It matches
 * MapSearchEditorListener, except that here the trimmed text is what gets searched.
 */
package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ralrovio.gpsareameasure.Map;

import app.geocode.MapSearchTask;
import app.listeners.editor.ActionCallback;

/**
 * Starts an address search from the search box and hides the keyboard afterwards.
 */
public class MapSearchIconListener implements ActionCallback {
    private final Map map;

    public MapSearchIconListener(Map map) {
        this.map = map;
    }

    @Override
    public void onAction(ActionCallback.ActionType type) {
        // only the RIGHT action type starts a search
        if (type == ActionCallback.ActionType.RIGHT) {
            // The query is trimmed once and reused, so the searched address has no surrounding
            // spaces.
            String address = map.searchEdit.getText().toString().trim();
            // A blank or whitespace-only query starts no search and leaves the keyboard open.
            if (address != null && !address.equals("")) {
                new MapSearchTask(map).execute(address);
                // close virtual keyboard
                InputMethodManager imm = (InputMethodManager)map.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only after the search task has been started.
                imm.hideSoftInputFromWindow(map.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
