/*
 * Lets the user build a list of coordinate points, either typed into a reusable latitude/longitude
 * dialog or taken from taps on a map, storing each through PointDatabase and putting it at the top
 * of the shown list. onCreate builds the dialog and listeners, then loads the saved rows into
 * points, which PointListAdapter shows and the calculate button passes on to
 * MapAddCoordinateActivity. onMapReady turns on location features when fine location is granted
 * and requests it with code 100 otherwise, and in every case it attaches a tap handler.
 * onRequestPermissionsResult asks for the map again on grant, so onMapReady runs a second time.
 * Wherever the list changes, the calculate button, delete-all icon and empty-list text are
 * switched together.
 */
package com.ralrovio.gpsareameasure;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.listeners.PointListDialogClickListener;
import app.db.PointDatabase;
import app.util.GpsLocationTracker;
import app.model.PlaceInfo;
import savedfiles.PointListAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;

public class PointListActivity extends AppCompatActivity implements OnMapReadyCallback {

    public PointDatabase database;
    /**
     * In-memory copy of the points table, newest first; after onCreate it is only changed in
     * place, followed by notifyDataSetChanged, and never reassigned.
     */
    public ArrayList<PlaceInfo> points;
    public PointListAdapter adapter;

    public ImageView deleteAllIcon;
    public TextView noCoordinateText;
    /**
     * The coordinate dialog is created once in onCreate and reused for every add, so its text
     * fields keep whatever was typed last time.
     */
    public AlertDialog dialog;
    public AlertDialog.Builder dialogBuilder;
    public RecyclerView recyclerView;
    public Button addButton, calculateButton;
    public Toolbar toolbar;

    public GoogleMap map;
    /**
     * Created in onMapReady only on the location-granted paths; otherwise it stays null.
     */
    public GpsLocationTracker locationTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addButton = (Button) findViewById(R.id.btn_add);


