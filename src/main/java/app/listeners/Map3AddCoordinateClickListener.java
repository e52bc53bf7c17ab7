/*
 * On click, stores the activity's last known location as a new point in its point database and
 * confirms it with a long toast showing the coordinates. Without a location fix nothing happens.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map3;

/**
 *   Listener to handle click on Add coordinate button
 */
public class Map3AddCoordinateClickListener implements View.OnClickListener
{
    private final Map3 activity;
    public Map3AddCoordinateClickListener(Map3 activity)
    {
        this.activity=activity;
    }

    public void onClick(View v)
    {
        if(activity.lastLocation != null)
        {
            double lat = activity.lastLocation.getLatitude();
            double lon = activity.lastLocation.getLongitude();
            // Coordinates are stored as decimal strings. Any result above -1 counts as success, so
            // a failed insert shows no message.
            if(activity.pointDatabase.insertPoint(String.valueOf(lat), String.valueOf(lon)) > -1)
            {
                Toast.makeText(activity.getApplicationContext(), "Add " + lat + ","+ lon , Toast.LENGTH_LONG).show();
            }
        }
    }
}
