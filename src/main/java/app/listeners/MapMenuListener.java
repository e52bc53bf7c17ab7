/*
 * Opens the save/load/share panel, highlights the share menu entry and then wires the panel's
 * save, load and share buttons. Save asks for a file name and writes the map's points as a CSV
 * file to the external files directory, or to the private "traces" directory when external storage
 * is unavailable. Load and share both list files from the private "traces" directory plus the
 * external files directory and let the user pick one through a FileListAdapterMap dialog. Share
 * also loads the picked file before sending it through a chooser.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

import java.io.File;

import app.style.AppUtils;

public class MapMenuListener implements View.OnClickListener {

    public final Map map;

    public MapMenuListener(Map map){
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // Only the share panel is shown; the unit panels are hidden so that two panels are never
        // open at once.
        map.moreShareLayout.setVisibility(View.VISIBLE);
        map.detailUnitLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);
        AppUtils.setMapText(map, R.color.black, map.areaText);
        AppUtils.tintMapImage(map, R.color.black, map.areaIcon);
        AppUtils.setMapText(map, R.color.black, map.distanceText);
        AppUtils.tintMapImage(map, R.color.black, map.distanceIcon);
        AppUtils.setMapText(map, R.color.black, map.unitText);
        AppUtils.tintMapImage(map, R.color.black, map.unitIcon);
        AppUtils.setMapText(map, R.color.black, map.elevationText);
        AppUtils.tintMapImage(map, R.color.black, map.elevationIcon);
        // The share entry becomes the one highlighted item, with primary text and a white icon on
        // the selected oval, while the others return to black on the plain oval.
        AppUtils.setMapText(map, R.color.colorPrimary, map.shareText);
        AppUtils.tintMapImage(map, R.color.white, map.shareIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.areaIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.distanceIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.unitIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_menu, map.elevationIcon);
        AppUtils.setMapBackground(map, R.drawable.oval_erea_selected, map.shareIcon);

        // setOnClickListener replaces any earlier listener, so opening the menu repeatedly
        // re-installs these three handlers rather than stacking them.
        map.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    final File saveDirectory;
                    // External storage is used only when it is mounted and the app-specific
                    // external directory resolves. Otherwise the private "traces" directory is
                    // used, and getDir creates it if it does not exist.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            && map.getExternalFilesDir(null) != null) {
                        saveDirectory = map.getExternalFilesDir(null);
                    } else {
                        saveDirectory = map.getDir("traces", map.MODE_PRIVATE);
                    }
                    // Guards against neither location yielding a directory; the user gets an error
                    // toast and no dialog is shown.
                    if (saveDirectory == null) {
                        Toast.makeText(map.getApplicationContext(),
                                map.getString(R.string.error, "Can not access external files directory"),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    final AlertDialog.Builder alert  = new AlertDialog.Builder(map);

                    alert.setTitle(R.string.save);
                    final View dialogView = map.getLayoutInflater().inflate(R.layout.dialog_enter_filename, null);
                    TextView locationTV = (TextView) dialogView.findViewById(R.id.location);
                    // The dialog shows the target folder with a trailing slash, so the user sees
                    // where the file will land before typing a name.
                    locationTV.setText(map.getString(R.string.file_path, saveDirectory.getAbsolutePath() + "/"));
                    alert.setView(dialogView);
                    alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                final String filename = ((EditText) dialogView.findViewById(R.id.filename)).getText().toString();
                                // An empty name falls back to "MapsMeasure_" plus the current time
                                // in milliseconds, giving a new name on each save.
                                final String fname = filename.length() < 1 ? "MapsMeasure_" + System.currentTimeMillis() : filename;
                                // ".csv" is always appended, so a typed "trip" becomes "trip.csv"
                                // and a typed "trip.csv" becomes "trip.csv.csv".
                                final File destinationFile = new File(saveDirectory, fname + ".csv");
                                // Any exception from writing is caught below and shown as a long
                                // toast with the exception's class name and message.
                                MapUtils.savePointsToFile(destinationFile, map.points);
                                Toast.makeText(map.getApplicationContext(),
                                        R.string.file_saved, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(map.getApplicationContext(),
                                        map.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                } catch (Exception e) { /* NOP */ }
            }
        });
        /* Load points handler */
        map.loadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // listFiles() returns null when the private directory cannot be read. In that
                    // case the handler reports the path and stops without also checking external
                    // storage.
                    final File[] internalFiles = map.getDir("traces", map.MODE_PRIVATE).listFiles();
                    if (internalFiles == null) {
                        Toast.makeText(map.getApplicationContext(),
                                map.getString(R.string.dir_read_error, map.getDir("traces", map.MODE_PRIVATE).getAbsolutePath()),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File[] traceFiles = internalFiles;
                    // When external storage is mounted and its listing succeeds, both listings are
                    // joined with the private files first. For example, 2 private and 3 external
                    // files give a 5-element array with the external ones at indices 2 to 4.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        final File externalDir = map.getExternalFilesDir(null);
                        if (externalDir != null && externalDir.listFiles() != null) {
                            final File[] externalFiles = externalDir.listFiles();
                            traceFiles = new File[internalFiles.length + externalFiles.length];
                            System.arraycopy(internalFiles, 0, traceFiles, 0, internalFiles.length);
                            System.arraycopy(externalFiles, 0, traceFiles, internalFiles.length, externalFiles.length);
                        }
                    }
                    // The "no files" message names only the private directory, even when the
                    // external one was searched too.
                    if (traceFiles.length == 0) {
                        Toast.makeText(map.getApplicationContext(),
                                map.getString(R.string.no_files_found, map.getDir("traces", map.MODE_PRIVATE).getAbsolutePath()),
                                Toast.LENGTH_SHORT).show();
                    } else if (traceFiles.length == 1) {
                        // With exactly one file, it is loaded straight away without asking the
                        // user to choose.
                        MapUtils.loadPointsFromUri(Uri.fromFile(traceFiles[0]), map);
                    } else {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(map);
                        alert.setTitle(R.string.select_file);
                        final FileListAdapterMap adapter = new FileListAdapterMap(traceFiles, map);
                        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int position) {
                                // The clicked position indexes the adapter's own file list, so the
                                // loaded file matches the row the user tapped.
                                MapUtils.loadPointsFromUri(Uri.fromFile(adapter.files.get(position)), map);
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                    }
                } catch (Exception e) { /* NOP */ }
            }
        });
        /* Share points handler */
        map.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Builds the same combined file list as the load handler: private "traces"
                    // files first, then external files when storage is mounted and readable.
                    final File[] internalFiles = map.getDir("traces", map.MODE_PRIVATE).listFiles();
                    if (internalFiles == null) {
                        Toast.makeText(map.getApplicationContext(),
                                map.getString(R.string.dir_read_error, map.getDir("traces", map.MODE_PRIVATE).getAbsolutePath()),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File[] traceFiles = internalFiles;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        final File externalDir = map.getExternalFilesDir(null);
                        if (externalDir != null && externalDir.listFiles() != null) {
                            final File[] externalFiles = externalDir.listFiles();
                            traceFiles = new File[internalFiles.length + externalFiles.length];
                            System.arraycopy(internalFiles, 0, traceFiles, 0, internalFiles.length);
                            System.arraycopy(externalFiles, 0, traceFiles, internalFiles.length, externalFiles.length);
                        }
                    }
                    if (traceFiles.length == 0) {
                        Toast.makeText(map.getApplicationContext(),
                                map.getString(R.string.no_files_found, map.getDir("traces", map.MODE_PRIVATE).getAbsolutePath()),
                                Toast.LENGTH_SHORT).show();
                    } else{
                        // Unlike loading, sharing always shows the picker, even when only one file
                        // exists, so the user confirms which file is sent.
                        final AlertDialog.Builder alert = new AlertDialog.Builder(map);
                        alert.setTitle(R.string.select_file);
                        final FileListAdapterMap adapter = new FileListAdapterMap(traceFiles, map);
                        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int position) {
                                try{

                                // The picked file is loaded into the map before the share intent
                                // is built, so the map shows what is being sent.
                                MapUtils.loadPointsFromUri(Uri.fromFile(adapter.files.get(position)),map);
                                Intent in = new Intent(Intent.ACTION_SEND);
                                // The file is converted to a shareable URI, used both as the
                                // intent data with a CSV type and as the EXTRA_STREAM attachment.
                                in.setDataAndType(MapUtils.shareUri(map, adapter.files.get(position)), "application/csv");
                                in.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(map, adapter.files.get(position)));
                                // Grants the receiving app read access to the URI, since it has no
                                // access of its own to this app's files.
                                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                map.startActivity(Intent.createChooser(in, "Choose one"));
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(map.getApplicationContext(),
                                            map.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()),
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        final AlertDialog alertDialog2 = alert.create();
                        alertDialog2.show();
                    }

                } catch (Exception e) { /* NOP */ }
            }
        });

    }
}
