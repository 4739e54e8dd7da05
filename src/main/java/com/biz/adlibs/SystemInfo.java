package com.biz.adlibs;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * System facts for the stat reports.
 */
public class SystemInfo {
    public static int getApiLevel(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /** Screen width*height in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
