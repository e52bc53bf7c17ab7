/*
 * Handles a delete-button click by removing the point at the points view's selected index, or by
 * showing a short toast when no point is selected.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

public class DeleteSelectedPointListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public DeleteSelectedPointListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.pointsView != null) {
            int selectedIndex = activity.pointsView.getSelectedIndex();
            // A negative index means no point is selected, so nothing is removed.
            if(selectedIndex < 0 ){
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                return;
            }

            try{
                activity.pointsView.removePoint(selectedIndex);
            }catch (Exception ex){}
        }
    }
}
