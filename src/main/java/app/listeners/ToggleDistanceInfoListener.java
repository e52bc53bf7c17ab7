package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

public class ToggleDistanceInfoListener implements View.OnClickListener {

	public final Map4DistanceMapActivity activity;

	public ToggleDistanceInfoListener(Map4DistanceMapActivity activity) {
		this.activity=activity;
	}
	
	/**
	 * Flips distanceInfoVisible. Showing reveals the confirm and undo buttons, hiding removes
	 * both, and chooseText is hidden in both cases.
	 */
	@Override
	public void onClick(View v) {
		if (!activity.distanceInfoVisible) {
			activity.distanceInfoVisible = true;
			activity.chooseText.setVisibility(View.GONE);
			activity.detailToolLayout.setVisibility(View.VISIBLE);
			activity.typeMapsLayout.setVisibility(View.VISIBLE);
		} else {
			activity.distanceInfoVisible = false;
			activity.chooseText.setVisibility(View.GONE);
			activity.detailToolLayout.setVisibility(View.GONE);
			activity.typeMapsLayout.setVisibility(View.GONE);
		}
	}
}
