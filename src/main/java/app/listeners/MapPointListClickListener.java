/*
 * Opens the point list screen from the map and starts it for a result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.PointListActivity;

public class MapPointListClickListener implements View.OnClickListener {
    private final Map map;

    public MapPointListClickListener(Map map) {
        this.map = map;
    }


    @Override
    public void onClick(View view) {
        Intent editPointsIntent = new Intent(map, PointListActivity.class);
        // Request code 201 comes back to the map with the result.
        map.startActivityForResult(editPointsIntent, 201);
    }
}
