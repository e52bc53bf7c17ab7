/*
 * Editor-action handler for the coordinate screen's search field. A non-blank entry starts an
 * AddCoordinateSearchTask and then hides the soft keyboard.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

import app.geocode.AddCoordinateSearchTask;

/**
 * Handles any IME action and any key event, because neither actionId nor event is checked.
 */
public class MapAddCoordinateSearchEditorListener implements TextView.OnEditorActionListener {

	public final MapAddCoordinateActivity activity;

	public MapAddCoordinateSearchEditorListener(MapAddCoordinateActivity activity) {
		this.activity=activity;
	}
	
	/**
	 * Starts a search only when the trimmed searchField text is not blank. Returns true for every
	 * action, so the event counts as handled even when nothing runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The blank check reads searchField, while the query is taken from v. The two are the same
		// text when this listener is attached to searchField.
		String locationName = activity.searchField.getText().toString().trim();
		if (locationName != null && !locationName.equals("")) {
			// The query passed is the untrimmed text of the view that fired the action.
			new AddCoordinateSearchTask(activity).execute(v.getText().toString());

			// The keyboard is hidden only after the task has been started, and only when a search
			// actually ran.
			InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return true;
	}
}
