/*
 * Builds an ad request record from device, system and channel data gathered in the constructor,
 * then turns it into one "||"-delimited line with buildReport. The two constructors differ only in
 * how they fill source, adSlotId and adUnitId. Both fill inherited fields through DeviceHelper,
 * ChannelUtil and SystemInfo, and read channelId from the ChannelConfig singleton. Fields start as
 * "0", so any value a constructor or setter leaves alone still takes up its slot in the report.
 */
package com.biz.adlibs;

import android.content.Context;

public class AdRequestInfo extends DeviceInfo {

    public String channelId = "0";
    public String source = "";
    public String deviceModel = "0";
    public String osVersion = "0";
    public String channel2 = "0";
    public String extra = "";
    public int requestType = 0;
   public String adSlotId = "0";
    public String adUnitId = "0";
    public String imei = "0";

    /**
     * Stores adSlot as source and adType as adSlotId, and sets adUnitId to an empty string rather
     * than "0".
     */
    public AdRequestInfo(Context context, String adSlot, String adType, int type) {
        this.requestType = type;
        this.extra = "0";
        this.source = adSlot;
        this.adSlotId = adType;
        this.adUnitId = "";
        deviceId = DeviceHelper.getDeviceId(context);
        DeviceHelper.initDeviceState(context);
        DeviceHelper.initSystemState(context);
        remark = "0";
        imei = DeviceHelper.getImei(context);
        networkType = DeviceHelper.getNetworkType(context);
        channel = ChannelUtil.getChannel(context);
        apiLevel = String.valueOf(SystemInfo.getApiLevel(context));
        resolution = SystemInfo.getResolution(context);

        channelId = ChannelConfig.getInstance().getChannel();


    }

    /**
     * Fixes source at "0" and takes the slot and unit ids directly from the arguments.
     */
    public AdRequestInfo(Context context, int type, String slotId, String adUnitId) {

        this.requestType = type;
        this.extra = "0";
        this.source = "0";
        this.adSlotId = slotId;
        this.adUnitId = adUnitId;

        deviceId = DeviceHelper.getDeviceId(context);
        DeviceHelper.initDeviceState(context);
        DeviceHelper.initSystemState(context);
        remark = "0";
        imei = DeviceHelper.getImei(context);
        networkType = DeviceHelper.getNetworkType(context);
        channel = ChannelUtil.getChannel(context);
        apiLevel = String.valueOf(SystemInfo.getApiLevel(context));
        resolution = SystemInfo.getResolution(context);

        channelId = ChannelConfig.getInstance().getChannel();

    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets channel2, not the inherited channel that ChannelUtil.getChannel fills.
     */
    public void setChannel(String channel) {
        this.channel2 = channel;
    }


    /**
     * The report is positional: each value, including the literal 0 fillers, sits at a fixed index
     * after the "101" prefix. Inserting or reordering a field shifts every later position. The
     * timestamp is refreshed on every call, so two reports from one object carry different times.
     * The line ends with a trailing "||".
     */
    public String buildReport() {
        timestamp = formatTime("%Y-%m-%d %H:%M:%S");
        return "101||" + deviceId + "||" + remark + "||" + imei + "||"
                + timestamp + "||" + networkType + "||" + channel + "||" + apiLevel + "||" + resolution
                + "||" + channelId + "||" + deviceModel + "||" + osVersion
                + "||" + 0 + "||" + 0 + "||" + channel2 + "||"
                + sdkVersion + "||" + source + "||" + adSlotId
                + "||" + adUnitId + "||" + requestType + "||"
                + 0 + "||" + 0 + "||" + 0
                + "||" + extra + "||" + 0 + "||" + 0 + "||" + 0
                + "||";
    }

}
