/*
 * Handler for the share tab on Map4GPSDistanceMapActivity's bottom menu. A click opens
 * moreShareLayout, closes the unit panels, and restyles the five tabs so share looks selected. It
 * then installs fresh listeners on the save, load and export rows. Save writes activity.pathPoints
 * to a .csv file through MapUtils, in either the external files directory or the private "traces"
 * directory. Load and export both gather files from those two directories, offer them through a
 * FileListAdapterGpsDistanceMap dialog, and read the chosen file back with
 * GpsDistancePointFileLoader. Export then also sends that file to another app. The row listeners
 * are installed only here, on each share click.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.style.AppUtils;
import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.R;
import savedfiles.FileListAdapterGpsDistanceMap;

import java.io.File;

/**
 * Opens the detail panel for the share entry, marks that entry as selected, and wires the save,
 * load and export buttons each time it is clicked.
 */
public class GpsDistanceShareClickListener implements View.OnClickListener {
    /**
     * Shared with every nested listener below, all of which read and update this activity.
     */
    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceShareClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The panel is opened first. The unit panels are then closed so only one detail panel
        // shows.
        activity.moreShareLayout.setVisibility(View.VISIBLE);
        activity.detailUnitLayout.setVisibility(View.GONE);
        // Both unit panels are closed because the unit tab may have opened them.
        activity.metricUnitLayout.setVisibility(View.GONE);
        // Every item is reset to black, then share gets the primary text colour, a white icon and
        // the selected oval.
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.distanceText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.distanceIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.areaText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.areaIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.unitText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.unitIcon);
        AppUtils.setGpsDistanceText(activity,R.color.black, activity.elevationText);
        AppUtils.tintGpsDistanceImage(activity,R.color.black, activity.elevationIcon);
        AppUtils.setGpsDistanceText(activity,R.color.colorPrimary, activity.shareText);
        AppUtils.tintGpsDistanceImage(activity,R.color.white, activity.shareIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setGpsDistanceBackground(activity,R.drawable.oval_erea_selected, activity.shareIcon);
        //save button
        activity.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The directory is chosen on each save-row click, so storage that is mounted
                    // later is picked up on the next click.
                    File saveDir;
                    String externalStorageState = Environment.getExternalStorageState();
                    // Files are saved to the app's external files directory when storage is
                    // mounted and that directory is available, otherwise to the private "traces"
                    // directory.
                    if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                            && activity.getExternalFilesDir(null) != null) {
                        saveDir = activity.getExternalFilesDir(null);
                    } else {
                        // getDir creates "traces" in app-private storage if it does not exist yet.
                        saveDir = activity.getDir("traces", Context.MODE_PRIVATE);
                    }
                    // Report a missing directory before the dialog opens, so the user is never
                    // asked for a name that cannot be saved.
                    if (saveDir == null) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.error, "Can not access external files directory"),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The dialog is built on the activity rather than the application context,
                    // since a dialog needs an activity window.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The title and the positive button share R.string.save.
                    builder.setTitle(R.string.save);
                    final View dialogView = activity.getLayoutInflater().inflate(
                            R.layout.dialog_enter_filename, null);
                    // R.id.location only displays the path; the editable name comes from
                    // R.id.filename.
                    TextView textView = dialogView.findViewById(R.id.location);
                    // The dialog shows the target directory with a trailing "/" so the user sees
                    // where the file will go.
                    textView.setText(activity.getString(R.string.file_path, saveDir.getAbsolutePath() + "/"));
                    builder.setView(dialogView);
                    // The anonymous button listener below reads this final copy.
                    final File finalSaveDir = saveDir;
                    // The file name is read only when Save is pressed, from the view inflated
                    // above.
                    builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Looked up on dialogView, the inflated layout, not on the
                                // activity, because the field lives inside the dialog.
                                EditText nameField = dialogView.findViewById(R.id.filename);
                                String name = nameField.getText().toString();
                                // An empty name falls back to a timestamped one. ".csv" is always
                                // appended, so a typed "route" becomes "route.csv".
                                if (name.length() < 1) {
                                    // The timestamp counts milliseconds since the epoch, so two
                                    // empty-name saves made in different milliseconds get
                                    // different files.
                                    name = "MapsMeasure_" + System.currentTimeMillis();
                                }
                                File file = new File(finalSaveDir, name + ".csv");
                                // The current point stack is written. Any exception, such as an
                                // I/O failure, is shown in a toast with its class name and
                                // message.
                                MapUtils.savePointsToFile(file, activity.pathPoints);
                                // The success toast appears only after savePointsToFile returns
                                // without throwing.
                                Toast.makeText(activity.getApplicationContext(), R.string.file_saved,
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(activity.getApplicationContext(),
                                        activity.getString(R.string.error,
                                                e.getClass().getSimpleName() + "\n" + e.getMessage()),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Failures while building the dialog are dropped without a message.
                    builder.create().show();
                } catch (Exception ignore) {
                }
            }
        });

        //load button
        activity.loadAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load skips the chooser and loads directly when exactly one file exists; with
                // more it shows a list.
                try {
                    // Same file gathering as export: the private "traces" directory first, then
                    // the external files directory when it can be listed.
                    File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                    if (files == null) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.dir_read_error,
                                        activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()),
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // External files are merged only when storage is mounted and the directory
                    // both exists and can be listed. Otherwise load works with the private files
                    // alone.
                    String externalStorageState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                        File extFile = activity.getExternalFilesDir(null);
                        if (extFile != null && extFile.listFiles() != null) {
                            File[] extFiles = extFile.listFiles();
                            // Private files come first, then external ones. For example, 2 private
                            // and 3 external files give a 5-element array with the external files
                            // at indexes 2 to 4.
                            File[] combined = new File[files.length + extFiles.length];
                            System.arraycopy(files, 0, combined, 0, files.length);
                            System.arraycopy(extFiles, 0, combined, files.length, extFiles.length);
                            files = combined;
                        }
                    }

                    // Reached only with zero files in both places, yet the toast still shows only
                    // the private path.
                    if (files.length == 0) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.no_files_found,
                                        activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()),
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else if (files.length == 1) {
                        // With a single file no dialog opens, and the current trace is replaced at
                        // once.
                        GpsDistancePointFileLoader.loadPointsFromFile(Uri.fromFile(files[0]), activity);
                        return;
                    }
                    // With two or more files, the user picks one from a list dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.select_file);
                    // A new adapter is built on each click, so the list matches the directories at
                    // that moment.
                    final FileListAdapterGpsDistanceMap adapter = new FileListAdapterGpsDistanceMap(files, activity);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index refers to the adapter's list, so the file is taken from
                            // adapter.files. The dialog is dismissed after the load call returns.
                            GpsDistancePointFileLoader.loadPointsFromFile(Uri.fromFile(adapter.files.get(which)), activity);
                            // Dismissing closes the list once the trace on the map has been
                            // replaced.
                            dialog.dismiss();
                        }
                    });
                    // Failures anywhere in this listener, including here, end silently in the
                    // catch below.
                    builder.create().show();
                } catch (Exception ignore) {
                }

            }
        });

        //export button
        activity.detailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export differs from load in two ways: it always shows the chooser, even for one
                // file, and it shares the chosen file after loading it.
                try {
                    // A null listing of the private directory aborts with a message. An empty
                    // combined list also aborts, naming only that directory.
                    File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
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
                        if (extFile != null && extFile.listFiles() != null) {
                            File[] extFiles = extFile.listFiles();
                            File[] combined = new File[files.length + extFiles.length];
                            System.arraycopy(files, 0, combined, 0, files.length);
                            System.arraycopy(extFiles, 0, combined, files.length, extFiles.length);
                            files = combined;
                        }
                    }

                    if (files.length == 0) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.no_files_found,
                                        activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()),
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // The title R.string.select_file is shared with the load dialog, and both
                    // dialogs use the same adapter class.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.select_file);
                    // A fresh adapter is built on each click over the combined list, with private
                    // files first.
                    final FileListAdapterGpsDistanceMap adapter = new FileListAdapterGpsDistanceMap(files, activity);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                // The chosen file is loaded onto the map before it is shared. A
                                // failed load skips the share and shows the error toast.
                                GpsDistancePointFileLoader.loadPointsFromFile(Uri.fromFile(adapter.files.get(which)), activity);
                                // ACTION_SEND carries the file both as data and as EXTRA_STREAM,
                                // each from its own MapUtils.shareUri call, with the MIME type
                                // application/csv.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(which)), "application/csv");
                                intent.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(activity, adapter.files.get(which)));
                                // The read-URI grant lets the app picked in the chooser open the
                                // shared URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // createChooser shows the system picker titled "Choose one" every
                                // time, instead of using a remembered default.
                                activity.startActivity(Intent.createChooser(intent, "Choose one"));
                            } catch (Exception e) {
                                // The stack trace is logged, and the toast shows the exception
                                // class and message.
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
        });
    }
}
