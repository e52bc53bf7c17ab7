/*
 * Lets the user pick a saved trace file and share it. On click it lists the app's private traces
 * directory and adds the external files directory when storage is mounted. It shows those files in
 * a dialog, and on a choice it loads that file's points into the Map activity before sending the
 * file through a share chooser. Errors inside the choice handler are reported by toast.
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

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import java.io.File;

public class FileShareClickListener implements View.OnClickListener {

    public final Map activity;

    public FileShareClickListener(Map activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(android.view.View view) {
            try{
                // Open menu with files from "traces" directory
                File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                // listFiles returns null when the directory cannot be read, which is reported with
                // the directory path rather than treated as empty.
                if (files == null) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    return;
                }
                // External files are merged only while external storage is mounted, and private
                // files come first, so with 3 private and 2 external files the dialog shows
                // indexes 0 to 2, then 3 to 4.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File externalFiles = activity.getExternalFilesDir(null);
                    if (externalFiles != null && externalFiles.listFiles() != null) {
                        File[] externalFilesList = externalFiles.listFiles();
                        File[] files2 = new File[files.length + externalFilesList.length];
                        System.arraycopy(files, 0, files2, 0, files.length);
                        System.arraycopy(externalFilesList, 0, files2, files.length, externalFilesList.length);
                        files = files2;
                    }
                }

                // Checked after the merge, so this message appears only when neither directory has
                // any files.
                if (files.length == 0) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Ask the user which file to send
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(R.string.select_file);
                // The adapter keeps the file list, and the dialog's which index selects from that
                // same list.
                FileListAdapterMap adapter = new FileListAdapterMap(files, activity);
                alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Points are loaded into the map before the share intent is built, so
                            // a load failure skips sharing and goes to the error toast.
                            MapUtils.loadPointsFromUri(Uri.fromFile(adapter.files.get(which)),activity);
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            // The same content URI is sent as data and as EXTRA_STREAM with type
                            // "application/csv" and a read grant. The chooser asks for a target
                            // app each time.
                            sendIntent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(which)), "application/csv");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(activity, adapter.files.get(which)));
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            activity.startActivity(Intent.createChooser(sendIntent, "Choose one"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The toast shows the exception class name and its message on separate
                            // lines.
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alert.create().show();

            }catch (Exception e){}
    }
}
