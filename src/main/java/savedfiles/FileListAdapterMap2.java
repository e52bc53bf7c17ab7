/*
 * Backs a file list whose rows can delete their file. The adapter owns a mutable copy of the given
 * files. getView binds each row's label and tags its icon with the row position. One shared
 * DeleteClickListener reads that tag to remove the file from both the list and the disk. Labels
 * come from the file name: timestamped names become a locale date, and other names lose their
 * extension. Positions double as item ids, so ids shift after every delete.
 */
package savedfiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists saved files; clicking an item's icon deletes that file.
 */

public class FileListAdapterMap2 extends BaseAdapter {

	public final ArrayList<File> files;
	public final LayoutInflater inflater;
	/**
	 * One listener instance serves every row, and it tells rows apart only through the icon tag
	 * set in getView.
	 */
	public final View.OnClickListener deleteListener = new DeleteClickListener(this);
	
	public FileListAdapterMap2(File[] array, Map2 activity) {
		// Arrays.asList returns a fixed-size list, so it is copied here to let the delete listener
		// remove entries.
		this.files = new ArrayList<File>(Arrays.asList(array));
		this.inflater = activity.getLayoutInflater();
	}
	@Override
	public int getCount() {
		return files.size();
	}
	@Override
	public Object getItem(int position) {
		return files.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only fresh rows build a holder and attach the listener; recycled rows get both back from
		// the view tag.
		if (view == null) {
			view = inflater.inflate(R.layout.deletelistitem, null);
            holder = new ViewHolder();
            holder.iconView = view.findViewById(R.id.icon);
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.iconView.setOnClickListener(deleteListener);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
		String fn = files.get(position).getName();
		// "MapsMeasure_<millis>.<ext>" names are shown as their save time
		if (fn.startsWith("MapsMeasure_")) {
			try{
				// The millis sit between the last "_" and the last ".". For example,
				// "MapsMeasure_1000.kml" shows the instant 1000 ms after the epoch in the device
				// locale. A non-numeric part, or no ".", leaves the raw name shown.
				fn = new java.util.Date(Long.parseLong(fn.substring(fn.lastIndexOf("_")+1, fn.lastIndexOf("."))))
				.toLocaleString();
			}catch (NumberFormatException | StringIndexOutOfBoundsException e){
			}
		}else if (fn.lastIndexOf(".") >= 0){
			// Other names drop only their last extension.
			fn = fn.substring(0, fn.lastIndexOf("."));
		}
		// For example, "field.csv" shows as "field" and "a.b.kml" as "a.b", while a name with no
		// dot is shown whole.
		holder.textView.setText(fn);

        // This is re-set on every bind because recycled rows keep stale position tags.
        holder.iconView.setTag(position);

		return view;
	}
	
	/**
	 * Caches a row's two views so that rebinding skips the findViewById lookups.
	 */
	public static class ViewHolder {
        public View iconView;
        public TextView textView;
    }
	public class DeleteClickListener implements View.OnClickListener{
		public final FileListAdapterMap2 adapter;
		public DeleteClickListener(FileListAdapterMap2 adapter) {
			this.adapter = adapter;
		}
		@Override
		public void onClick(View v) {
			// Removes the entry at the row's tagged position and deletes that file. It then
			// rebinds so the tags renumber.
			adapter.files.remove((int)v.getTag()).delete();
	         // With files a, b and c, deleting b leaves c's icon tagged 2 until this rebind sets
	         // it to 1; without the rebind, a later tap on c would index past the end of the list.
	         adapter.notifyDataSetChanged();
		}
	}
}
