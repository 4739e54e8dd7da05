/*
 * Rings one alarm: each start replaces the held alarm and restarts the sound, the vibration and
 * the timeout. When the timeout fires it broadcasts to AlarmReceiver and stops the service.
 * onDestroy undoes everything a start began, whatever stopped the service.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

/**
 * Rings an alarm (action "fenrelix.alarmclock.digital.ALARM_ALERT", extra "intent.extra.alarm"):
 * plays its sound, vibrates when set, and after ALARM_TIMEOUT_MINUTES stops and sends "alarm_killed".
 */
public class AlarmAlertService extends Service {
    private static final int ALARM_TIMEOUT_MINUTES = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Alarm alarm;
    /**
     * Reads the alarm field when it fires, so it reports the alarm from the most recent start.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent(AlarmAlertService.this, AlarmReceiver.class).setAction("alarm_killed")
                    .putExtra("intent.extra.alarm", alarm).putExtra("alarm_killed_timeout", ALARM_TIMEOUT_MINUTES));
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; it then stops at once.
        alarm = intent == null ? null : (Alarm) intent.getParcelableExtra("intent.extra.alarm");
        if (alarm == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        AlarmSoundPlayer.playAlarm(this, alarm.id);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Cancelled first so that, on a repeat start with vibrate now off, the earlier pattern
        // does not keep running.
        vibrator.cancel();
        if (alarm.vibrate) {
            // The pattern is 500 ms off and 500 ms on, repeating from index 0 until cancelled.
            vibrator.vibrate(new long[]{500, 500}, 0);
        }
        // Removing the pending callback first means a second start restarts the ten-minute window
        // instead of adding a second timeout.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, ALARM_TIMEOUT_MINUTES * 60 * 1000L);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeout);
        AlarmSoundPlayer.stopPlayer();
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        WakeLockHelper.release();
        super.onDestroy();
    }
}
