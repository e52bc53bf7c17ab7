/*
 * Drives the fifth tab of the add-coordinate screen, whose panel holds save, load and share
 * buttons. Save writes activity.pointStack to a .csv file through MapUtils.savePointsToFile. Load
 * and share both list the private "traces" directory followed by the external files directory, and
 * read the chosen file back through MapAddCoordinatePointFileLoader. Share then also hands that
 * same file to another app with a send intent. The three button handlers are anonymous classes
 * created on each tab click, and all of them read their state from the activity.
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

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.ralrovio.gpsareameasure.R;

import java.io.File;

import app.style.AppUtils;

/**
 * Click handler for the fifth tab of MapAddCoordinateActivity. Each run shows that tab's panel,
 * restyles all five tabs and sets the save, load and share button handlers.
 */
public class MapAddCoordinateShareClickListener implements View.OnClickListener {

    /**
     * Source of every view and directory used below. The anonymous handlers capture this field, so
     * they act on the activity that built this listener.
     */
    public final MapAddCoordinateActivity activity;

    public MapAddCoordinateShareClickListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the four mode listeners, this one leaves measureMode alone and does not call
     * updateAreaDisplay(), so the measurement from the last mode stays in effect.
     */
    @Override
    public void onClick(View view) {
        // The panel is set visible rather than toggled, so a second tap on the tab keeps it open.
        activity.moreShareLayout.setVisibility(View.VISIBLE);
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        // Only the fifth tab is passed colorPrimary, white and oval_erea_selected. The other four
        // get black and oval_menu, so whichever tab was highlighted before is reset.
        AppUtils.setCoordinateText(activity,R.color.black,activity.areaLabel);
        AppUtils.tintCoordinateImage(activity,R.color.black,activity.areaIcon);
        AppUtils.setCoordinateText(activity,R.color.black,activity.distanceLabel);
        AppUtils.tintCoordinateImage(activity,R.color.black,activity.distanceIcon);
        AppUtils.setCoordinateText(activity,R.color.black,activity.unitLabel);
        AppUtils.tintCoordinateImage(activity,R.color.black,activity.unitIcon);
        AppUtils.setCoordinateText(activity,R.color.black,activity.elevationLabel);
        AppUtils.tintCoordinateImage(activity,R.color.black,activity.elevationIcon);
        AppUtils.setCoordinateText(activity,R.color.colorPrimary,activity.shareLabel);
        AppUtils.tintCoordinateImage(activity,R.color.white,activity.shareIcon);
        AppUtils.setCoordinateBackground(activity,R.drawable.oval_menu,activity.areaIcon);
        AppUtils.setCoordinateBackground(activity,R.drawable.oval_menu,activity.distanceIcon);
        AppUtils.setCoordinateBackground(activity,R.drawable.oval_menu,activity.unitIcon);
        AppUtils.setCoordinateBackground(activity,R.drawable.oval_menu,activity.elevationIcon);
        AppUtils.setCoordinateBackground(activity,R.drawable.oval_erea_selected,activity.shareIcon);
        // A View holds one click listener, so repeated tab clicks replace these handlers rather
        // than stack them.
        activity.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Captured by the dialog's save handler, so it must be final and is assigned
                    // exactly once on each branch.
                    final File dir;
                    // Saves go to the app's external files directory when storage is mounted and
                    // it resolves, and to the private "traces" directory otherwise. Load and share
                    // list both places, so a file saved in either is offered again.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                            activity.getExternalFilesDir(null) != null) {
                        dir = activity.getExternalFilesDir(null);
                    } else {
                        // getDir creates the private "traces" directory when it does not exist
                        // yet, so this branch gives a usable directory.
                        dir = activity.getDir("traces", Context.MODE_PRIVATE);
                    }
                    // If the chosen directory is null, the user gets an error toast and no dialog
                    // opens.
                    if (dir == null) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, "Can not access external files directory"), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Ask for filename
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle(R.string.save);
                    // Inflated with no parent view, so the dialog decides the layout's size.
                    final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_enter_filename, null);
                    ((TextView) dialogView.findViewById(R.id.location)).setText(activity.getString(R.string.file_path, dir.getAbsolutePath() + '/'));
                    alert.setView(dialogView);
                    // Only this positive button writes anything. Closing the dialog any other way
                    // saves nothing.
                    alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The text is not trimmed, so a single space counts as a name.
                                String filename = ((EditText) dialogView.findViewById(R.id.filename)).getText().toString();
                                // An empty field falls back to a millisecond timestamp name, so
                                // two default saves collide only within the same millisecond.
                                if (filename.length() < 1)
                                    filename = "MapsMeasure_" + System.currentTimeMillis();

                                // ".csv" is always appended: typing "field.csv" produces
                                // "field.csv.csv".
                                MapUtils.savePointsToFile(new File(dir, filename + ".csv"),activity.pointStack);

                                // The success toast appears only when savePointsToFile returned
                                // without throwing.
                                Toast.makeText(activity.getApplicationContext(), R.string.file_saved, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // The toast shows the exception's simple class name, then its
                                // message on the next line. A null message prints as "null".
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alert.create().show();
                }catch (Exception e){}
            }
        });

        // Load reads the private "traces" directory first, then adds the external files directory,
        // which is where save writes when storage is mounted.
        activity.loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                        // Open menu with files from "traces" directory
                        File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                        // An unreadable private directory stops here, before the external
                        // directory is checked.
                        if (files == null) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the fully mounted state counts here. Read-only storage is skipped
                        // just like absent storage.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File externalFiles = activity.getExternalFilesDir(null);
                            // External files are appended only when storage is mounted and the
                            // directory lists. For example, 2 private plus 3 external files give 5
                            // entries, with the external ones at indices 2 to 4.
                            if (externalFiles != null && externalFiles.listFiles() != null) {
                                File[] externalFilesList = externalFiles.listFiles();
                                File[] files2 = new File[files.length + externalFilesList.length];
                                System.arraycopy(files, 0, files2, 0, files.length);
                                System.arraycopy(externalFilesList, 0, files2, files.length, externalFilesList.length);
                                files = files2;
                            }
                        }

                        // No files shows a toast. Exactly one file loads at once without a dialog.
                        // Two or more open a picker.
                        if (files.length == 0) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                        } else if (files.length == 1) {
                            // Load the only file present
                            MapAddCoordinatePointFileLoader.loadPointsFromFile(Uri.fromFile(files[0]),activity);
                        } else {
                            // Ask the user which file to load
                            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                            alert.setTitle(R.string.select_file);
                            // The adapter is built from the merged array. The row handler reads
                            // adapter.files, so row positions index into the adapter's own list.
                            savedfiles.FileListAdapterAddCoordinate adapter = new savedfiles.FileListAdapterAddCoordinate(files, activity);
                            alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The index of the tapped row selects the file from
                                    // adapter.files. The dialog closes after the load returns.
                                    MapAddCoordinatePointFileLoader.loadPointsFromFile(Uri.fromFile(adapter.files.get(which)),activity);
                                    dialog.dismiss();
                                }
                            });
                            // No buttons are added. The row handler closes the dialog itself.
                            alert.create().show();
                        }
                }catch (Exception e){}
            }
        });

        // Share lists the same two directories as load. For the picked file it first reloads the
        // file onto the map and then sends it.
        activity.detailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                        // Open menu with files from "traces" directory
                        File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                        if (files == null) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Same private-then-external merge as the load button.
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

                        // Unlike load, sharing always opens the picker, even when only one file
                        // exists.
                        if (files.length == 0) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Ask the user which file to send
                        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        alert.setTitle(R.string.select_file);
                        savedfiles.FileListAdapterAddCoordinate adapter = new savedfiles.FileListAdapterAddCoordinate(files, activity);
                        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    // The picked file is loaded onto the map before the send
                                    // intent is built, so the map shows what is being sent. If the
                                    // loader cannot open the file it returns without throwing, and
                                    // the share still goes ahead.
                                    MapAddCoordinatePointFileLoader.loadPointsFromFile(Uri.fromFile(adapter.files.get(which)),activity);
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    // The file's content URI is given both as the intent data and
                                    // as EXTRA_STREAM, typed "application/csv", with a read grant.
                                    sendIntent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(which)), "application/csv");
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(activity, adapter.files.get(which)));
                                    // The read grant lets the receiving app open the content URI
                                    // without storage permission of its own.
                                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    // The chooser makes the user pick a target app every time.
                                    activity.startActivity(Intent.createChooser(sendIntent, "Choose one"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Failures while loading, building the URI or starting the
                                    // chooser are both printed and shown in a toast, in the same
                                    // class-name-and-message form as the save dialog.
                                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.create().show();

                }catch (Exception e){}
            }
        });
    }
}
