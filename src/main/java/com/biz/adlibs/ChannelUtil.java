/*
 * Finds the app's channel id from a marker entry inside its own APK and caches it in a static
 * field. getChannel reads the APK only while the cache is empty, and readChannelFromApk scans the
 * zip entries, falling back to "200".
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    /** 渠道号缓存 */
    private static String channel;

    @SuppressWarnings("rawtypes")
    public static String readChannelFromApk(Context context) {
        String channel = "";
        // A null context skips the scan and yields the default.
        if (null != context) {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(sourceDir);
                Enumeration entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    // The first entry whose name contains the marker wins; its name without the
                    // prefix is the channel, e.g. META-INF/channel_abc gives abc.
                    if (entryName.contains("META-INF/channel_")) {
                        channel = entryName.replace("META-INF/channel_", "");
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 渠道为空则返回200
        if (channel.equals("")) {
            channel = "200";
        }
        return channel;
    }

    /**
     * 获取当前应用的渠道号
     * 
     * @param context
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromApk(context);
        }
        return channel;
    }
}
