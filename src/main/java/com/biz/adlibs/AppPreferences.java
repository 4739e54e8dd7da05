/*
 * Opens the private app_preferences file through the context YdAppApplication stores, so it works
 * only after that application's onCreate has run.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrovia.config.YdAppApplication;

/**
 * The app's plain SharedPreferences (install time, open and rate counters).
 */
public class AppPreferences {
    public static SharedPreferences getPreferences() {
        return YdAppApplication.getAppContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }
}
