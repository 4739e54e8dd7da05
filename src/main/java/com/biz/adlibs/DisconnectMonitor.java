package com.biz.adlibs;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.workout.volcano.VolcanoPrefs;

public class DisconnectMonitor {

    private final RequestRateTracker rateTracker;
    private final SharedPreferences prefs;
    /**
     * 15,000 ms.
     */
    private static final long MARK_DISCONNECT_BY_HEARTBEAT = 15 * 1000;

    public DisconnectMonitor() {
        this.rateTracker = new RequestRateTracker();
        this.prefs = VolcanoPrefs.getInstance();
    }

    private long getLastDisconnectMillis() {
        return prefs.getLong("last_disconnect_millis", 0);
    }

    private void setLastDisconnectMillis(long millis) {
        // apply writes asynchronously, so the change is in memory at once but on disk later.
        prefs.edit().putLong("last_disconnect_millis", millis).apply();
    }

    /**
     * With no stored disconnect the default 0 makes the gap equal the time since boot.
     */
    public void checkReconnect() {
        long lastDisconnectMillis = getLastDisconnectMillis();
        // Because elapsedRealtime restarts at boot, a value stored before a reboot can make it
        // negative, and then no reset happens.
        long disconnectMillis = elapsedRealtime() - lastDisconnectMillis;
        if (disconnectMillis > MARK_DISCONNECT_BY_HEARTBEAT) {
            // Disconnected for more than 15 seconds, reset the recorded intervals
            rateTracker.reset();
        }
    }

    public long getAverageInterval() {
        return this.rateTracker.getAverageInterval();
    }

    public void markDisconnect() {
        setLastDisconnectMillis(elapsedRealtime());
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void recordEvent() {
        this.rateTracker.recordEvent();
    }
}
