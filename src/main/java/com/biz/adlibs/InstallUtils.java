/*
 * Groups static helpers for tracking the first-install time in preferences and for launching store
 * pages and share sheets. recordFirstInstall should run before migrateInstallTime and
 * isInstalledOverDays, since both read the stored first_install_millis value. The store helpers
 * route every launch through startActivityWithUri, which turns any launch failure into a false
 * return.
 */
package com.biz.adlibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ShareCompat;

import com.workout.base.BaseModulePreferenceStorage;

public class InstallUtils {
    public static void recordFirstInstall() {
        SharedPreferences prefs = AppPreferences.getPreferences();
        // The -1 default marks an absent value, so the timestamp is written only once and later
        // calls keep it.
        if (prefs.getLong("first_install_millis", -1L) < 0) {
            prefs.edit().putLong("first_install_millis", System.currentTimeMillis()).apply();
        }
    }

    public static void migrateInstallTime() {
        long installMillis = AppPreferences.getPreferences().getLong("first_install_millis", -1L);
        SharedPreferences baseSp = BaseModulePreferenceStorage.getBaseSp();
        long oldMillis = baseSp.getLong("app_first_install_millis", -1L);
        // The base module value is filled only when absent; if no first install was recorded this
        // copies -1, which a later call will see as still absent.
        if (oldMillis < 0) {
            baseSp.edit().putLong("app_first_install_millis", installMillis).apply();
        }
    }

    public static boolean isInstalledOverDays(int days) {
        SharedPreferences prefs = AppPreferences.getPreferences();
        long currentMillis = System.currentTimeMillis();
        // Defaulting to now makes the elapsed time 0 when nothing was recorded, so the result is
        // false. Example: days = 3 gives 259,200,000 ms, and the long literal keeps the product
        // from overflowing int.
        long installMillis = prefs.getLong("first_install_millis", currentMillis);

        if ((currentMillis - installMillis) > days * 86400000L) return true;
        return false;
    }

    /**
     * @return true if the activity was started
     */
    public static boolean startActivityWithUri(Context context, String action, String uri, String packageName) {
        boolean ret = false;
        try {
            Intent intent = new Intent(action, Uri.parse(uri));
            if (!TextUtils.isEmpty(packageName)) intent.setPackage(packageName);
            // Android requires a new-task flag when an activity is started from a context that is
            // not an Activity.
            if (!Activity.class.isInstance(context)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean openStore(Context context, String playUri, String marketUri) {
        // Firstly, open google play
        boolean opened = false;
        if (!TextUtils.isEmpty(playUri)) {
            // Order of attempts: the play URI restricted to the store package, then the same URI
            // to any handler, then marketUri; if both URIs are empty the result is false.
            opened = startActivityWithUri(context, Intent.ACTION_VIEW, playUri, "com.android.vending");
            // fall back to any app that handles the uri
            if (!opened) {
                opened = startActivityWithUri(context, Intent.ACTION_VIEW, playUri, null);
            }
        }

        if (!opened && !TextUtils.isEmpty(marketUri)) {
            // Secondly, open the fallback uri
            opened = startActivityWithUri(context, Intent.ACTION_VIEW, marketUri, null);
        }

        return opened;
    }

    public static void shareText(Activity activity, String text) {
        // Produces text shaped like "<text>: <store url>?id=<package name>" for a plain-text
        // chooser.
        String link = String.format("%s: https://play.google.com/store/apps/details?id=%s",
                text,
                activity.getPackageName());
        ShareCompat.IntentBuilder intent = ShareCompat.IntentBuilder.from(activity);
        intent.setType("text/plain");
        intent.setText(link);
        intent.startChooser();
    }
}
