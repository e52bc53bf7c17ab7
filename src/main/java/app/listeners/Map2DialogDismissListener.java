/*
 * Click handler that closes the alert dialog it was given.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map2;

public class Map2DialogDismissListener implements View.OnClickListener {

	public final AlertDialog dialog;
	public final Map2 map;

	public Map2DialogDismissListener(Map2 map, AlertDialog dialog) {
		this.map = map;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog may be null, and then the click has no effect.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
