/*
 * Runs a Map3SearchTask when the keyboard action fires on Map3's search field, then hides the soft
 * keyboard. Any editor action counts, because actionId and event are never checked.
 * Map3SearchIconListener starts the same kind of search from the search icon.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map3;

import app.geocode.Map3SearchTask;

/**
 * Starts a Map3 geocoding search from the keyboard action on the search field.
 */
public class Map3SearchEditorListener implements TextView.OnEditorActionListener {

    public final Map3 activity;

    public Map3SearchEditorListener(Map3 activity){
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // trim() makes input of only spaces count as empty, so such input starts no search.
        String locationAddress = activity.searchField.getText().toString().trim();
        // The empty check reads searchField, while the query sent is the text of the view that
        // fired the action.
        if (locationAddress != null && !locationAddress.equals(""))
        {
            new Map3SearchTask(activity).execute(v.getText().toString());
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the focused view's window token, and only after the
            // task has been started.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning true consumes every editor action, whether or not a search started.
        return true;
    }
}
