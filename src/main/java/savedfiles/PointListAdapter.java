/*
 * RecyclerView adapter over a shared list of PlaceInfo points, backed by a PointDatabase built
 * from the same context. Each bound row shows the point's description and note joined by a comma.
 * It also gets a new DeletePointListener, which deletes the point's row through dbHelper and
 * removes it from points.
 */
package savedfiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.PointDatabase;
import app.model.PlaceInfo;

import com.ralrovio.gpsareameasure.R;

import java.util.ArrayList;

/**
 * Point list adapter backed by the points database.
 */

public class PointListAdapter extends RecyclerView.Adapter<PointListAdapter.PointViewHolder> {
	
	public ArrayList<PlaceInfo> points;
	public PointDatabase dbHelper;
	public Context context;
	
	public PointListAdapter(Context context, ArrayList<PlaceInfo> points){
		this.context = context;
		this.points = points;
		this.dbHelper = new PointDatabase(context);
	}

	@Override
	public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false: the RecyclerView adds the row itself, while parent still supplies
		// the layout params.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, parent, false);
		return new PointViewHolder(itemView);
	}

	/**
	 * Shows "latitude, longitude"; the delete icon removes the row through DeletePointListener.
	 */
	@Override
	public void onBindViewHolder(PointViewHolder holder, int position) {
		PlaceInfo point = points.get(position);
		holder.coordinateText.setText(point.description + ", " + point.note);
		// A new listener per bind captures this position; deletion calls notifyDataSetChanged, so
		// the remaining rows rebind with their shifted positions.
		holder.deleteImage.setOnClickListener(new DeletePointListener(this, point, position));
	}

	@Override
	public int getItemCount() {
		return points.size();
	}
	
	public class PointViewHolder extends RecyclerView.ViewHolder{

		public TextView coordinateText;
		public ImageView deleteImage;
		
		public PointViewHolder(View itemView) {
			super(itemView);
			this.coordinateText = itemView.findViewById(R.id.tv_coordinate);
			this.deleteImage = itemView.findViewById(R.id.img_delete);
		}
	}
}
