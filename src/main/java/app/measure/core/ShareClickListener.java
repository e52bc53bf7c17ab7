/*
 * Handles the share tab of Map3. Each click opens the share panel, closes the two unit panels and
 * highlights the share tab over the other four. It then binds new handlers to the save, load and
 * share buttons, replacing those from the last click. Save writes the screen's pointStack as a CSV
 * file under a name the user types. Load and share both get their files from listTraceFiles. Load
 * reads one file into the screen. Share loads the chosen file first and then hands it to a send
 * chooser.
 */
package app.measure.core;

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

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;

import java.io.File;

import app.listeners.Map3PointFileLoader;
import app.listeners.MapUtils;
import app.style.AppUtils;
import savedfiles.FileListAdapterMap3;

/**
 * Click handler for the share tab of Map3. Each run shows the share panel, restyles all five tabs
 * and sets the save, load and share button handlers.
 */
public class ShareClickListener implements View.OnClickListener {

    /**
     * The screen whose views, pointStack and directories every handler here uses.
     */
    public final Map3 activity;

    public ShareClickListener(Map3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the share panel stays open, so the three bottom panels never show together.
        activity.moreShareLayout.setVisibility(View.VISIBLE);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        AppUtils.setMap3Text(activity, R.color.black, activity.areaValue);
        AppUtils.tintMap3Image(activity, R.color.black, activity.areaIcon);
        AppUtils.setMap3Text(activity, R.color.black, activity.distanceValue);
        AppUtils.tintMap3Image(activity, R.color.black, activity.distanceIcon);
        AppUtils.setMap3Text(activity, R.color.black, activity.unitValue);
        AppUtils.tintMap3Image(activity, R.color.black, activity.unitIcon);
        AppUtils.setMap3Text(activity, R.color.black, activity.elevationValue);
        AppUtils.tintMap3Image(activity, R.color.black, activity.elevationIcon);
        // The share tab gets primary-colour text and a white icon on the selected oval, while the
        // other four get black on the plain oval.
        AppUtils.setMap3Text(activity, R.color.colorPrimary, activity.shareLabel);
        AppUtils.tintMap3Image(activity, R.color.white, activity.shareIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setMap3Background(activity, R.drawable.oval_erea_selected, activity.shareIcon);

        // The directory is chosen on each tap, so a card mounted or removed since the last tap is
        // taken into account.
        activity.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final File dir;
                    // The external files directory when storage is mounted, else the private
                    // "traces" directory; load and share list both.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                            activity.getExternalFilesDir(null) != null) {
                        dir = activity.getExternalFilesDir(null);
                    } else {
                        dir = activity.getDir("traces", Context.MODE_PRIVATE);
                    }
                    // A null directory shows a toast naming the failure and stops before any
                    // dialog opens.
                    if (dir == null) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, "Can not access external files directory"), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Ask for filename
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle(R.string.save);
                    final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_enter_filename, null);
                    ((TextView) dialogView.findViewById(R.id.location)).setText(activity.getString(R.string.file_path, dir.getAbsolutePath() + '/'));
                    alert.setView(dialogView);
                    alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The name is read when Save is pressed, not when the dialog is
                                // built.
                                String filename = ((EditText) dialogView.findViewById(R.id.filename)).getText().toString();
                                // An empty field gives a name from the current time.
                                if (filename.length() < 1)
                                    filename = "MapsMeasure_" + System.currentTimeMillis();

                                // ".csv" is always appended, so typing "farm.csv" writes
                                // "farm.csv.csv".
                                MapUtils.savePointsToFile(new File(dir, filename + ".csv"), activity.pointStack);

                                Toast.makeText(activity.getApplicationContext(), R.string.file_saved, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // A failed write shows the exception's class and message in a long
                                // toast.
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Any exception while the dialog is being built ends the tap with no message.
                    alert.create().show();
                } catch (Exception e) {
                }
            }
        });

        activity.loadAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File[] files = listTraceFiles();
                    // Null means listTraceFiles has already shown its read-error toast.
                    if (files == null) {
                        return;
                    }
                    // No files shows a toast, one file loads at once, several open a picker.
                    if (files.length == 0) {
                        // The toast names only the private traces directory, even when the
                        // external directory was listed too.
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    } else if (files.length == 1) {
                        Map3PointFileLoader.loadCoordinatesFromFile(Uri.fromFile(files[0]), activity);
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        alert.setTitle(R.string.select_file);
                        // Dialog positions index adapter.files, so the order of listTraceFiles
                        // decides which file a row opens.
                        final FileListAdapterMap3 adapter = new FileListAdapterMap3(files, activity);
                        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map3PointFileLoader.loadCoordinatesFromFile(Uri.fromFile(adapter.files.get(which)), activity);
                                // The picker closes only after the load call returns.
                                dialog.dismiss();
                            }
                        });
                        alert.create().show();
                    }
                } catch (Exception e) {
                }
            }
        });

        activity.detailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File[] files = listTraceFiles();
                    if (files == null) {
                        return;
                    }
                    // Sharing always opens the picker, even for a single file.
                    if (files.length == 0) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle(R.string.select_file);
                    final FileListAdapterMap3 adapter = new FileListAdapterMap3(files, activity);
                    alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The chosen file is loaded into the screen before it is sent, so
                                // the map shows what is shared.
                                Map3PointFileLoader.loadCoordinatesFromFile(Uri.fromFile(adapter.files.get(which)), activity);
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                // shareUri builds the URI for both the data and the stream extra.
                                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
                                sendIntent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(which)), "application/csv");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, MapUtils.shareUri(activity, adapter.files.get(which)));
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                activity.startActivity(Intent.createChooser(sendIntent, "Choose one"));
                            } catch (Exception e) {
                                // Failures to load or send are printed and shown as a long toast,
                                // and the picker stays as it is.
                                e.printStackTrace();
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alert.create().show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The files of the private "traces" directory, then those of the external files directory
     * when storage is mounted. Null, after a toast, when the private directory cannot be read.
     */
    private File[] listTraceFiles() {
        // Private files come first. For example, 2 private and 3 external files give an array of
        // 5, with the private ones at positions 0 and 1.
        File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
        if (files == null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error, activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
            return null;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFiles = activity.getExternalFilesDir(null);
            // The external files are added only when that directory exists and can be listed.
            // Otherwise only the private files are returned.
            if (externalFiles != null && externalFiles.listFiles() != null) {
                File[] externalFilesList = externalFiles.listFiles();
                File[] files2 = new File[files.length + externalFilesList.length];
                System.arraycopy(files, 0, files2, 0, files.length);
                System.arraycopy(externalFilesList, 0, files2, files.length, externalFilesList.length);
                files = files2;
            }
        }
        return files;
    }
}
