/*
 * Handles the share menu item. It shows the save, load and share panel, hides both unit panels and
 * restyles the five menu items so that only share is highlighted. It then installs click handlers
 * on the panel's three buttons. Save writes activity.points to a .csv file through
 * MapUtils.savePointsToFile. Load and share both gather files from the private traces directory
 * and the external files directory, then pass the chosen file to
 * GpsAreaPointFileLoader.loadCoordinates. Share also builds a send intent for that file with
 * MapUtils.shareUri. Every path reads and writes the shared GPSAreaActivity fields.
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

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.R;

import app.style.AppUtils;
import savedfiles.FileListAdapterGpsArea;

import java.io.File;

/**
 * Opens the save, load and share panel and marks the fifth menu item as selected. Each click
 * reassigns the three button listeners, replacing the earlier ones.
 */
public class GpsAreaShareClickListener implements View.OnClickListener {

    /**
     * The activity that owns the panels, icons and point list. Every nested handler reaches it
     * through this field, including handlers that run long after onClick has returned.
     */
    public final GPSAreaActivity activity;

    public GpsAreaShareClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Showing this panel while hiding both unit panels keeps only one of the three open, as
        // the elevation listener does when it hides all three.
        activity.moreShareLayout.setVisibility(View.VISIBLE);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);



        // highlight the selected menu item
        AppUtils.setGpsAreaText(activity, R.color.black, activity.areaText);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.areaIcon);

        AppUtils.setGpsAreaText(activity, R.color.black, activity.distanceText);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.distanceIcon);

        AppUtils.setGpsAreaText(activity, R.color.black, activity.unitText);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.unitIcon);

        AppUtils.setGpsAreaText(activity, R.color.black, activity.elevationText);
        AppUtils.tintGpsAreaImage(activity, R.color.black, activity.elevationIcon);

        // Share is the only item given colorPrimary for its text and white for its icon. The other
        // four get black for both.
        AppUtils.setGpsAreaText(activity, R.color.colorPrimary, activity.shareText);
        AppUtils.tintGpsAreaImage(activity, R.color.white, activity.shareIcon);



        // Backgrounds are applied to all five icons after the colours, so any earlier highlight is
        // overwritten with oval_menu.
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setGpsAreaBackground(activity, R.drawable.oval_erea_selected, activity.shareIcon);



        // The save handler itself only opens a dialog. The file is written later, when the
        // dialog's positive button is pressed.
        activity.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception thrown before the dialog shows is caught by the outer catch and
                // dropped, so that click shows nothing at all.
                try {
                    // This is final so that the dialog's button listener can still read it after
                    // this handler has returned.
                    final File saveDirectory;
                    // Saves go to the app's external files directory when storage is mounted.
                    // Otherwise they go to the private "traces" directory.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && activity.getExternalFilesDir(null) != null) {
                        saveDirectory = activity.getExternalFilesDir(null);
                    } else {
                        saveDirectory = activity.getDir("traces", Context.MODE_PRIVATE);
                    }
                    // If neither directory is available the user sees an error and no dialog
                    // opens.
                    if (saveDirectory == null) {
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getString(R.string.error, "Can not access external files directory"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.save);

                    // The layout is inflated without a parent. The button handler searches this
                    // same view again later to read the typed name.
                    final View wrapView = activity.getLayoutInflater().inflate(R.layout.dialog_enter_filename, null);
                    final TextView locView = (TextView) wrapView.findViewById(R.id.location);
                    // The dialog shows the target folder with a trailing slash so the typed name
                    // reads as a full path.
                    locView.setText(activity.getString(R.string.file_path, saveDirectory.getAbsolutePath() + "/"));
                    builder.setView(wrapView);
                    // Only a positive button is set, so dismissing the dialog any other way writes
                    // nothing.
                    builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            try {
                                final EditText filenameEdit = (EditText) wrapView.findViewById(R.id.filename);
                                String filename = filenameEdit.getText().toString();
                                // An empty name falls back to a timestamped one, for example
                                // MapsMeasure_1700000000000.
                                if (filename.length() < 1) {
                                    filename = "MapsMeasure_" + System.currentTimeMillis();
                                }
                                // ".csv" is always appended, so typing "plot.csv" produces
                                // "plot.csv.csv".
                                File file = new File(saveDirectory, filename + ".csv");
                                // The points written are whatever activity.points holds when the
                                // button is pressed, not when the dialog opened.
                                MapUtils.savePointsToFile(file, activity.points);
                                Toast.makeText(activity.getApplicationContext(), R.string.file_saved, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // Any failure while naming or writing the file is shown as the
                                // exception's class name and message on two lines.
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error,
                                        e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                } catch (Exception e) {
                }

            }
        });

        // The load handler gathers files from both directories. It loads the file directly when
        // there is exactly one, and shows a picker when there are more.
        activity.loadAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Loading lists the private "traces" directory first and then appends the
                    // external files directory. Private files therefore come first in the merged
                    // array.
                    File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                    // listFiles returns null when the directory cannot be read. In that case an
                    // error is shown and nothing is merged.
                    if (files == null) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error,
                                activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File extDir = activity.getExternalFilesDir(null);
                        // External files are merged only when storage is mounted and the listing
                        // is non-null. Otherwise only private files are offered.
                        if (extDir != null && extDir.listFiles() != null) {
                            File[] extFiles = extDir.listFiles();
                            // Example: 2 private and 3 external files give a 5-slot array, with
                            // private files at indexes 0 to 1 and external files at 2 to 4.
                            File[] allFiles = new File[files.length + extFiles.length];
                            System.arraycopy(files, 0, allFiles, 0, files.length);
                            System.arraycopy(extFiles, 0, allFiles, files.length, extFiles.length);
                            files = allFiles;
                        }
                    }

                    // The message names only the private directory, even when the external one was
                    // also searched.
                    if (files.length == 0) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found,
                                activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    } else if (files.length == 1) {
                        // With one file no picker is shown. Its path goes straight to the loader
                        // as a file URI and replaces the current shape.
                        GpsAreaPointFileLoader.loadCoordinates(Uri.fromFile(files[0]), activity);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.select_file);
                        // The adapter receives the merged array and the activity. The tap handler
                        // indexes the adapter's files list with the tapped position.
                        final FileListAdapterGpsArea adapter = new FileListAdapterGpsArea(files,activity);
                        builder.setAdapter(adapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The file is taken from the adapter's list by the tapped
                                        // position, not from the local array.
                                        GpsAreaPointFileLoader.loadCoordinates(Uri.fromFile(adapter.files.get(which)), activity);
                                        // The dialog is dismissed only after loading has returned.
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                } catch (Exception e) {
                }

            }
        });

        // The share handler repeats the load handler's directory merge, so both offer the same set
        // of files.
        activity.detailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // As in loading, an unreadable private directory ends the click with an error
                    // before the external directory is checked.
                    File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                    if (files == null) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error,
                                activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File extDir = activity.getExternalFilesDir(null);
                        if (extDir != null && extDir.listFiles() != null) {
                            File[] extFiles = extDir.listFiles();
                            File[] allFiles = new File[files.length + extFiles.length];
                            System.arraycopy(files, 0, allFiles, 0, files.length);
                            System.arraycopy(extFiles, 0, allFiles, files.length, extFiles.length);
                            files = allFiles;
                        }
                    }

                    // Unlike loading, sharing always shows the picker, even for a single file.
                    if (files.length == 0) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found,
                                activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    } else{

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.select_file);
                        // A new adapter is built on each click, so the picker lists the files
                        // present at that moment.
                        final FileListAdapterGpsArea adapter = new FileListAdapterGpsArea(files,activity);
                        builder.setAdapter(adapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        try {
                                            // The chosen file is loaded into the map before the
                                            // share sheet opens.
                                            GpsAreaPointFileLoader.loadCoordinates(Uri.fromFile(adapter.files.get(which)), activity);

                                            // ACTION_SEND is wrapped in a chooser so the user
                                            // picks the receiving app each time.
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(which)), "application/csv");
                                            // The file's content URI goes both as data and as
                                            // EXTRA_STREAM, with type application/csv and a
                                            // read grant.
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(activity, adapter.files.get(which)));
                                            // Without this read grant, the receiving app could not
                                            // open the content URI it is given.
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            activity.startActivity(Intent.createChooser(shareIntent, "Choose one"));

                                        } catch (Exception e) {
                                            // An exception from loading stops the handler before
                                            // the share intent is built, so a file that fails here
                                            // is not shared.
                                            e.printStackTrace();
                                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error,
                                                    e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();

                                        }

                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();


                    }

                } catch (Exception e) {
                }

            }
        });





    }
}
