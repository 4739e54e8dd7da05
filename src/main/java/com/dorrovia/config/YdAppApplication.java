/*
 * The context is stored in onCreate, so getAppContext returns null before then, for example in a
 * content provider's onCreate, which runs earlier. isMainProcess compares the current process's
 * name with the package name and first asks the platform directly. Code that must run once per app
 * can test isMainProcess to skip secondary processes.
 */
package com.dorrovia.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Application base: keeps the application context for code that has no context of its own.
 */
public class YdAppApplication extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    /**
     * True in the process named after the package; an unknown process name counts as the main one.
     */
    public boolean isMainProcess() {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            // API 28 and later give the name directly; older systems scan the running processes
            // for this pid.
            name = Application.getProcessName();
        }
        if (name == null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // The list can be null, and each call to getRunningAppProcesses asks the system again.
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(getPackageName());
    }
}
