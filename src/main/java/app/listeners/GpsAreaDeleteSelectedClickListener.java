/*
 * Deletes the selected point of the activity's shape view on click, after closing the point panel,
 * the detail tools and the map type layouts. It does nothing when there is no shape view, and
 * shows a short notice when no point is selected.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

public class GpsAreaDeleteSelectedClickListener implements View.OnClickListener
{
    private  final GPSAreaActivity activity;
    public GpsAreaDeleteSelectedClickListener(GPSAreaActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.shapeView ==null)
            return;
        activity.pointPanelVisible = false;
        activity.detailToolLayout.setVisibility(View.GONE);
        activity.typeMapsLayout.setVisibility(View.GONE);
        int pos = activity.shapeView.getSelectedIndex();
        // A negative index means nothing is selected. The panels were already hidden above, so
        // they stay closed even when no point is removed.
        if(pos < 0)
        {
            Toast.makeText(activity.getApplicationContext(),  activity.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            // Any failure from removePoint is swallowed.
            activity.shapeView.removePoint(pos);
        }
        catch (Exception ex)
        {

        }
    }
}
