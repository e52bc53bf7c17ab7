package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

/**
 * Starts a place search from the search field of Map4DistanceMapActivity.
 */
public class SearchEditorActionListener implements ActionListener.ActionCallback{

    public final Map4DistanceMapActivity activity;

    public SearchEditorActionListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditorAction(ActionType actionType) {
        // Only the ActionType constant with ordinal 3 triggers a search. Reordering that enum
        // changes which action does.
        if (actionType.ordinal() == 3) {
            String query = activity.searchText.getText().toString().trim();
            // After trim, a whitespace-only query is empty and is ignored.
            if (query != null && !query.equals("")) {
                GpsLookupTask.DistanceMapSearchTask searchTask = new GpsLookupTask.DistanceMapSearchTask(activity);
                searchTask.execute(query);
                // Close keyboard
                InputMethodManager imm = (InputMethodManager) ((Context) activity).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }
}
