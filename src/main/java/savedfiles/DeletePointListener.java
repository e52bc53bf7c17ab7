/*
 * Deletes one saved point on click: it removes the database row in table points whose _id equals
 * the point's title, then drops the entry at the captured position from the adapter's list and
 * refreshes the list.
 */
package savedfiles;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.model.PlaceInfo;

/**
 * Deletes a stored point from the database and removes it from the list.
 */

public class DeletePointListener implements View.OnClickListener {
	
	public final PointListAdapter adapter;
	public final PlaceInfo point;
	public final int position;
	
	public DeletePointListener(PointListAdapter adapter, PlaceInfo point, int position){
		this.adapter = adapter;
		this.point = point;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
        String id = point.title;
		// A null or empty title skips both the database delete and the list removal.
		if (id != null && !id.equals("")) {
			SQLiteDatabase db = adapter.dbHelper.helper.getWritableDatabase();
			try {
                db.delete("points", "_id = ?", new String[] { id });
			} catch (Exception e) {
			}
			// An exception from the delete is swallowed, so the row still leaves the list.
			adapter.points.remove(position);
			adapter.notifyDataSetChanged();
		} 
	}
}
