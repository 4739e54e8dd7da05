/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and screen-off broadcasts and maps them to the three
 * listener calls, using the intent's "reason" extra. The receiver keeps the context it registered
 * with and unregisters from that same context. Calling unregisterReceiver twice throws
 * IllegalArgumentException.
 */
package com.workout.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells the listener when Home or the recent-apps key is pressed or the device is locked.
 * Registers itself on construction; call unregisterReceiver when done.
 */
public class HomeKeyDetect extends BroadcastReceiver {
    public interface OnHomeKeyListener {
        void onHome();

        void onRecentApps();

        void onLock();
    }

    private final Context context;
    private final OnHomeKeyListener listener;

    public HomeKeyDetect(Context context, OnHomeKeyListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 an export flag can be passed; EXPORTED also lets broadcasts from other
            // apps reach this receiver.
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Screen-off is handled first and returns, so the reason extra is never read for it.
            listener.onLock();
            return;
        }
        String reason = intent.getStringExtra("reason");
        // Any other reason, or none at all, is ignored.
        if ("homekey".equals(reason)) {
            listener.onHome();
        } else if ("recentapps".equals(reason)) {
            listener.onRecentApps();
        } else if ("lock".equals(reason)) {
            listener.onLock();
        }
    }

    public void unregisterReceiver() {
        context.unregisterReceiver(this);
    }
}
