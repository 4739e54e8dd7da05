/*
 * No-op logging hooks; isDebugEnabled always returns false, so the debug branch in
 * AppPrefs.getCurrentTime never runs.
 */
package com.biz.adlibs;

public class LogStub {
    public static void logEvent(String tag, String msg){
    }
    public static void logMessage(String msg){
    }
    public static boolean isDebugEnabled(){
        return false;
    }
}
