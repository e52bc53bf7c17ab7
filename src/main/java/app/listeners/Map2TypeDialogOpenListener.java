/*
 * Opens the map type dialog for the Map2 given to the constructor on every click, and keeps no
 * state between clicks.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map2;

public class Map2TypeDialogOpenListener implements View.OnClickListener {
    private final Map2 map;

    public Map2TypeDialogOpenListener(Map2 map) {
        this.map = map;
    }


    @Override
    public void onClick(View v) {

        // Only opens the map type dialog through Map2's static helper.
        Map2.showMapTypeDialog(map);
    }
}
