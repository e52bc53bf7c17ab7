package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map2;

public class MapBackClickListener implements View.OnClickListener {
    private final Map2 map;

    public MapBackClickListener(Map2 map) {
        this.map = map;
    }


    @Override
    public void onClick(View v) {

        // Only opens the map type dialog through Map2's static helper.
        Map2.showMapTypeDialog(map);
    }
}
