/*
 * Lets the user choose how the map is drawn: hybrid, normal, satellite or terrain. The current
 * choice is stored under the "TYPE_MAP3" key in SharedPreferences, and the chosen GoogleMap
 * constant is handed back to the calling activity in an "DATA" int extra. onCreate reads the
 * stored type, highlights the matching row and radio, then attaches eight click listeners, one per
 * row and one per radio. Each listener restyles all four options, writes and commits the new type,
 * sets an RESULT_OK result and finishes. The back key and the toolbar up arrow also return mapType
 * with RESULT_OK, but they write nothing to preferences.
 */
package com.ralrovio.gpsareameasure;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

/**
 * Screen where one of four map types is picked. The field mapType, set in onCreate and changed by
 * the click listeners, is the only value the other exits read, so every path that finishes this
 * activity reports the same int.
 */
public class SettingsTypeMapActivity extends AppCompatActivity {
    /**
     * View references filled in by onCreate from the inflated layout. They stay null until then,
     * so they are only touched from onCreate and from listeners attached after the lookups.
     */
    public ImageView hybridIcon, terrainIcon, normalIcon, satelliteIcon;
    public TextView hybridLabel, terrainLabel, normalLabel, satelliteLabel;
    /**
     * Each radio mirrors one row. The code sets all four checked states itself and does not rely
     * on any grouping in the layout, so after each styling block exactly one of them is checked.
     */
    public RadioButton hybridRadio, normalRadio, satelliteRadio, terrainRadio;
    public LinearLayout hybridLayout, normalLayout, satelliteLayout, terrainLayout;
    public Toolbar toolbar;
    /**
     * Holds the map type being shown and returned. The hybrid constant is the default: onCreate
     * passes it to getInt as the fallback, so a fresh install with nothing stored starts on hybrid
     * and returns hybrid if the user backs out without choosing.
     */
    public int mapType=GoogleMap.MAP_TYPE_HYBRID;
    /**
     * The preference store and one editor built from it in onCreate. The listeners reuse this
     * editor, so onCreate must run before any click can reach them.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Hardware back returns the current mapType as a successful result. When nothing was tapped,
     * that is the value loaded in onCreate, so the caller always gets an extra and never needs a
     * fallback for a cancelled result.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("DATA", mapType);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Builds the screen from saved state: it inflates the layout, looks up the views, loads the
     * stored map type, paints the matching option as selected and wires the click handlers that
     * save a new choice and close the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.activity_settings_type_map);
        // Set up the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next step, and installing it is also what routes the up arrow to
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);

        // Show the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These resource IDs are matched exactly as they are spelled in the layout, so renaming
        // one side without the other makes the lookup return null and the first setBackground call
        // throw.
        hybridLayout = (LinearLayout) findViewById(R.id.ll_hydrid);
        terrainLayout = (LinearLayout) findViewById(R.id.ll_terrain);
        normalLayout = (LinearLayout) findViewById(R.id.ll_normal);
        satelliteLayout = (LinearLayout) findViewById(R.id.ll_satallite);

        hybridIcon = (ImageView) findViewById(R.id.img_hydrid);
        terrainIcon = (ImageView) findViewById(R.id.img_terrain);
        normalIcon = (ImageView) findViewById(R.id.img_normal);
        satelliteIcon = (ImageView) findViewById(R.id.img_satallite);

        hybridLabel = (TextView) findViewById(R.id.tv_hydrid);
        terrainLabel = (TextView) findViewById(R.id.tv_terrain);
        normalLabel = (TextView) findViewById(R.id.tv_normal);
        satelliteLabel = (TextView) findViewById(R.id.tv_satallite);

        // Radio lookups. These views get their own click listeners further down, separate from the
        // row listeners.
        hybridRadio=(RadioButton) findViewById(R.id.rad_hybrid);
        normalRadio=(RadioButton) findViewById(R.id.rad_normal);
        satelliteRadio=(RadioButton) findViewById(R.id.rad_satellite);
        terrainRadio=(RadioButton) findViewById(R.id.rad_terrain);
        // The map type lives in the private "RATE_AREA_DISTANCE" file. Any other screen that wants
        // this choice must read the same file and the same "TYPE_MAP3" key.
        prefs = getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE);
        // One editor is created here and shared by every listener. Each listener commits right
        // after putInt, so no edit is left pending when the activity finishes.
        prefsEditor = prefs.edit();
        // Example: with nothing stored, getInt returns the hybrid default (4) and the first branch
        // runs. A stored 2 (MAP_TYPE_SATELLITE) selects the satellite branch instead. A stored
        // value that matches none of the four constants, such as 0 (MAP_TYPE_NONE), skips every
        // branch, so the views keep their layout defaults while mapType still holds that value.
        mapType = prefs.getInt("TYPE_MAP3",mapType);

        // Selection styling used throughout: the chosen row gets the rec_btn_selected background
        // with a white icon tint and white text. The other three get rec_btn with black_color tint
        // and text. Each branch sets all four rows, so no option keeps a stale highlight.
        if(mapType==GoogleMap.MAP_TYPE_HYBRID) {
            hybridLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            hybridIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            terrainLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            terrainIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            normalIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            satelliteIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            hybridRadio.setChecked(true);
            normalRadio.setChecked(false);
            terrainRadio.setChecked(false);
            satelliteRadio.setChecked(false);
        }else if(mapType==GoogleMap.MAP_TYPE_NORMAL) {
            normalLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            normalIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            hybridLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            hybridIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            terrainIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            satelliteIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            hybridRadio.setChecked(false);
            normalRadio.setChecked(true);
            terrainRadio.setChecked(false);
            satelliteRadio.setChecked(false);
        }
        else if(mapType==GoogleMap.MAP_TYPE_SATELLITE) {
            satelliteLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            satelliteIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            hybridLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            hybridIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            terrainIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            normalIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            hybridRadio.setChecked(false);
            normalRadio.setChecked(false);
            terrainRadio.setChecked(false);
            satelliteRadio.setChecked(true);
        }else if(mapType==GoogleMap.MAP_TYPE_TERRAIN) {
            terrainLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            terrainIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            hybridLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            hybridIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            normalIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn));
            satelliteIcon.setColorFilter(ContextCompat.getColor(this, R.color.black_color));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            hybridRadio.setChecked(false);
            normalRadio.setChecked(false);
            terrainRadio.setChecked(true);
            satelliteRadio.setChecked(false);
        }
        // Tapping the hybrid row commits the choice at once: it restyles, saves, returns the
        // result and closes, with no separate confirm step. The later listeners follow the same
        // order with only the constant and the highlighted row changed.
        hybridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                // mapType is updated before the Intent is built, so the extra carries the new
                // value and not the one loaded in onCreate.
                mapType=GoogleMap.MAP_TYPE_HYBRID;

                // commit writes to storage synchronously before finish, so the next onCreate of
                // this screen reads the new value. Its boolean result is not checked.
                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_HYBRID);
                prefsEditor.commit();
                hybridRadio.setChecked(true);
                normalRadio.setChecked(false);
                terrainRadio.setChecked(false);
                satelliteRadio.setChecked(false);
                // The result goes back through setResult and not through preferences alone, so a
                // caller that started this screen for a result can apply the new type at once from
                // the "DATA" extra.
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();

            }
        });
        // Terrain row: the same restyle, save, return and finish sequence, using MAP_TYPE_TERRAIN.
        terrainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                mapType=GoogleMap.MAP_TYPE_TERRAIN;
                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_TERRAIN);
                prefsEditor.commit();
                hybridRadio.setChecked(false);
                normalRadio.setChecked(false);
                terrainRadio.setChecked(true);
                satelliteRadio.setChecked(false);
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // Normal row: the same sequence, using MAP_TYPE_NORMAL.
        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                mapType=GoogleMap.MAP_TYPE_NORMAL;
                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_NORMAL);
                prefsEditor.commit();
                hybridRadio.setChecked(false);
                normalRadio.setChecked(true);
                terrainRadio.setChecked(false);
                satelliteRadio.setChecked(false);
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // Satellite row: the same sequence, using MAP_TYPE_SATELLITE. Here the unselected rows are
        // reset in the order normal, hybrid, terrain, which has no effect on the result.
        satelliteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                mapType=GoogleMap.MAP_TYPE_SATELLITE;
                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_SATELLITE);
                prefsEditor.commit();
                hybridRadio.setChecked(false);
                normalRadio.setChecked(false);
                terrainRadio.setChecked(false);
                satelliteRadio.setChecked(true);
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // A click on the radio itself lands on the radio's own listener, so each radio repeats its
        // row's full sequence. A tap anywhere on an option then gives the same saved value and
        // result. Any change to one row handler has to be copied to its radio handler to keep the
        // two paths in step.
        hybridRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                mapType=GoogleMap.MAP_TYPE_HYBRID;

                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_HYBRID);
                prefsEditor.commit();
                hybridRadio.setChecked(true);
                normalRadio.setChecked(false);
                terrainRadio.setChecked(false);
                satelliteRadio.setChecked(false);
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();

            }
        });
        // Normal radio: the same steps as the normal row listener.
        normalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                mapType=GoogleMap.MAP_TYPE_NORMAL;
                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_NORMAL);
                prefsEditor.commit();
                hybridRadio.setChecked(false);
                normalRadio.setChecked(true);
                terrainRadio.setChecked(false);
                satelliteRadio.setChecked(false);
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // Satellite radio: the same steps as the satellite row listener.
        satelliteRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                mapType=GoogleMap.MAP_TYPE_SATELLITE;
                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_SATELLITE);
                prefsEditor.commit();
                hybridRadio.setChecked(false);
                normalRadio.setChecked(false);
                terrainRadio.setChecked(false);
                satelliteRadio.setChecked(true);
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // Terrain radio: the same steps as the terrain row listener, and the last of the eight
        // handlers.
        terrainRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terrainLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn_selected));
                terrainIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));
                terrainLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.white));

                hybridLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                hybridIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                hybridLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                normalLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                normalIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                normalLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));

                satelliteLayout.setBackground(ContextCompat.getDrawable(SettingsTypeMapActivity.this, R.drawable.rec_btn));
                satelliteIcon.setColorFilter(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                satelliteLabel.setTextColor(ContextCompat.getColor(SettingsTypeMapActivity.this, R.color.black_color));
                mapType=GoogleMap.MAP_TYPE_TERRAIN;
                prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_TERRAIN);
                prefsEditor.commit();
                hybridRadio.setChecked(false);
                normalRadio.setChecked(false);
                terrainRadio.setChecked(true);
                satelliteRadio.setChecked(false);
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }
    /**
     * Toolbar items. The up arrow ends the screen the same way as the back key, returning mapType
     * with RESULT_OK and leaving preferences unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the ID the framework gives the up arrow enabled in onCreate by
            // setDisplayHomeAsUpEnabled.
            case android.R.id.home:
                // Handle the back button being pressed
                Intent i = new Intent();
                i.putExtra("DATA", mapType);
                setResult(RESULT_OK, i);
                finish();
                return true;
            // Any other item is reported as handled by returning true, without further action.
            default:
                return true;
        }
    }
}
