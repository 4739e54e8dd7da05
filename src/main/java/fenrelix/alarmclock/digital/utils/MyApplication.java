/*
 * Performs app start-up: initializes remote config and seeds two keys only when they are absent.
 * It keeps the application context in a static for getAppString. In the main process only, it
 * records install time, opens the workout database and starts attribution tracking.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.Context;

import com.biz.adlibs.InstallUtils;
import com.biz.adlibs.AttributionTracker;
import com.biz.adlibs.RemoteConfig;
import com.biz.adlibs.WorkoutDatabase;
import com.dorrovia.config.YdAppApplication;

public class MyApplication extends YdAppApplication {
    public static Context appContext;
    public static String getAppString(int resID) {
        // appContext is null until onCreate runs, so calling this earlier throws.
        return appContext.getString(resID);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfig.getInstance(this).init();
        // Defaults are written only when a key is unset, so existing values are kept.
        if (RemoteConfig.getValue("GIVE_TIME") == null) {
            RemoteConfig.setValue("GIVE_TIME", false);
        }
        if (RemoteConfig.getValue("SENSOR_STRONG") == null) {
            RemoteConfig.setValue("SENSOR_STRONG", 0);
        }
        appContext = getApplicationContext();
        // Other processes of the app skip the install, database and tracker setup.
        if (isMainProcess()) {
            InstallUtils.recordFirstInstall();
            InstallUtils.migrateInstallTime();

            WorkoutDatabase.open(this);
            AttributionTracker.initTracker();
        }
    }


}
