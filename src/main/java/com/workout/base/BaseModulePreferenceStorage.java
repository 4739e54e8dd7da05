/*
 * Opens the file anew through YdAppApplication's stored context on each call, so it fails before
 * that application's onCreate has run.
 */
package com.workout.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrovia.config.YdAppApplication;

public class BaseModulePreferenceStorage {
    /**
     * The "base_sp" preferences shared by the base module.
     */
    public static SharedPreferences getBaseSp() {
        return YdAppApplication.getAppContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
    }
}
