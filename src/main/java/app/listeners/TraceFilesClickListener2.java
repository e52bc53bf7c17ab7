package app.listeners;

import android.app.AlertDialog;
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
public class TraceFilesClickListener2 implements View.OnClickListener {
    private final Map2 map;

    public TraceFilesClickListener2(final Map2 map2) {
        this.map = map2;
    }

    public void onClick(View view) {
        try {
            // getDir creates the private "traces" folder if it is missing. A null listing means
            // the folder could not be read.
            File[] listFiles = this.map.getDir("traces", 0).listFiles();
            if (listFiles == null) {
                Map2 map = this.map;
                Toast.makeText(map.getApplicationContext(), map.getString(R.string.dir_read_error, new Object[]{this.map.getDir("traces", 0).getAbsolutePath()}), 0).show();
                return;
            }
            // Files from app-specific external storage are appended after the internal traces, and
            // only when that storage is mounted and listable.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File externalFilesDir = this.map.getExternalFilesDir((String) null);
                if (externalFilesDir != null && externalFilesDir.listFiles() != null) {
                    File[] listFiles2 = externalFilesDir.listFiles();
                    File[] allFiles = new File[(listFiles.length + listFiles2.length)];
                    System.arraycopy(listFiles, 0, allFiles, 0, listFiles.length);
                    System.arraycopy(listFiles2, 0, allFiles, listFiles.length, listFiles2.length);
                    listFiles = allFiles;
                }
            }
            // The message names only the internal folder, even when external storage was searched
            // too.
            if (listFiles.length == 0) {
                Map2 map2 = this.map;
                Toast.makeText(map2.getApplicationContext(), map2.getString(R.string.no_files_found, new Object[]{this.map.getDir("traces", 0).getAbsolutePath()}), 0).show();
                return;
            }
            Uri uri;
            // With exactly one file, it loads at once and no dialog is shown.
            if (listFiles.length == 1) {
                uri = Uri.fromFile(listFiles[0]);
                PointFileLoader2.loadPointsFromUri(uri, this.map);
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.map);
            builder.setTitle(R.string.select_file);

            FileListAdapterMap2 adapter = new FileListAdapterMap2(listFiles, this.map);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relies on the adapter's files list keeping the same order as the rows shown.
                    Uri fileUri = Uri.fromFile(adapter.files.get(which));
                    PointFileLoader2.loadPointsFromUri(fileUri, map);
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {

        }

    }
}
