/*
 * Lists the trace files and lets the user pick one, which is loaded into the Map2 activity and
 * offered to other apps as CSV. Files come from the private "traces" directory and, when external
 * storage is mounted, from the app's external files directory. The picked file is loaded into the
 * activity and then shared through a chooser. Errors while loading or sharing show a toast. Any
 * other error in this handler is dropped silently.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;
import savedfiles.FileListAdapterMap2;

import java.io.File;

public class TraceExportClickListener implements View.OnClickListener {
    public final Map2 activity;

    public TraceExportClickListener(Map2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
            // File.listFiles returns null when the directory cannot be read, which differs from an
            // empty directory.
            if (files == null) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.dir_read_error,
                                activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            String externalStorageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                File extFile = activity.getExternalFilesDir(null);
                // External files are added only when that directory exists and can be listed;
                // otherwise the private list is used alone.
                if (extFile != null && extFile.listFiles() != null) {
                    File[] extFiles = extFile.listFiles();
                    // Private files come first, then external ones: with 3 private and 2 external
                    // files, the external files sit at indexes 3 and 4.
                    File[] combined = new File[files.length + extFiles.length];
                    System.arraycopy(files, 0, combined, 0, files.length);
                    System.arraycopy(extFiles, 0, combined, files.length, extFiles.length);
                    files = combined;
                }
            }

            // The message names only the private directory path, even when external storage was
            // searched too.
            if (files.length == 0) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.no_files_found,
                                activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.select_file);
            final FileListAdapterMap2 adapter = new FileListAdapterMap2(files, activity);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here which is the tapped row, used to index the adapter's file list for
                    // loading and for both share URIs.
                    try {

                        // Loading happens before sharing, so if it throws, no chooser opens and
                        // the error toast appears instead.
                        Map2PointFileLoader.loadPointsFromUri(Uri.fromFile(adapter.files.get(which)), activity);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(which)), "application/csv");
                        intent.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(activity, adapter.files.get(which)));
                        // Without this flag, the receiving app could not read the content URI
                        // built by MapUtils.shareUri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, "Choose one"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.error,
                                        e.getClass().getSimpleName() + "\n" + e.getMessage()),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            builder.create().show();
        } catch (Exception ignore) {
        }
    }

}
