/*
 * Info-window adapter for a Google Map. It inflates the point info-window layout once, in the
 * constructor, using the given activity's inflater, and keeps that view together with the
 * activity.
 */
package savedfiles;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.R;

public class PointInfoWindow implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter{

	public TextView detailView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView extraView;
	public Activity activity;
	public View view;
	
	public PointInfoWindow(Activity activity){
		this.activity = activity;
		this.view = activity.getLayoutInflater().inflate(R.layout.infowindow_point_layout, null);
	}

}
