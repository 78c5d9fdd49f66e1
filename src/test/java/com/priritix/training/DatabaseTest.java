/*
 * Checks the app's SQLite database as copied into place by DataBaseHelper. One test saves a
 * competitions reply in the server's JSON shape and reads it back, in full and filtered to
 * available ones. The other shows that starting the splash screen with a lower stored AppV brings
 * an existing database's tables up to date and stores the new version.
 */
package com.priritix.training;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.db.DataBaseHelper;
import com.priritix.training.model.Competition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void competitionListReplyIsSavedAndReadBackFromTheBundledDatabase() throws Exception {
        // The database file must be in place before DataBaseFunctions opens it at DB_PATH.
        assertTrue(new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase(1));
        DataBaseFunctions df = new DataBaseFunctions();
        // The reply lists SSC CGL second but with sort_order 1, and Bank PO with available 1 while
        // SSC CGL has 0.
        assertTrue(df.saveComptionListDataIntoDB("{\"competitions\":[" +
                "{\"competition_id\":7,\"name\":\"Bank PO\",\"available\":1,\"image\":\"\",\"sort_order\":2}," +
                "{\"competition_id\":3,\"name\":\"SSC CGL\",\"available\":0,\"image\":\"\",\"sort_order\":1}]}"));

        ArrayList<Competition> all = df.getCompetitionData(false);
        assertEquals(2, all.size());
        // Read back in sort_order, SSC CGL (order 1) comes before Bank PO (order 2).
        assertEquals("SSC CGL", all.get(0).getName());
        ArrayList<Competition> enabled = df.getCompetitionData(true);
        // With true, only rows with available 1 remain, so only competition 7 is left.
        assertEquals(1, enabled.size());
        assertEquals(7, enabled.get(0).getCompetition_id());
    }

    @Test
    public void anUpdatedAppBringsTheKeptDatabaseUpToDateOnStart() throws Exception {
        assertTrue(new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase(59));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DataBaseFunctions.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE SectionQuestions");   // as version 58 left it
        db.close();
        // A stored AppV of 58, one below the 59 used above, makes the splash start treat the kept
        // database as older.
        AppTesting.prefs().edit().putInt("AppV", 58).commit();
        // The gate flag is stored so the splash start runs without stopping at the pass code
        // prompt.
        AppTesting.passGate();
        Robolectric.buildActivity(SplashActivity.class).setup();
        db = SQLiteDatabase.openDatabase(DataBaseFunctions.DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        // Exactly one sqlite_master entry with that name means the dropped table was created
        // again.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'SectionQuestions'"));
        db.close();
        assertEquals(59, AppTesting.prefs().getInt("AppV", 0));
    }
}