        // Dialog for entering a coordinate by hand
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated once; the same view and EditTexts serve every showing of the dialog.
        final  View customView = inflater.inflate(R.layout.dialog_select_coordinate, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.enter_coordinate));

        final TextView titleView = (TextView) customView.findViewById(R.id.tv_title);
        final EditText latitudeInput = (EditText) customView.findViewById(R.id.et_latitude);
        final EditText longitudeInput = (EditText) customView.findViewById(R.id.et_longitude);

        // Gives a live preview in tv_title of the coordinate being typed.
        latitudeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only edits made while this field has focus update the preview; with longitude
                // empty the preview shows the latitude alone, e.g. "12.5".
                if (latitudeInput.hasFocus()) {
                    try {
                        String latitude = latitudeInput.getText().toString().trim();
                        String longitude = longitudeInput.getText().toString().trim();

                        if (!longitude.equals("")) {
                            titleView.setText(latitude + "," + longitude);
                        } else {
                            titleView.setText(latitude);

                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        longitudeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the latitude watcher, except that a missing latitude shows as 0:
                // longitude "45" with latitude empty gives "0,45".
                if (longitudeInput.hasFocus()) {
                    try {
                        String latitude = latitudeInput.getText().toString().trim();
                        String longitude = longitudeInput.getText().toString().trim();

                        if (!latitude.equals("")) {
                            titleView.setText(latitude + "," + longitude);
                        } else {
                            titleView.setText("0" + "," + longitude);

                        }

                    } catch (Exception e) {
                    }
                }
            }
        });

        dialogBuilder.setView(customView);
        dialogBuilder.setNegativeButton(getString(R.string._cancel), null);
        // If latitude or longitude is empty after trimming, only a toast is shown and nothing is
        // saved; otherwise the pair is stored as strings with no numeric check.
        dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String latitude = latitudeInput.getText().toString().trim();
                String longitude = longitudeInput.getText().toString().trim();

                if (latitude.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter a latitude", Toast.LENGTH_LONG).show();
                    latitudeInput.requestFocus();
                } else if (longitude.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter a longitude", Toast.LENGTH_LONG).show();
                    longitudeInput.requestFocus();
                } else {
                    try {
                        // insertPoint returns the new row id, which becomes the item's title; an
                        // exception anywhere in this block is swallowed, so a failed insert simply
                        // adds nothing to the list.
                        long id = database.insertPoint(latitude, longitude);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Field mapping used everywhere in this class: title is the row id,
                        // description the latitude, note the longitude.
                        PlaceInfo place = new PlaceInfo();
                        place.description = latitude;
                        place.note = longitude;
                        place.title = String.valueOf(id);

                        // Inserting at index 0 keeps the newest-first order that the load query
                        // gives.
                        points.add(0, place);
                        adapter.notifyDataSetChanged();

                        calculateButton.setVisibility(View.VISIBLE);
                        deleteAllIcon.setVisibility(View.VISIBLE);
                        noCoordinateText.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }
        });

        dialog = dialogBuilder.create();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.show();


                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        noCoordinateText = (TextView) findViewById(R.id.tv_no_coordinate);
        deleteAllIcon = (ImageView) findViewById(R.id.img_delete_all);
        // Builds the delete-all confirmation; its Cancel button does nothing.
        deleteAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PointListActivity.this);
                dialogBuilder.setTitle(getString(R.string.delete_all));
                dialogBuilder.setMessage(getString(R.string.remove_body_all));
                dialogBuilder.setNegativeButton(getString(R.string._cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                dialogBuilder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // delete with a null where clause removes every row of points and returns
                        // how many were removed. result stays -1 only if delete throws, so
                        // deleting 0 rows still gives 0 > -1 and resets the screen to its empty
                        // state, while a failure leaves both the list and the screen unchanged.
                        SQLiteDatabase db = database.helper.getWritableDatabase();

                        int result = -1;
                        try {
                            result = db.delete("points", null, null);
                        } catch (Exception e) {
                        }
                        if (result > -1) {
                            points.clear();
                            adapter.notifyDataSetChanged();
                            calculateButton.setVisibility(View.GONE);
                            deleteAllIcon.setVisibility(View.GONE);
                            noCoordinateText.setVisibility(View.VISIBLE);
                        }
                    }
                });
                dialogBuilder.create().show();


            }
        });
        calculateButton = (Button) findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is passed as the Serializable extra POINT, because an ArrayList matches
                // putExtra's Serializable overload; the receiver gets the points in newest-first
                // order.
                Intent intent = new Intent(PointListActivity.this, MapAddCoordinateActivity.class);
                intent.putExtra("POINT",points);
                startActivity(intent);
            }
        });
        // The listeners above use database, points, adapter and calculateButton, which are only
        // assigned from here on; this works because those listeners run on later clicks, after
        // onCreate has returned.
        database = new PointDatabase(this);
        ArrayList<PlaceInfo> list = new ArrayList<>();
        // Rows are loaded newest first (_id descending). Points added later in this session go
        // first too.
        Cursor cursor = database.helper.getReadableDatabase().rawQuery("SELECT * FROM points ORDER BY _id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row becomes a PlaceInfo with the same title/description/note mapping as new
                // points, and all three values are read as strings.
                int idIndex = cursor.getColumnIndex("_id");
                int latitudeIndex = cursor.getColumnIndex("latitude");
                int longitudeIndex = cursor.getColumnIndex("longitude");
                String id = cursor.getString(idIndex);
                String latitude = cursor.getString(latitudeIndex);
                String longitude = cursor.getString(longitudeIndex);
                PlaceInfo place = new PlaceInfo();
                place.title = id;
                place.description = latitude;
                place.note = longitude;
                list.add(place);
            }
            cursor.close();
        }
        points = list;
        adapter = new PointListAdapter(this, points);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Empty table: the calculate button and delete-all icon are hidden and the empty text is
        // shown.
        if (points.size() < 1) {
            calculateButton.setVisibility(View.GONE);
            deleteAllIcon.setVisibility(View.GONE);
            noCoordinateText.setVisibility(View.VISIBLE);
        } else {
            calculateButton.setVisibility(View.VISIBLE);
            deleteAllIcon.setVisibility(View.VISIBLE);
            noCoordinateText.setVisibility(View.GONE);
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, by finishing the activity; every item returns
        // true, as consumed.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The runtime permission check applies from Android M (API 23) up; below that the else
        // branch repeats the granted setup without a check. The two setup blocks are copies, so
        // any change to one must be made in the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canAccessLocation = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            if (!canAccessLocation) {
                // True when the user has denied before: a rationale dialog is shown, and its
                // continue button goes to PointListDialogClickListener with the same permission
                // array and code 100. Otherwise the system prompt is shown directly, and it
                // reports back to onRequestPermissionsResult with code 100.
                boolean requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(PointListActivity.this,  Manifest.permission.ACCESS_FINE_LOCATION);
                if (requestPermission) {
                    String message = getResources().getString(R.string.request_location_body);
                    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(getString(R.string.request_permission));
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setNegativeButton(getResources().getString(R.string._cancel), null);
                    dialogBuilder.setPositiveButton(getResources().getString(R.string._continue), new PointListDialogClickListener(this, this, permissions, 100));
                    dialogBuilder.create().show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            100);
                }
            } else {
                // setMyLocationEnabled needs the fine location grant just checked; the UiSettings
                // calls after it all run before the camera is moved.
                map.setMyLocationEnabled(true);
                com.google.android.gms.maps.UiSettings uiSettings = map.getUiSettings();
                try {
                    uiSettings.a.B1(true);
                } catch (RemoteException e) {
                    // onMapReady declares no checked exceptions, so the RemoteException is rethrown
                    // wrapped. A failure ends the callback here.
                    throw new RuntimeRemoteException(e);
                }
                map.getUiSettings().c(true);
                map.getUiSettings().b(true);
                uiSettings = map.getUiSettings();
                try {
                    uiSettings.a.C2(true);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                // Created only on this path; when its canGetLocation flag is false the camera
                // stays where the map placed it.
                locationTracker = new GpsLocationTracker(this);
                if (locationTracker.canGetLocation) {
                    double longitude = locationTracker.getLongitude();
                    double latitude = locationTracker.getLatitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    // moveCamera centres on the current fix at once, then animateCamera zooms to
                    // level 14 around that centre.
                    map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    map.animateCamera(CameraUpdateFactory.zoomTo(14));

                }
            }
        } else {
            map.setMyLocationEnabled(true);
            com.google.android.gms.maps.UiSettings uiSettings = map.getUiSettings();
            try {
                uiSettings.a.B1(true);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            map.getUiSettings().c(true);
            map.getUiSettings().b(true);
            uiSettings = map.getUiSettings();
            try {
                uiSettings.a.C2(true);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            locationTracker = new GpsLocationTracker(this);
            if (locationTracker.canGetLocation) {
                double longitude = locationTracker.getLongitude();
                double latitude = locationTracker.getLatitude();
                LatLng latLng = new LatLng(latitude, longitude);
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                map.animateCamera(CameraUpdateFactory.zoomTo(14));
            }
        }
        // The tap handler is attached whatever the permission result, so taps add points even
        // without location access; setOnMapClickListener replaces any earlier handler, so a second
        // onMapReady does not add a duplicate.
        if (map != null) {
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {

                    if (point != null) {
                        try {
                            // Coordinates are stored as their double text, e.g. 12.5 becomes
                            // "12.5"; an open coordinate dialog is closed, because a point was
                            // just added another way.
                            long id = database.insertPoint(point.latitude + "", point.longitude + "");
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            PlaceInfo place = new PlaceInfo();
                            place.description = point.latitude + "";
                            place.note = point.longitude + "";
                            place.title = String.valueOf(id);

                            // Same insert-at-top and view toggling as the dialog's OK handler, and
                            // any throw here is swallowed too.
                            points.add(0, place);
                            adapter.notifyDataSetChanged();

                            calculateButton.setVisibility(View.VISIBLE);
                            deleteAllIcon.setVisibility(View.VISIBLE);
                            noCoordinateText.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 100, which both requests in onMapReady use; other codes are
        // ignored.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    boolean locationDenied = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);

                    // Re-checks the grant, then asks for the map again so that onMapReady runs
                    // once more and takes the granted branch.
                    if (!locationDenied) {
                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(com.ralrovio.gpsareameasure.R.id.map);
                        mapFragment.getMapAsync(this);
                    }
                } else {
                    // Denied or cancelled (empty results): only a toast is shown; the map stays
                    // without location features, though map taps still add points.
                    Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
