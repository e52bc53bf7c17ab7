/*
 * Reacts to actions that a field reports as ActionType values. On RIGHT it reads and trims the
 * activity's search text, starts a DistanceMapSearchTask for a non-empty query and hides the
 * keyboard; other action types are ignored.
 */
package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import app.listeners.editor.ActionCallback;

/**
 * Starts a place search from the search field of Map4DistanceMapActivity.
 */
public class DistanceMapSearchIconListener implements ActionCallback{

    /**
     * Screen whose searchEdit text is searched.
     */
    public final Map4DistanceMapActivity activity;

    public DistanceMapSearchIconListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ActionType actionType) {
        // Only a tap on the search icon (RIGHT) triggers a search.
        if (actionType == ActionType.RIGHT) {
            String query = activity.searchEdit.getText().toString().trim();
            // After trim, a whitespace-only query is empty and is ignored.
            if (query != null && !query.equals("")) {
                // A fresh task is created for each search. It gets the same trimmed query as in
                // the editor-action listener, so both entry points search the same way.
                app.geocode.DistanceMapSearchTask searchTask = new app.geocode.DistanceMapSearchTask(activity);
                searchTask.execute(query);
                // Close keyboard
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }
}
