/*
 * Share-tab handler for Map2. It restyles the bottom menu so share looks selected, then wires
 * three actions: save the trace points to a CSV file, load a saved file onto the map, and share a
 * saved file through a chooser. All three use the same two folders, the private "traces" dir and
 * the app's external files dir. Save writes to the external dir when it is available. Load and
 * share list the private files first and the external ones after. Load and share both pass the
 * chosen file to Map2PointFileLoader, which replaces the activity's points.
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

import savedfiles.FileListAdapterMap2;
import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

import java.io.File;

/**
 * Click handler for the Map2 share tab. It opens the share, save and load options and attaches
 * their handlers again on every click, replacing the ones attached before.
 */
public class Map2ShareClickListener implements View.OnClickListener {

    /**
     * The Map2 screen whose views, trace points and storage dirs every handler here uses. The
     * inner listeners reach it through this field.
     */
    private final Map2 activity;

    public Map2ShareClickListener(Map2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Only the share sub-panel stays open; both unit panels are hidden so a single panel shows
        // at a time.
        activity.moreShareLayout.setVisibility(View.VISIBLE);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);

        // Area, distance, unit and elevation go back to the unselected black look, while share
        // gets the highlight colours.
        AppUtils.setMap2Text(activity, R.color.black, activity.areaText);
        AppUtils.tintMap2Image(activity, R.color.black, activity.areaIcon);
        AppUtils.setMap2Text(activity, R.color.black, activity.distanceText);
        AppUtils.tintMap2Image(activity, R.color.black, activity.distanceIcon);
        AppUtils.setMap2Text(activity, R.color.black, activity.unitText);
        AppUtils.tintMap2Image(activity, R.color.black, activity.unitIcon);
        AppUtils.setMap2Text(activity, R.color.black, activity.elevationText);
        AppUtils.tintMap2Image(activity, R.color.black, activity.elevationIcon);
        AppUtils.setMap2Text(activity, R.color.colorPrimary, activity.shareText);
        AppUtils.tintMap2Image(activity, R.color.white, activity.shareIcon);

        // Share alone gets the selected oval background; every other icon gets the plain oval.
        AppUtils.setMap2Background(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setMap2Background(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setMap2Background(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setMap2Background(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setMap2Background(activity, R.drawable.oval_erea_selected, activity.shareIcon);

        // Save handler. It picks the target folder and opens a dialog for the file name.
        // activity.tracePoints is read only when the dialog's save button is pressed, so points
        // added while the dialog is open are saved too.
        activity.saveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    File actDir = null;
                    // The external files dir is used when storage is mounted and the dir resolves.
                    // Otherwise the private "traces" dir is used, which the load and share
                    // handlers also scan.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && activity.getExternalFilesDir(null) != null) {
                        actDir = activity.getExternalFilesDir(null);
                    } else {
                        // getDir creates the private folder if it is missing. It is the same
                        // folder that the load and share handlers list first.
                        actDir = activity.getDir("traces", Context.MODE_PRIVATE);
                    }

                    // This applies when neither directory lookup returned a folder; no dialog
                    // opens then.
                    if (actDir == null) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, "Can not access external files directory"), Toast.LENGTH_LONG).show();
                        return;
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(R.string.save);
                    // The view is inflated with a null parent because setView attaches it to the
                    // dialog.
                    final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_enter_filename, null);
                    TextView location = (TextView) dialogView.findViewById(R.id.location);
                    // The path ends with a slash so the user sees the folder the name will be
                    // added to.
                    location.setText(activity.getString(R.string.file_path, actDir.getAbsolutePath() + "/"));
                    alertDialogBuilder.setView(dialogView);

