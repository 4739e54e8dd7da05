/*
 * getInstance ties an instance to the application context, init opens the preferences file, and
 * the static getters and setters then work through a static prefs field shared by all instances.
 * Calling a static method before any init throws NullPointerException on prefs. Values round-trip
 * through ObjectOutputStream and ObjectInputStream, so if a stored class stops being readable
 * after an app update, reads of it return null.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's local key-value store. Each value is kept as Base64 of its Java serialization in one
 * SharedPreferences file, so it survives restarts and comes back with its own type.
 */
public class RemoteConfig {
    private static RemoteConfig instance;
    /**
     * Static and set only by init, so one init serves every static call.
     */
    private static SharedPreferences prefs;

    private final Context context;

    private RemoteConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RemoteConfig getInstance(Context context) {
        // One store per application: a new application (a restart) opens the store anew.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // prefs is not reset here and keeps the file an earlier init opened.
            instance = new RemoteConfig(context);
        }
        return instance;
    }

    public void init() {
        prefs = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when the key is missing or unreadable
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key) {
        // getString is outside the try, so its failures reach the caller.
        String data = prefs.getString(key, null);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            // The cast is unchecked, so a wrong type fails only where the caller assigns the
            // result. For example, getInteger on a stored String throws ClassCastException there.
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores a Serializable value (or removes the key for null).
     */
    public static void setValue(String key, Object value) {
        if (value == null) {
            // Removing the key instead of storing null keeps getValue's null meaning "absent".
            prefs.edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A value that is not Serializable throws NotSerializableException here, which is
            // rethrown as IllegalArgumentException, and nothing is written.
            out.writeObject(value);
        } catch (Exception e) {
            throw new IllegalArgumentException("value of " + key + " is not serializable", e);
        }
        // Base64.DEFAULT inserts line breaks, which Base64.decode reads back without trouble.
        prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    public static Integer getInteger(String key, int defaultValue) {
        Integer value = getValue(key);
        // The value is unboxed only when it is non-null, so a missing or unreadable key gives
        // defaultValue.
        return value == null ? defaultValue : value;
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        Boolean value = getValue(key);
        return value == null ? defaultValue : value;
    }
}
