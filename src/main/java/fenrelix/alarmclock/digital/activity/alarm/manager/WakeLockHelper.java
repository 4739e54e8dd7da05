/*
 * Holds at most one wake lock for the process. acquire creates and takes it once, and later calls
 * do nothing until release drops it and clears the field.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.content.Context;
import android.os.PowerManager;

class WakeLockHelper {


    private static PowerManager.WakeLock wakeLock;

    /**
     * 解锁
     */
    static void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    static void acquire(Context context) {
        // Skipping a second acquire means a single release call frees the lock.
        if (wakeLock != null) return;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "AlarmClock");
        wakeLock.acquire();
    }


}
