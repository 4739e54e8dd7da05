/*
 * Lazily created holder whose getStringMap returns one static HashMap shared by every caller. The
 * map exists from class load, before any instance is made. isInstantiated only reports whether
 * getInstance has run yet.
 */
package com.ironsource.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class StringMapHolder {
    private static StringMapHolder instance;
    private static Map<String, String> stringMap = new HashMap<String, String>();

    private StringMapHolder() {
    }

    public static boolean isInstantiated() {
        return (instance != null);
    }

    public static StringMapHolder getInstance() {
        if (instance == null) {
            instance = new StringMapHolder();
        }
        return instance;
    }

    /**
     * Returns the reference of the shared HashMap.
     *
     * @return reference of the HashMap
     */
    public Map<String, String> getStringMap() {
        return stringMap;
    }
}
