/*
 * Checks that PointDatabase caps the points table at sixty rows by evicting the oldest. Sixty-two
 * inserts with latitudes 1 to 62 must leave 60 rows. The row with the lowest _id must then hold
 * latitude 3, because the rows for 1 and 2 were dropped.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointDatabaseTest {

    @Test
    public void keepsAtMostSixtyPointsDroppingTheOldest() {
        PointDatabase db = new PointDatabase(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 62; i++) {
            db.insertPoint(String.valueOf(i), "-" + i);
        }
        SQLiteDatabase read = db.helper.getReadableDatabase();
        assertEquals(60, DatabaseUtils.queryNumEntries(read, "points"));
        Cursor oldest = read.rawQuery("SELECT latitude FROM points ORDER BY _id ASC LIMIT 1", null);
        oldest.moveToFirst();
        assertEquals("3", oldest.getString(0));
        oldest.close();
    }
}
