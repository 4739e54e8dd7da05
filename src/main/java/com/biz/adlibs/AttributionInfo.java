/*
 * Device fields are read on construction, but utmQuery stays null until set, and the report then
 * holds the text "null" in its place.
 */
package com.biz.adlibs;

import android.content.Context;

/**
 * Attribution report (type 45): the device fields and the utm query built from the attribution.
 */
public class AttributionInfo extends DeviceInfo {
    public String utmQuery;

    public AttributionInfo(Context context) {
        readDevice(context);
    }

    public String toReportString() {
        return joinReport(45, utmQuery);
    }
}
