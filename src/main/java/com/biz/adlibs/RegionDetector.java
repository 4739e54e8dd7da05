/*
 * Infers whether the user belongs to one of two regions, mainly from SIM data. Each check reads
 * the SIM operator code prefix first, then the two-letter SIM country ISO. It caches the first
 * answer it gets in a static Boolean. When neither SIM value is available nothing is cached, so
 * later calls try the SIM again; isChinaUser then also consults stored settings, the locale and
 * the time zone.
 */
package com.biz.adlibs;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorrovia.config.YdAppApplication;

import java.util.Locale;
import java.util.TimeZone;

public class RegionDetector {

    private static Boolean singaporeCache = null;
    private static Boolean chinaCache = null;

    public static boolean isSingaporeUser() {
        if (singaporeCache != null) {
            // Every call served from a cached true logs the event again.
            if (singaporeCache) {
                LogStub.logEvent("snow", "This is SG user");
            }
            return singaporeCache;
        }

        Context appContext = YdAppApplication.getAppContext();

        if (appContext != null) {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                String mccmnc = telephonyManager.getSimOperator();

                if (!TextUtils.isEmpty(mccmnc)) {
                    singaporeCache = mccmnc.startsWith("525");
                    return singaporeCache;
                }

                String iso = telephonyManager.getSimCountryIso();

                if (!TextUtils.isEmpty(iso) && iso.length() == 2) {
                    singaporeCache = "sg".equals(iso);
                    return singaporeCache;
                }
            }
        }

        return false;
    }

    public static boolean isChinaUser() {
        // Debug mode forces false before the cache is consulted.
        if (LogStub.isDebugEnabled())return false;

        if (chinaCache != null) {
            return chinaCache;
        }

        Context appContext = YdAppApplication.getAppContext();

        if (appContext != null) {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                String mccmnc = telephonyManager.getSimOperator();

                if (!TextUtils.isEmpty(mccmnc)) {
                    chinaCache = mccmnc.startsWith("460");
                    return chinaCache;
                }

                String iso = telephonyManager.getSimCountryIso();

                if (!TextUtils.isEmpty(iso) && iso.length() == 2) {
                    chinaCache = "cn".equals(iso);
                    return chinaCache;
                }
            }
        }

        /* Cannot get SIM card, guess the location */
        boolean isInRegionByBootstrap = AppPrefs.getInstance().isInRegion();

        if (isInRegionByBootstrap) {
            return true;
        }

        // Fall back to the locale country and the time zone name
        String country = Locale.getDefault().getCountry().toLowerCase();
        if (!TextUtils.isEmpty(country) && "cn".equals(country)) {
            String timeZone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            if (timeZone != null && timeZone.toUpperCase().contains("CHINA")) return true;
        }

        return false;
    }
}
