package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

/**
 * Selects the fourth type button with white text and the selected background. The other three get
 * black text and the normal background.
 */
public class Map3TypeButtonListener implements View.OnClickListener {

	public final Map3 map;

	public Map3TypeButtonListener(Map3 map) {
		this.map=map;
	}
	
	@Override
	public void onClick(View v) {
		
		map.typeFourButton.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.rec_btn_selected));
		AppUtils.setMap3Text(map, R.color.white, map.typeFourButton);
		
		AppUtils.setMap3Text(map, R.color.black_color, map.typeTwoButton);
		map.typeTwoButton.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
		
		AppUtils.setMap3Text(map, R.color.black_color, map.typeOneButton);
		map.typeOneButton.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
		
		AppUtils.setMap3Text(map, R.color.black_color, map.typeThreeButton);
		map.typeThreeButton.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
		
		if (map.googleMap != null) {
			map.googleMap.k(4);

		}
		// Unlike the call above, mapType and the saved "TYPE_MAP3" value become 4 even when
		// googleMap is null.
		map.mapType = 4;
		map.prefsEditor.putInt("TYPE_MAP3", 4);
		map.prefsEditor.commit();
	}
}
