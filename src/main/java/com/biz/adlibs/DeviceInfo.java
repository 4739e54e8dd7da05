/*
 * Subclasses call readDevice in their constructors and joinReport in toReportString, producing one
 * flat "||"-separated line whose first field is the report type. The "0" defaults mean a report
 * built before readDevice still has every slot filled.
 */
package com.biz.adlibs;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device fields shared by the stat reports, which are stamped in GMT+8. Fields that are never set stay "0".
 */
public class DeviceInfo {
    public String deviceId = "0";
    public String remark = "0";
    public String networkType = "0";
    public String channel = "0";
    public String apiLevel = "0";
    public String resolution = "0";
    public String timestamp = "0";
    public String sdkVersion = "0";
    public String country = "0";
    public String version = "0";

    /** Now in GMT+8 as "yyyy-MM-dd HH:mm:ss". */
    public static String currentGmt8Time() {
        return formatTime("%Y-%m-%d %H:%M:%S");
    }

    /** Now in GMT+8; the format takes strftime's %Y %m %d %H %M %S and no letters besides. */
    protected static String formatTime(String format) {
        // Each strftime token is swapped for its SimpleDateFormat pattern. For example, "%Y-%m-%d
        // %H:%M" becomes "yyyy-MM-dd HH:mm", where upper MM is the month and lower mm is minutes.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format.replace("%Y", "yyyy").replace("%m", "MM")
                .replace("%d", "dd").replace("%H", "HH").replace("%M", "mm").replace("%S", "ss"), Locale.US);
        // Fixed to GMT+8, so a report's time does not depend on the device's zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // A new SimpleDateFormat is made per call because one instance must not be shared across
        // threads.
        return dateFormat.format(new Date());
    }

    /** Fills the device fields for a report. */
    protected void readDevice(Context context) {
        deviceId = DeviceHelper.getDeviceId(context);
        networkType = DeviceHelper.getNetworkType(context);
        channel = ChannelUtil.getChannel(context);
        apiLevel = String.valueOf(SystemInfo.getApiLevel(context));
        resolution = SystemInfo.getResolution(context);
        country = DeviceHelper.getCountry(context);
        version = String.valueOf(DeviceHelper.getVersion(context));
    }

    /**
     * The type, the device fields and then the values, each followed by "||" as in AdRequestInfo's report;
     * the timestamp is taken now.
     */
    protected String joinReport(int type, String... values) {
        // Overwrites the timestamp field, so afterwards it matches the last report built.
        timestamp = currentGmt8Time();
        StringBuilder builder = new StringBuilder().append(type).append("||");
        // This order is the report's layout; moving an entry shifts every later field.
        for (String field : new String[]{deviceId, timestamp, networkType, channel, apiLevel, resolution, country, version}) {
            builder.append(field).append("||");
        }
        // Every value, the last included, gets a trailing "||". For example, joinReport(19) gives
        // "19||id||time||net||channel||api||res||country||version||".
        for (String value : values) {
            builder.append(value).append("||");
        }
        return builder.toString();
    }
}
