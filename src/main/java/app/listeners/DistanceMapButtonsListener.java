/*
 * Reacts to the distance map's share-menu button by switching the bottom menu to its share panel
 * and wiring that panel's save, load and share buttons. Saving writes the activity's point stack
 * as a CSV file to the app's external files directory, or to the private "traces" directory when
 * external storage is not mounted. Loading and sharing both list files from the private "traces"
 * directory plus the external files directory, and pass the chosen file to
 * DistanceMapPointFileLoader. Sharing then also sends that file through a chooser with a read
 * grant.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.style.AppUtils;
import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

import java.io.File;
import savedfiles.FileListAdapterDistanceMap;

public class DistanceMapButtonsListener implements View.OnClickListener {

    /**
     * Activity whose views, point stack and resources every handler here reads and changes; it is
     * set once in the constructor.
     */
    public final Map4DistanceMapActivity activity;

    @Override
    public void onClick(View v) {
        // Opens the share panel and closes the detail and metric unit panels.
        activity.moreShareLayout.setVisibility(View.VISIBLE);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);

        // Resets the area, distance, unit and elevation entries to black text and black icon
        // tints, then marks share as the active entry with primary-coloured text and a white icon.
        AppUtils.setMap4DistanceText(activity, R.color.black, activity.areaText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.areaIcon);

        AppUtils.setMap4DistanceText(activity, R.color.black, activity.distanceText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.distanceIcon);

        AppUtils.setMap4DistanceText(activity, R.color.black, activity.unitText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.unitIcon);

        AppUtils.setMap4DistanceText(activity, R.color.black, activity.elevationText);
        AppUtils.tintMap4DistanceImage(activity, R.color.black, activity.elevationIcon);

        AppUtils.setMap4DistanceText(activity, R.color.colorPrimary, activity.shareText);
        AppUtils.tintMap4DistanceImage(activity, R.color.white, activity.shareIcon);

        // Every entry except share gets the plain oval background, while share gets the selected
        // oval, matching the colours set just above.
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        AppUtils.setMap4DistanceBackground(activity, R.drawable.oval_erea_selected, activity.shareIcon);

        // The three panel buttons get fresh listeners on each share-button click, because
        // setOnClickListener replaces whatever listener the view held before.
        activity.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                File dir;
                // External storage is used only when it is mounted and the app's external files
                // directory resolves; otherwise getDir returns the private "traces" directory,
                // creating it if needed.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && activity.getExternalFilesDir(null) != null) {
                    dir = activity.getExternalFilesDir(null);
                } else {
                    dir = activity.getDir("traces", Context.MODE_PRIVATE);
                }

                // This check runs before the dialog is built, so a missing directory ends the
                // click with an error toast instead of a save dialog.
                if (dir == null) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error, "Can not access external files directory"), Toast.LENGTH_LONG).show();
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.save);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_enter_filename,
                        null);
                TextView fileLocationField = dialogView.findViewById(R.id.location);
                // Shows the target directory with a trailing slash, so the user sees where the
                // typed name will be placed.
                fileLocationField.setText(activity.getString(R.string.file_path,
                        dir.getAbsolutePath() + "/"));
                builder.setView(dialogView);
                // dir is assigned in two branches, so it is not effectively final, and the
                // anonymous button listener below can capture only this final copy.
                final File finalDir = dir;
                builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            EditText txt = dialogView.findViewById(R.id.filename);
                            String fn = txt.getText().toString();
                            // An empty name falls back to a timestamped one: for example, a click
                            // at 1700000000000 ms gives MapsMeasure_1700000000000.csv.
                            if (fn.length() < 1)
                                fn = "MapsMeasure_" + System.currentTimeMillis();

                            // Writes the activity's current point stack to the entered name plus
                            // ".csv" in the directory picked above. Any exception from writing is
                            // shown as a long toast with its class name and message.
                            MapUtils.savePointsToFile(new File(finalDir, fn + ".csv"), activity.pointStack);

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
                builder.create().show();
            }catch (Exception ex){}

            }
        });

        activity.loadAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                // Private "traces" files come first. listFiles returns null when the directory
                // cannot be read, which ends the click with a toast naming that path.
                File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                if (files == null) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error,
                            activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    return;
                }

                // External files are appended only when storage is mounted and that directory
                // lists. For example, 2 private and 3 external files give a 5-element array, with
                // the private files at indices 0 and 1 and the external files at 2 to 4.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File dir = activity.getExternalFilesDir(null);
                    if (dir != null && dir.listFiles() != null) {
                        File[] files1 = dir.listFiles();
                        File[] files2 = new File[files.length + files1.length];
                        System.arraycopy(files, 0, files2, 0, files.length);
                        System.arraycopy(files1, 0, files2, files.length, files1.length);
                        files = files2;
                    }
                }

                // With no files at all, the toast names only the private directory path, even
                // though the external directory was searched too.
                if (files.length == 0)
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found,
                            activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                else if (files.length == 1) {
                    // A single file is loaded straight away without asking the user to pick one.
                    DistanceMapPointFileLoader.loadCoordinates(Uri.fromFile(files[0]), activity);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.select_file);
                    // The adapter keeps the merged files, and the click index which maps back into
                    // its files list to find the file the user tapped.
                    final FileListAdapterDistanceMap adapter = new FileListAdapterDistanceMap(files, activity);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            DistanceMapPointFileLoader.loadCoordinates(Uri.fromFile(adapter.files.get(which)), activity);
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }catch (Exception e){}
            }

        });

        activity.detailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                // Gathers files the same way as the load button: private "traces" files first,
                // then external ones when storage is mounted.
                File[] files = activity.getDir("traces", Context.MODE_PRIVATE).listFiles();
                if (files == null) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dir_read_error,
                            activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File dir = activity.getExternalFilesDir(null);
                    if (dir != null && dir.listFiles() != null) {
                        File[] files1 = dir.listFiles();
                        File[] files2 = new File[files.length + files1.length];
                        System.arraycopy(files, 0, files2, 0, files.length);
                        System.arraycopy(files1, 0, files2, files.length, files1.length);
                        files = files2;
                    }
                }

                if (files.length == 0)
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_files_found,
                            activity.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()), Toast.LENGTH_SHORT).show();
                else {
                    // Unlike loading, this picker is shown even when only one file exists.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.select_file);
                    final FileListAdapterDistanceMap adapter = new FileListAdapterDistanceMap(files, activity);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            try {
                                // The chosen file is first loaded onto the map and then offered to
                                // other apps. A failure in either step is caught below, printed
                                // and shown as a long toast.
                                DistanceMapPointFileLoader.loadCoordinates(Uri.fromFile(adapter.files.get(which)), activity);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // The URI from MapUtils.shareUri is set both as the intent data,
                                // typed application/csv, and as EXTRA_STREAM, where ACTION_SEND
                                // receivers look for attached content.
                                intent.setDataAndType(MapUtils.shareUri(activity, adapter.files.get(which)), "application/csv");
                                intent.putExtra(Intent.EXTRA_STREAM,MapUtils.shareUri(activity, adapter.files.get(which)));
                                // The receiving app reads the file through the content URI's grant
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // The chooser lets the user pick the receiving app each time
                                // instead of using a default handler.
                                activity.startActivity(Intent.createChooser(intent,"Choose one"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(activity.getApplicationContext(),
                                        activity.getString(R.string.error,
                                                e.getClass().getSimpleName() + "\n" + e.getMessage()),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }catch (Exception e){}

            }

        });
    }

    /**
     * Only the activity is stored here; the handlers look up its views when they run.
     */
    public DistanceMapButtonsListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }
}
