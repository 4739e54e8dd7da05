/*
 * Passes through to RemoteConfig's static methods, so RemoteConfig.init must have run before
 * either is called.
 */
package com.biz.adlibs;

/**
 * The Kotlin pages' view of the one store, RemoteConfig.
 */
public class PrefUtils {
    public static Object getValue(String key) {
        return RemoteConfig.getValue(key);
    }

    public static void setValue(String key, Object value) {
        RemoteConfig.setValue(key, value);
    }
}
