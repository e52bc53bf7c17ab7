/*
 * Editor-action handler on the map's search box. Any IME action or key event with non-blank text
 * starts a MapSearchTask on the Map and then hides the soft keyboard. The actionId and event
 * arguments are not examined, so every action type is treated the same way.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map;

import app.geocode.MapSearchTask;

/**
 * Runs an address search for any editor action and hides the keyboard.
 */
public class MapSearchEditorListener implements TextView.OnEditorActionListener {
    private final Map map;

    public MapSearchEditorListener(Map map) {
        this.map = map;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The blank check uses the trimmed text of map.searchEdit. The search is given v's
        // untrimmed text, so any leading or trailing spaces reach MapSearchTask.
        String address = map.searchEdit.getText().toString().trim();
        // A blank or whitespace-only query starts no search. The search itself uses the text of
        // the view that raised the action.
        if (address != null && !address.equals("")) {
            // A new MapSearchTask is created for each action, with the Map as its owner.
            new MapSearchTask(map).execute(v.getText().toString());
            // close virtual keyboard
            InputMethodManager imm = (InputMethodManager)map.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method manager which window's
            // keyboard to hide.
            imm.hideSoftInputFromWindow(map.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The action is always reported as handled, so default IME handling never runs.
        return true;
    }
}
