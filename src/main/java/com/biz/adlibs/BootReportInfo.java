/*
 * Reads the device fields once when constructed, while toReportString stamps the current GMT+8
 * time on every call, so repeated calls differ.
 */
package com.biz.adlibs;

import android.content.Context;

/**
 * Activation/start report (type 19): the device fields alone.
 */
public class BootReportInfo extends DeviceInfo {
    public BootReportInfo(Context context) {
        readDevice(context);
    }

    public String toReportString() {
        return joinReport(19);
    }
}
