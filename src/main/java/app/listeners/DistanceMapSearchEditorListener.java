/*
 * Keyboard-action handler for the distance map's search field: a non-blank trimmed query starts a
 * DistanceMapSearchTask on the activity and hides the soft keyboard.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.geocode.DistanceMapSearchTask;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

/**
 * Starts a place search for the distance map when the keyboard action fires.
 */
public class DistanceMapSearchEditorListener implements TextView.OnEditorActionListener {
    /**
     * Screen that supplies the search text, the task's target and the focused window whose token
     * hides the keyboard.
     */
    private final Map4DistanceMapActivity activity;

    public DistanceMapSearchEditorListener(Map4DistanceMapActivity map4DistanceMapActivity) {
        this.activity = map4DistanceMapActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        // Trimming first means "  park " is searched as "park". The action id and key event are
        // ignored, so any editor action triggers this.
        String search = activity.searchEdit.getText().toString().trim();
        // Blank or whitespace-only input starts no search and leaves the keyboard open.
        if (search != null && !search.equals("")) {
            new DistanceMapSearchTask(activity).execute(search);

            ((InputMethodManager) activity.getSystemService(Map4DistanceMapActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns true for every action, so the event is always consumed, even when nothing was
        // searched.
        return true;
    }

}