                    // This copy exists so the button callback can capture the chosen directory.
                    final File dir = actDir;
                    // No negative button is set, so the dialog closes without saving only through
                    // back or an outside touch.
                    alertDialogBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                EditText edit = (EditText) dialogView.findViewById(R.id.filename);
                                // The name is used as typed, without trimming. A name containing
                                // "/" resolves to a path below dir rather than a plain file name.
                                String fname = edit.getText().toString();
                                // An empty name becomes MapsMeasure_ plus the current millis, e.g.
                                // MapsMeasure_123456.csv. ".csv" is always appended, so a typed
                                // "plot.csv" is saved as "plot.csv.csv".
                                if (fname.length() < 1) {
                                    fname = "MapsMeasure_" + System.currentTimeMillis();
                                }
                                // The file goes into the folder shown in the dialog's location
                                // text, so what the user saw matches where it is written.
                                MapUtils.savePointsToFile(new File(dir, fname + ".csv"), activity.tracePoints);
                                Toast.makeText(activity.getApplicationContext(), R.string.file_saved, Toast.LENGTH_SHORT).show();
                            } catch (Exception e2) {
                                // A save failure shows the exception class and message in a toast,
                                // so the dialog callback never throws.
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, e2.getClass().getSimpleName() + "\n" + e2.getMessage()), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // An exception while building or showing this dialog reaches the empty catch
                    // below and shows no message.
                    alertDialogBuilder.create().show();
                } catch (Exception ex) {

                }
            }
        });

        // Load handler. It gathers saved files from both folders and loads one, either at once or
        // through a picker. Loading replaces the points on the map.
        activity.loadAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The private "traces" dir is listed first. A null listing means it can't be
                    // read, and external storage is then not tried.
                    File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                    // An empty private folder gives an empty array rather than null. It goes on to
                    // the external check and, if nothing is found there either, to the no-files
                    // toast.
                    if (files == null) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    } else {
                        File actDir = null;
                        // Readable external files are appended after the private ones, so picker
                        // entries 0..n-1 are always the private files.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            actDir = activity.getExternalFilesDir(null);
                            // The external dir is listed again below, and only that second array
                            // is merged.
                            if (actDir != null && actDir.listFiles() != null) {
                                File[] filesExt = actDir.listFiles();
                                // For example, 2 private and 3 external files give 5 entries, with
                                // the external files starting at index 2.
                                File[] filesAll = new File[files.length + filesExt.length];
                                System.arraycopy(files, 0, filesAll, 0, files.length);
                                System.arraycopy(filesExt, 0, filesAll, files.length, filesExt.length);
                                files = filesAll;
                            }
                        }
                        if (files.length == 0) {
                            // The message names only the private dir, even when external storage
                            // was scanned too.
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                        } else if (files.length == 1) {
                            // With exactly one file there is no picker; it is loaded at once.
                            Map2PointFileLoader.loadPointsFromUri(Uri.fromFile(files[0]), activity);
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            alertDialogBuilder.setTitle(R.string.select_file);
                            // The adapter is final so the item callback can reach it. The clicked
                            // index i is looked up in adapter.files, not in the local array.
                            final FileListAdapterMap2 adapter = new FileListAdapterMap2(files, activity);
                            alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface aDialog, int i) {

                                    // The chosen file is loaded, then the picker closes.
                                    Map2PointFileLoader.loadPointsFromUri(Uri.fromFile(adapter.files.get(i)), activity);
                                    // The picker is dismissed only after the file has been read
                                    // and the points replaced.
                                    aDialog.dismiss();
                                }
                            });
                            alertDialogBuilder.create().show();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // Share handler. It lists files the same way as load and lets the user pick one, then
        // loads it onto the map and sends it with ACTION_SEND.
        activity.detailShareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Files are gathered the same way as in the load handler: private traces
                    // first, then external files.
                    File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                    // A null private listing stops here with the read-error toast, and external
                    // storage is never checked.
                    if (files == null) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    } else {
                        File actDir = null;
                        // When storage is not mounted, only the private files are offered.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            actDir = activity.getExternalFilesDir(null);
                            if (actDir != null && actDir.listFiles() != null) {
                                File[] filesExt = actDir.listFiles();
                                File[] filesAll = new File[files.length + filesExt.length];
                                System.arraycopy(files, 0, filesAll, 0, files.length);
                                System.arraycopy(filesExt, 0, filesAll, files.length, filesExt.length);
                                files = filesAll;
                            }
                        }
                        // With no files in either folder, only a toast shows and no chooser opens.
                        if (files.length == 0) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();

                        } else {
                            // Unlike loading, the picker is shown even when there is only one
                            // file.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            alertDialogBuilder.setTitle(R.string.select_file);
                            // Rows come from the merged array, so index i covers the private files
                            // first and the external ones after.
                            final FileListAdapterMap2 adapter = new FileListAdapterMap2(files, activity);
                            alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface aDialog, int i) {
                                    try {
                                        // The chosen file is loaded onto the map before it is
                                        // offered for sharing.
                                        Map2PointFileLoader.loadPointsFromUri(Uri.fromFile(adapter.files.get(i)), activity);
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        // MapUtils.shareUri turns the File into the Uri the
                                        // receiving app gets. It is computed twice, once for the
                                        // intent data and once for EXTRA_STREAM.
                                        intent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(i)), "application/csv");
                                        intent.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(activity, adapter.files.get(i)));
                                        // The read grant lets the app chosen in the chooser open
                                        // the shared Uri.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // createChooser makes the user pick the target app each
                                        // time instead of using a default.
                                        activity.startActivity(Intent.createChooser(intent, "Choose one"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failure while loading or sharing is printed, then
                                        // shown as the exception class and message, as in the save
                                        // handler.
                                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // Errors while listing files or showing this picker reach the empty
                            // catch below and show nothing.
                            alertDialogBuilder.create().show();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

    }

}
