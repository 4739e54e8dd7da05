/*
 * Full-screen ringing activity for one alarm, opened with the alarm as a Parcelable extra. Both
 * buttons end in stopAlarm, which halts the sound, the wake lock, the ringing service and the
 * notification. Snooze first records the snooze, so the scheduler re-arms before the screen
 * closes.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import fenrelix.alarmclock.digital.R;

/**
 * The ringing screen, shown over the lock screen: Dismiss stops the alarm, Snooze rings it again
 * in SNOOZE_MINUTES.
 */
public class AlarmAlertScreen extends Activity {
    private static final int SNOOZE_MINUTES = 10;

    private Alarm alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout so the window wakes the device and shows over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm_alert);
        alarm = getIntent().getParcelableExtra("intent.extra.alarm");
        // Without an alarm there is nothing to show or stop.
        if (alarm == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_alert_text)).setText(alarm.getAlarmText(this));
        findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAlarm();
            }
        });
        findViewById(R.id.btn_snooze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10 * 60 * 1000L is 600000 ms; the L keeps the product in long arithmetic.
                AlarmScheduler.setSnooze(AlarmAlertScreen.this, alarm.id, System.currentTimeMillis() + SNOOZE_MINUTES * 60 * 1000L);
                stopAlarm();
            }
        });
    }

    private void stopAlarm() {
        AlarmSoundPlayer.stopPlayer();
        WakeLockHelper.release();
        stopService(new Intent(this, AlarmAlertService.class));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel("snow_TAG3", alarm.id);
        finish();
    }
}
