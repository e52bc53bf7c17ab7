/*
 * Stores latitude and longitude pairs as text in a SQLite table named points and caps the table at
 * 60 rows. insertPoint writes a row through PointDbHelper, then counts the rows and deletes the
 * one with the smallest _id when the count is over 60.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PointDatabase {
    public PointDbHelper helper;

    /**
     * Creates the points table on first open at version 1. onUpgrade is empty, so raising the
     * version leaves the existing table as it is.
     */
    public class PointDbHelper extends SQLiteOpenHelper {
        public PointDbHelper(Context context) {
            super(context, "db_points.sqlite", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE points (_id INTEGER PRIMARY KEY AUTOINCREMENT,latitude TEXT,longitude TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public PointDatabase(Context context) {
        this.helper = new PointDbHelper(context);
    }

    public long insertPoint(String lat, String lon) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("latitude", lat);
        values.put("longitude", lon);
        // insert returns the new row id, or -1 on failure. Trimming runs only after a successful
        // insert, and the id is returned either way.
        long id = db.insert("points", null, values);

        if (id > -1) {
            db = this.helper.getReadableDatabase();
            long count = DatabaseUtils.queryNumEntries(db, "points");
            db.close();

            // keep at most 60 points by dropping the oldest one
            if (count > 60) {
                // With 61 rows after an insert, the lowest _id is removed to leave 60;
                // AUTOINCREMENT makes that the oldest row. Only one row goes per call.
                db = this.helper.getReadableDatabase();
                Cursor cursor = db.rawQuery("SELECT * FROM points ORDER BY _id ASC LIMIT 1", null);

                db = this.helper.getWritableDatabase();
                try {
                    String[] args;

                    while (cursor.moveToNext()) {
                        args = new String[1];
                        args[0] = String.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
                        db.delete("points", "_id = ?", args);
                    }
                } catch (Exception e) {
                }
                cursor.close();
            }
        }

        return id;
    }
}
