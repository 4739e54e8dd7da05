/*
 * Caches the country and version code in static fields and fills each on first request, while the
 * other getters query the system on every call. The init methods can be called directly to read
 * the cached values again, for example after a SIM or locale change. The fields are not
 * synchronized, so two first calls on different threads may each do the lookup.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Device and app facts for the stat reports and headers. Each value that cannot be read is "0".
 */
public class DeviceHelper {
    /**
     * Null until first read.
     */
    private static String country;
    /**
     * -1 marks "not read yet", while 0 means the package lookup failed.
     */
    private static int version = -1;

    /** Reads the country again: the SIM's, else the locale's, upper case. */
    public static void initDeviceState(Context context) {
        String iso = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, such as a missing telephony service returning null, leaves iso null,
            // and the locale is used instead.
            iso = telephonyManager.getSimCountryIso();
        } catch (Exception ignored) {
        }
        // Locale.US keeps the upper-casing free of locale rules such as the Turkish dotted i. For
        // example, a SIM iso of "de" becomes "DE".
        country = (TextUtils.isEmpty(iso) ? Locale.getDefault().getCountry() : iso).toUpperCase(Locale.US);
    }

    /** Reads the app's version code again. */
    public static void initSystemState(Context context) {
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = 0;
        }
    }

    public static String getCountry(Context context) {
        if (country == null) {
            initDeviceState(context);
        }
        return country;
    }

    public static int getVersion(Context context) {
        // A failed lookup stores 0, which is not below zero, so it is not retried on later calls.
        if (version < 0) {
            initSystemState(context);
        }
        return version;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /** Needs READ_PHONE_STATE, which newer systems never grant to apps. */
    public static String getImei(Context context) {
        try {
            // Without the permission the call throws SecurityException, and the catch turns that
            // into "0".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return TextUtils.isEmpty(imei) ? "0" : imei;
        } catch (Exception e) {
            return "0";
        }
    }

    /** "wifi", "mobile" ... or "none" without a connection. */
    public static String getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that is present but not connected also gives "none". Only an exception,
            // such as a missing ConnectivityManager, gives "0".
            return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "0";
        }
    }
}
