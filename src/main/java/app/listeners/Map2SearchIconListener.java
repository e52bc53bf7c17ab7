/*
 * Action callback for the Map2 search box's icons. A RIGHT action reads the trimmed box text, runs
 * a Map2SearchTask with it and hides the keyboard. Any other action type does nothing. It does the
 * same job as Map2SearchEditorListener, except that here the task gets the trimmed text.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.geocode.Map2SearchTask;
import app.listeners.editor.ActionCallback;

import com.ralrovio.gpsareameasure.Map2;

/**
 * Starts a Map2 place search from the search box.
 */
public class Map2SearchIconListener implements ActionCallback {
    private final Map2 map;

    public Map2SearchIconListener(Map2 map) {
        this.map = map;
    }

    @Override
    public void onAction(ActionCallback.ActionType actionType) {
        // only a tap on the search icon (RIGHT) starts a search
        if (actionType == ActionCallback.ActionType.RIGHT) {
            String searchString = map.searchEdit.getText().toString().trim();
            // Blank input starts nothing and leaves the keyboard open.
            if (searchString != null && !searchString.equals("")) {
                // The task gets the trimmed text, so "  Paris " is searched as "Paris".
                new Map2SearchTask(map).execute(searchString);

                InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
                View viewInput = map.getCurrentFocus();
                // The focused view's window token is what hideSoftInputFromWindow needs to close
                // the keyboard.
                imm.hideSoftInputFromWindow(viewInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


            }

        }
    }
}
