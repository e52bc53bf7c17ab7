/*
 * Flips map.expanded on each click and shows or hides detailToolLayout and mapTypeLayout to match,
 * while chooseLabel is hidden in both branches.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map3;

/**
 * Toggles the expanded views.
 */
public class ToggleVisibilityClickListener implements View.OnClickListener {
    private final Map3 map;

    public ToggleVisibilityClickListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the views change, so it always records which state the panels
        // were just put in.
        if (!map.expanded) {
            map.expanded = true;
            map.chooseLabel.setVisibility(View.GONE);
            map.detailToolLayout.setVisibility(View.VISIBLE);
            map.mapTypeLayout.setVisibility(View.VISIBLE);
        } else {
            map.expanded = false;
            map.chooseLabel.setVisibility(View.GONE);
            map.detailToolLayout.setVisibility(View.GONE);
            map.mapTypeLayout.setVisibility(View.GONE);
        }
    }
}
