/*
 * isEmpty treats null and an empty collection alike, and log writes debug lines under the fixed
 * WheelView tag.
 */
package com.biz.adlibs;

import android.util.Log;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static void log(String msg) {
        Log.d("WheelView", msg);
    }
}
