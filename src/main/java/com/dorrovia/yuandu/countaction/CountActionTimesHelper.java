/*
 * Keeps per-position counters in the default shared preferences, valid only within a ten-minute
 * window that init starts. getInstance must run first, because the static methods use the
 * preferences field it loads and would otherwise throw NullPointerException. init sets the window
 * end and zeroes positions 2 to 19, addCount raises one position, and getCount returns it while
 * the window is open, otherwise resetting it to 0.
 */
package com.dorrovia.yuandu.countaction;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.biz.adlibs.LogStub;
import com.dorrovia.config.YdAppApplication;

import java.io.Serializable;
import java.util.Date;

public class CountActionTimesHelper implements Serializable {
    private static CountActionTimesHelper instance;
    private static SharedPreferences preferences;


    public static synchronized CountActionTimesHelper getInstance(){
        if (instance == null){
            instance = new CountActionTimesHelper() ;
            LogStub.logEvent("snow","CountActionTimesHelper() new CountActionTimesHelper");
        }

        if (preferences == null){
            preferences = PreferenceManager.getDefaultSharedPreferences(YdAppApplication.getAppContext()) ;
            LogStub.logEvent("snow","CountActionTimesHelper() new sharedPreferences");

        }

        return instance;
    }


    public static synchronized void addCount(int position){
        // An unset key reads as 1, so the first addCount on it stores 2; after init has zeroed it,
        // the first addCount stores 1.
        int i = preferences.getInt("UPLOAD_ACTION_PROTOCOL_TARGET_TIME_AD" + position, 1);
        preferences.edit().putInt("UPLOAD_ACTION_PROTOCOL_TARGET_TIME_AD" + position, ++i).apply();

        LogStub.logEvent("snow","CountActionTimesHelper() addCount position ="+position +" organicTimes=" + i);

    }
    public static synchronized int getCount(int position){
        // 根据uploadaction的时间判断是否有效
        long current = System.currentTimeMillis();
        long liveTime = preferences.getLong("UPLOAD_ACTION_PROTOCOL_TARGET_TIME_LIVE", 0);
        LogStub.logEvent("snow","CountActionTimesHelper() liveTime ="+ new Date(liveTime) +" 5 min=" + new Date(current) );

        // Example: init at time T stores T + 600000; a call before that returns the stored count,
        // a later one writes 0 and returns 0.
        if (liveTime > current){
            LogStub.logEvent("snow","CountActionTimesHelper() getCount liveTime "+ new Date(liveTime) +" current=" + new Date(current) );

            int i = preferences.getInt("UPLOAD_ACTION_PROTOCOL_TARGET_TIME_AD" + position, 1);
            LogStub.logEvent("snow","CountActionTimesHelper() getCount position ="+position +" organicTimes=" + i);
            return i;
        }
        preferences.edit().putInt("UPLOAD_ACTION_PROTOCOL_TARGET_TIME_AD" + position, 0).apply();
        LogStub.logEvent("snow","CountActionTimesHelper() getCount position ="+position +" organicTimes=" + 0);
        return 0;
    }

    public static synchronized void init(){

        // 记录每次初始化动作的时间
        long time = System.currentTimeMillis();

        LogStub.logEvent("snow","CountActionTimesHelper() init time ="+ new Date(time) );

        // 10 * 1000 * 60 is ten minutes in milliseconds.
        preferences.edit().putLong("UPLOAD_ACTION_PROTOCOL_TARGET_TIME_LIVE", time + 10 * 1000 * 60).apply();

        LogStub.logEvent("snow","CountActionTimesHelper() init =");

        // Positions below 2 or from 20 upward are not reset here.
        for (int i = 2; i < 20; i++) {
            preferences.edit().putInt("UPLOAD_ACTION_PROTOCOL_TARGET_TIME_AD" + i, 0).apply();

        }
    }
}
