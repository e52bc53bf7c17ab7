/*
 * Closes the Map2 activity when the view is clicked, by calling finish on the activity passed in.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map2;

public class FinishClickListener implements View.OnClickListener {

    public final Map2 activity;

    public FinishClickListener(Map2 activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
