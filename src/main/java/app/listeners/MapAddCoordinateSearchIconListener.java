/*
 * Action callback for the coordinate screen's search field. A RIGHT action with non-blank text
 * starts an AddCoordinateSearchTask with the trimmed text and then hides the soft keyboard.
 */
package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

import app.geocode.AddCoordinateSearchTask;
import app.listeners.editor.ActionCallback;

/**
 * Other ActionType values reach this listener too and are ignored.
 */
public class MapAddCoordinateSearchIconListener implements ActionCallback {

    public final MapAddCoordinateActivity activity;

    public MapAddCoordinateSearchIconListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ActionCallback.ActionType actionType) {
        // Only the RIGHT action (the search icon) starts a search.
        if (actionType == ActionCallback.ActionType.RIGHT) {
            String query = activity.searchField.getText().toString().trim();
            // Blank input after trimming is ignored. The keyboard hides only when a search has
            // started.
            if (query != null && !query.equals("")) {
                // Unlike the editor listener, this passes the trimmed text, so leading and
                // trailing spaces never reach the task.
                new AddCoordinateSearchTask(activity).execute(query);
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
