/*
 * Starts a Map3SearchTask with the trimmed search text when the search box reports a RIGHT action,
 * then hides the soft keyboard. It plugs into ActionCallback from the editor package, so it is
 * invoked by whatever view reports those action types. Map3SearchEditorListener covers the
 * keyboard action path.
 */
package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ralrovio.gpsareameasure.Map3;

import app.geocode.Map3SearchTask;
import app.listeners.editor.ActionCallback;

/**
 * Starts a geocoding search from the Map3 search box when the search action fires.
 */
public class Map3SearchIconListener implements ActionCallback
{

    public final Map3 activity;

    public Map3SearchIconListener(Map3 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAction(ActionCallback.ActionType type)
    {
        // Only a tap on the search icon (RIGHT) starts a search
        if (type == ActionCallback.ActionType.RIGHT)
        {
            String locationAddress = activity.searchField.getText().toString().trim();
            // The text is trimmed, so input made only of spaces starts no search.
            if (locationAddress != null && !locationAddress.equals(""))
            {
                // The trimmed text is what gets sent, so "  Paris " searches for "Paris".
                new Map3SearchTask(activity).execute(locationAddress);
                // The keyboard is hidden only when a search was actually started.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
