package com.biz.adlibs;

import android.content.Context;

/**
 * Attribution report (type 45): the device fields and statusFlag, the utm query built from the attribution.
 */
public class CapabilityInfo extends DeviceInfo {
    public String statusFlag;

    public CapabilityInfo(Context context) {
        readDevice(context);
    }

    public String toReportString() {
        return joinReport(45, statusFlag);
    }
}
