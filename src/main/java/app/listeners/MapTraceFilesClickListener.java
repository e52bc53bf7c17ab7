/*
 * Click handler that gathers trace files and loads one of them into the Map. It lists the app's
 * private traces directory and, when external storage is mounted, appends the files from the
 * app-specific external files directory. It then branches on the count: a toast for none, a direct
 * MapUtils.loadPointsFromUri call for exactly one, and a chooser dialog backed by
 * FileListAdapterMap for several. Every exception along the way is swallowed, so a failure leaves
 * the screen as it was, apart from any toast already shown.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import java.io.File;

/**
 * Opens a trace file, asking which one to open when there are several.
 */
public class MapTraceFilesClickListener implements View.OnClickListener {
    private final Map map;

    public MapTraceFilesClickListener(Map map) {
        this.map = map;
    }

    @Override
    public void onClick(final View v) {
        try {
            // A null listing means the private directory could not be read. The user gets a toast
            // and external storage is never checked.
            File[] files = map.getDir("traces", Context.MODE_PRIVATE).listFiles();

            if (files == null) {
                Toast.makeText(map.getApplicationContext(), map.getString(R.string.dir_read_error, map.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
            } else {
                // External files are considered only when the storage state is MEDIA_MOUNTED.
                // Otherwise files holds the private entries alone.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // getExternalFilesDir(null) is the app's own root on external storage. It can
                    // return null, and the check below handles that case.
                    File dir = map.getExternalFilesDir(null);
                    // External files are merged only if the directory exists and can be listed.
                    if (dir != null && dir.listFiles() != null) {
                        File[] externalFiles = dir.listFiles();
                        File[] allFiles = new File[externalFiles.length + files.length];
                        // Internal files come first, then external. With 2 internal and 3 external
                        // files, the external ones sit at indices 2 to 4 of the 5-entry array.
                        System.arraycopy(files, 0, allFiles, 0, files.length);
                        System.arraycopy(externalFiles, 0, allFiles, files.length, externalFiles.length);
                        // From here on, files may mix entries from both directories, and the count
                        // checks below apply to the combined array.
                        files = allFiles;
                    }
                }

                // The empty-list toast names only the private directory's path.
                if (files.length == 0) {
                    Toast.makeText(map.getApplicationContext(), map.getString(R.string.no_files_found, map.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                } else if (files.length == 1) {
                    // With exactly one file, no dialog is shown. Its path is turned into a file
                    // Uri and loaded at once.
                    MapUtils.loadPointsFromUri(Uri.fromFile(files[0]), map);
                } else {
                    // The dialog's rows come from the adapter, with one row per file in the
                    // combined array.
                    AlertDialog.Builder builder = new AlertDialog.Builder(map);
                    builder.setTitle(R.string.select_file);
                    // Declared final so that the anonymous click listener below can read
                    // adapter.files.
                    final FileListAdapterMap adapter = new FileListAdapterMap(files, map);
                    builder.setAdapter(
                            adapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "which" indexes the adapter's list, so that list must keep
                                    // the order the array was passed in.
                                    MapUtils.loadPointsFromUri(Uri.fromFile(adapter.files.get(which)), map);
                                    dialog.dismiss();
                                }
                            }
                    );

                    // The click returns once the chooser is shown. Loading happens later, from the
                    // dialog's own click callback.
                    builder.create().show();
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
