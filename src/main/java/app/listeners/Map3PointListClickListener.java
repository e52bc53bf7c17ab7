/*
 * Opens PointListActivity from Map3 when the view is tapped and asks for a result, which Map3
 * receives under request code 201. No state beyond the Map3 reference is kept.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.PointListActivity;

public class Map3PointListClickListener implements View.OnClickListener {

    public final Map3 map;

    public Map3PointListClickListener(Map3 map) {
        // Holds the Map3 activity, which is both the Intent's context and the activity that
        // launches it.
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(map, PointListActivity.class);
        // 201 is the request code Map3 gets back in onActivityResult when PointListActivity
        // finishes.
        map.startActivityForResult(intent, 201);
    }
}
