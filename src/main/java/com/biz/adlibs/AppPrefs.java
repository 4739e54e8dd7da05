/*
 * Singleton over the profile_setting shared preferences, holding the buy-user channel, several
 * timestamps and the last saved coordinates. Every accessor calls ensurePrefs first, so prefs is
 * rebuilt from the application context whenever it is null. getCurrentTime prefers a stored web
 * time over the device clock, and isInRegion parses stored coordinates and defers to GeoBounds.
 * getNetworkTime does not touch the preferences and reads the Date header of an HTTPS connection.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrovia.config.YdAppApplication;
import com.workout.base.preferences.PreferenceUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class AppPrefs {
    private SharedPreferences prefs;
    private static final Object lock = new Object();
    private static AppPrefs instance;

    private AppPrefs() {
        initPrefs(YdAppApplication.getAppContext());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each constructing one.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }

        return instance;
    }
    /** 获取网络时间 */
    public static long getNetworkTime() {
        URL url = null;// 取得资源对象
        try {
            url = new URL("https://www.baidu.com");
            URLConnection uc = url.openConnection();// 生成连接对象
            uc.connect(); // 发出连接
            long ld = uc.getDate(); // 取得网站日期时间
            ((HttpURLConnection) uc).disconnect();

            return ld;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }


    private void ensurePrefs() {
        if (prefs == null) {
            initPrefs(YdAppApplication.getAppContext());
        }
    }

    public String getBuyUserChannel() {
        ensurePrefs();
        return prefs.getString("key_buy_user_channel", "");
    }

    public long getSysRealTime() {
        ensurePrefs();
        return prefs.getLong("sys_real_time", 0);
    }

    /**
     * On the first call, when no KEY_FIRST_START_VERSION_CODE is stored, it records the app
     * version code and falls through to the last return. Later calls return the device clock when
     * debug is on, otherwise web_current_time, where a stored 0 means unset and is replaced by
     * System.currentTimeMillis().
     */
    public long getCurrentTime() {
        ensurePrefs();
        Context context = YdAppApplication.getAppContext();
        SharedPreferences sp = PreferenceUtil.getSharedPreferences("profile_setting", context);
        if (sp.getInt("KEY_FIRST_START_VERSION_CODE", -1) == -1) {
            sp.edit().putInt("KEY_FIRST_START_VERSION_CODE", DeviceInfoProvider.getVersionCode(context)).commit();
        } else if (LogStub.isDebugEnabled()) {
            return System.currentTimeMillis();
        } else {
            if (prefs.getLong("web_current_time", 0) == 0) {
                return System.currentTimeMillis();
            }
            return prefs.getLong("web_current_time", 0);
        }
        return prefs.getLong("web_current_time", 0) == 0 ? System.currentTimeMillis() : prefs.getLong("web_current_time", 0);
    }

    public long getWebInitTime() {
        ensurePrefs();
        return prefs.getLong("web_init_time", 0);
    }

    public void initPrefs(Context context) {
        prefs = PreferenceUtil.getSharedPreferences("profile_setting", context);
    }

    public void setBuyUserChannel(String buyUserChannel) {
        ensurePrefs();
        prefs.edit().putString("key_buy_user_channel", buyUserChannel).apply();
    }

    public boolean isInRegion() {

        // 利用定位信息判断是否在指定地区内
        ensurePrefs();

        String latitudeText = prefs.getString("last_latitue", "");
        String longitudeText = prefs.getString("last_longitude", "");
        // Missing coordinates are treated as outside the region.
        if (latitudeText.equals("") || longitudeText.equals("")) {
            return false;
        }

        Double latitude;
        Double longitude;
        // A malformed number throws NumberFormatException, which the catch turns into false.
        try {
            latitude = Double.parseDouble(latitudeText);
            longitude = Double.parseDouble(longitudeText);

            if (latitude == null || longitude == null) {
                return false;
            }

            return GeoBounds.isInChinaRegion(latitude, longitude);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The value is written twice, asynchronously through apply and then synchronously through
     * commit, so it is on disk when this method returns.
     */
    public void setSysRealTime(long time) {
        ensurePrefs();
        prefs.edit().putLong("sys_real_time", time).apply();
        prefs.edit().putLong("sys_real_time", time).commit();
    }

    public void setWebCurrentTime(long time) {
        ensurePrefs();
        prefs.edit().putLong("web_current_time", time).apply();
        prefs.edit().putLong("web_current_time", time).commit();
    }

    public void setWebInitTime(long time) {
        ensurePrefs();
        prefs.edit().putLong("web_init_time", time).apply();
        prefs.edit().putLong("web_init_time", time).commit();
    }
}
