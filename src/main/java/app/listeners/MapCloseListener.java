/*
 * Click handler that finishes the held Map activity, closing the map screen.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map;

public class MapCloseListener implements View.OnClickListener {

    public final Map map;

    public MapCloseListener(Map map){
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        map.finish();
    }
}
