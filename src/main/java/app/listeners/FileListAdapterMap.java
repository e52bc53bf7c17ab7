/*
 * List adapter for saved files. It copies the array into an ArrayList and shows each file as a row
 * with a readable name and a delete icon. Tapping a row's icon removes that file from the list and
 * deletes it. One shared click listener finds the file through the position stored as the icon's
 * tag, so getView must refresh that tag whenever a row is bound.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Adapter over a mutable copy of the given files. Each row shows a display name and a delete icon.
 */
public class FileListAdapterMap extends BaseAdapter {
	
	/**
	 * One instance serves every row; the row comes from the clicked view's Integer tag.
	 */
	public class DeleteFileClickListener implements View.OnClickListener {

		public final FileListAdapterMap adapter;

		public DeleteFileClickListener(FileListAdapterMap fileListAdapter) {
			this.adapter = fileListAdapter;
		}
		
		@Override
		public void onClick(View v) {
			// The icon's tag is the row position set in getView. The file leaves the list, is
			// deleted from storage, and then the list redraws.
			adapter.files.remove((int) (Integer) v.getTag()).delete();
			adapter.notifyDataSetChanged();
		}
	}

	public static class ViewHolder {
        public TextView text;
        public View     icon;
	}

	public final ArrayList<File> files;
	public final LayoutInflater inflater;
	public final View.OnClickListener deleteListener = new DeleteFileClickListener(this);
	
	public FileListAdapterMap(File[] files, Map map) {
		// Copying into an ArrayList makes the list resizable, which the delete listener's remove
		// needs; the list from Arrays.asList alone would reject removal.
		this.files     = new ArrayList<>(Arrays.asList(files));
		this.inflater = map.getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Recycled rows reuse their ViewHolder, so only the text and the icon's position tag are
		// refreshed per row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.deletelistitem,null);
			holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon.setOnClickListener(deleteListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = files.get(position).getName();
		
		// these file names carry a timestamp between the last "_" and the extension
		if (name.startsWith("MapsMeasure_")) {
			try {
				// For example, "MapsMeasure_1500000000000.txt" reads its digits as milliseconds
				// since the epoch and shows them as a local date. A name that fails to parse is
				// shown unchanged.
				name = new Date(Long.parseLong(name.substring(name.lastIndexOf("_") + 1,name.lastIndexOf("."))))
						.toLocaleString();
			} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
			}
		} else if (name.lastIndexOf(".") >= 0) {
			// Other names drop the extension, so "plot.csv" shows as "plot"; a name with no "."
			// shows whole.
			name = name.substring(0, name.lastIndexOf("."));
		}
		holder.text.setText(name);
		holder.icon.setTag(position);
		return convertView;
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
		// Ids are positions, so they shift after a delete.
		return position;
	}
}
