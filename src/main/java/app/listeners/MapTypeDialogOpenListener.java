/*
 * Holds a single Map fixed at construction and keeps no other state, so everything the dialog
 * shows and does is decided inside Map.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map;

/**
 * Forwards clicks to the static Map.showMapTypeDialog with this map.
 */
public class MapTypeDialogOpenListener implements View.OnClickListener {

    private final Map map;

    public MapTypeDialogOpenListener(Map map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        Map.showMapTypeDialog(map);
    }
}
