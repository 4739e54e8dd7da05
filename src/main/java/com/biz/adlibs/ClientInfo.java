/*
 * Reads the device fields once at construction and keeps the message final, so each toReportString
 * call re-stamps the time and appends the message last.
 */
package com.biz.adlibs;

import android.content.Context;

/**
 * Log report (type 41): the device fields and a message.
 */
public class ClientInfo extends DeviceInfo {
    private final String message;

    public ClientInfo(Context context, String message) {
        readDevice(context);
        this.message = message;
    }

    public String toReportString() {
        return joinReport(41, message);
    }
}
