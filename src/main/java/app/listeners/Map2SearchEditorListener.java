/*
 * Editor action handler for the Map2 search box. It starts a Map2SearchTask with the typed text
 * and hides the soft keyboard. actionId and event are never checked, so every editor action from
 * the box triggers the same search.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map2;

import app.geocode.Map2SearchTask;

public class Map2SearchEditorListener implements TextView.OnEditorActionListener {

    public final Map2 map;

    public Map2SearchEditorListener(Map2 map) {
        this.map = map;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        String query = map.searchEdit.getText().toString().trim();

        // A blank or whitespace-only query starts no search and leaves the keyboard up.
        if (query != null && !query.equals("")) {
            // The empty check uses the trimmed searchEdit text, but the task gets v's text
            // unchanged, so surrounding spaces reach the search.
            new Map2SearchTask(map).execute(v.getText().toString());
            InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view supplies the window token that hideSoftInputFromWindow needs to
            // close the keyboard.
            imm.hideSoftInputFromWindow(map.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Always returns true, so the editor action is consumed even when nothing was searched.
        return true;

    }
}
