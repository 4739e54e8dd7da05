/*
 * An eagerly created singleton that opens the private channel_config preferences through
 * YdAppApplication's stored context on every call. It needs that application's onCreate to have
 * run first. Nothing is cached in this class, and because both setters use apply, which updates
 * the in-memory preferences at once and writes to disk in the background, a read right after a set
 * sees the new value.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrovia.config.YdAppApplication;

/**
 * The install's attribution channel ("fb", "adwords" ...) and whether it is attributed, kept in shared
 * preferences so they outlive the process.
 */
public class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    private ChannelConfig() {
    }

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return YdAppApplication.getAppContext().getSharedPreferences("channel_config", Context.MODE_PRIVATE);
    }

    public void setChannel(String channel) {
        preferences().edit().putString("channel", channel).apply();
    }

    /** The channel last set, or "0" before any. */
    public String getChannel() {
        return preferences().getString("channel", "0");
    }

    public void setAttributed(boolean attributed) {
        preferences().edit().putBoolean("attributed", attributed).apply();
    }

    /**
     * False until setAttributed(true) has been called in this or an earlier run.
     */
    public boolean isAttributed() {
        return preferences().getBoolean("attributed", false);
    }
}
