/*
 * Checks what MyApplication.onCreate leaves in the shared stores: default RemoteConfig values, a
 * first-install time in two preference stores, and a workout_db database containing a
 * weight_record table. A second onCreate on the same context must keep the values already stored.
 */
package fenrelix.alarmclock.digital;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.biz.adlibs.AppPreferences;
import com.biz.adlibs.InstallUtils;
import com.biz.adlibs.RemoteConfig;
import com.workout.base.BaseModulePreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenrelix.alarmclock.digital.utils.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: Robolectric creates MyApplication from the manifest and runs its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startSeedsStoreRecordsInstallAndOpensDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The seeded defaults are GIVE_TIME false and SENSOR_STRONG 0.
        assertEquals(Boolean.FALSE, RemoteConfig.getValue("GIVE_TIME"));
        assertEquals(Integer.valueOf(0), RemoteConfig.getValue("SENSOR_STRONG"));
        // -1 is the missing-value default, so a positive value proves that a time was written.
        // Both stores must hold the same millis, and a fresh install is not yet over one day old.
        long installed = AppPreferences.getPreferences().getLong("first_install_millis", -1L);
        assertTrue(installed > 0);
        assertEquals(installed, BaseModulePreferenceStorage.getBaseSp().getLong("app_first_install_millis", -1L));
        assertFalse(InstallUtils.isInstalledOverDays(1));
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE; the table is checked by name in sqlite_master.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("workout_db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"weight_record"})) {
            assertTrue(c.moveToFirst());
        }
        db.close();
    }

    @Test
    public void storedValuesSurviveARestartAndAreNotReseeded() {
        RemoteConfig.setValue("GIVE_TIME", true);
        RemoteConfig.setValue("SENSOR_STRONG", 60);
        // attachBaseContext is protected, so an anonymous subclass calls it from an instance
        // initializer, and onCreate then runs a second time on the test application's base
        // context.
        new MyApplication() {
            { attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext()); }
        }.onCreate();
        assertEquals(Boolean.TRUE, RemoteConfig.getValue("GIVE_TIME"));
        assertEquals(Integer.valueOf(60), RemoteConfig.getValue("SENSOR_STRONG"));
    }
}
