/*
 * Click handler that opens PointListActivity from a Map2 screen and asks for a result, so Map2
 * hears back when the list closes.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.PointListActivity;

/**
 * Opens the point list from a Map2 screen.
 */
public class Map2PointListClickListener implements View.OnClickListener {

    public final Map2 map;

    public Map2PointListClickListener(Map2 map){
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // Map2 is both the Context for the explicit Intent and the activity that receives the
        // result.
        final Intent intent = new Intent(map, PointListActivity.class);
        // The list's result reaches Map2 with request code 201. The handler there must test for
        // that same number.
        map.startActivityForResult(intent, 201);
    }
}
