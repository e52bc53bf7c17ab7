/*
 * Gathers saved trace files for Map2 and loads one through Map2PointFileLoader, which replaces the
 * map's points. Files come from the private "traces" folder and, when possible, the app's external
 * files folder, merged into one array with the private files first. No files shows a toast, one
 * file loads at once, and more than one opens a picker whose rows follow that merged array. It
 * repeats the load steps of the share tab's load handler as a stand-alone listener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

import savedfiles.FileListAdapterMap2;

import java.io.File;

/**
 * Loads saved trace points on Map2. A single file loads directly; several files are offered in a
 * picker.
 */
public class Map2TraceFilesClickListener implements View.OnClickListener {
    private final Map2 map;

    public Map2TraceFilesClickListener(final Map2 map2) {
        this.map = map2;
    }

    public void onClick(View view) {
        try {
            // getDir creates the private "traces" folder if it is missing. A null listing means
            // the folder could not be read.
            File[] files = this.map.getDir("traces", Context.MODE_PRIVATE).listFiles();
            // Returning here means external storage is never checked when the private folder can't
            // be listed.
            if (files == null) {
                Toast.makeText(map.getApplicationContext(), map.getString(R.string.dir_read_error, this.map.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                return;
            }
            // Files from app-specific external storage are appended after the internal traces, and
            // only when that storage is mounted and listable.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalFilesDir = this.map.getExternalFilesDir(null);
                if (externalFilesDir != null && externalFilesDir.listFiles() != null) {
                    File[] externalFiles = externalFilesDir.listFiles();
                    // For example, 3 internal and 2 external files give an allFiles array of
                    // length 5, with the external entries at indexes 3 and 4.
                    File[] allFiles = new File[(files.length + externalFiles.length)];
                    System.arraycopy(files, 0, allFiles, 0, files.length);
                    System.arraycopy(externalFiles, 0, allFiles, files.length, externalFiles.length);
                    files = allFiles;
                }
            }
            // The message names only the internal folder, even when external storage was searched
            // too.
            if (files.length == 0) {
                Toast.makeText(map.getApplicationContext(), map.getString(R.string.no_files_found, this.map.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                return;
            }
            // With exactly one file, it loads at once and no dialog is shown.
            if (files.length == 1) {
                Map2PointFileLoader.loadPointsFromUri(Uri.fromFile(files[0]), this.map);
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.map);
            builder.setTitle(R.string.select_file);

            // The anonymous listener below captures the adapter, so it must stay effectively
            // final. The clicked row index is looked up in adapter.files.
            FileListAdapterMap2 adapter = new FileListAdapterMap2(files, this.map);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relies on the adapter's files list keeping the same order as the rows shown.
                    Uri fileUri = Uri.fromFile(adapter.files.get(which));
                    Map2PointFileLoader.loadPointsFromUri(fileUri, map);
                    // The picker closes only after the chosen file has been read and the points
                    // replaced.
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            // An exception while listing files, loading or showing the dialog reaches the empty
            // catch below and shows no message.
            dialog.show();
        } catch (Exception e) {

        }

    }
}
