/*
 * Handles three broadcast actions: a killed-alarm notice, snooze cancellation and the alarm alert.
 * For the alert, it rebuilds the Alarm from marshalled Parcel bytes, marks it shown, then either
 * disables a one-shot alarm or schedules the next one. Unless the alarm is more than 30 minutes
 * late, it takes a wake lock, starts the playback service and posts a full-screen notification.
 * Both notification paths post on one high-importance channel, which ensureAlarmChannel creates on
 * demand before each notify. The alarm id serves as both the notification id and the PendingIntent
 * request code.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.biz.adlibs.RemoteConfig;
import com.workout.base.R;

import java.util.ArrayList;

import fenrelix.alarmclock.digital.activity.EditAlarmClockActivity;
import fenrelix.alarmclock.digital.bean.AlarmClock;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void showAlarmKilledNotification(Context context, Alarm alarm, int timeout) {
        NotificationManager notificationManager = getNotificationManager(context);
        // The notification manager is fetched before this check, but nothing is posted for a null
        // alarm.
        if (alarm == null) {
            return;
        }
        Intent intent = new Intent(context, EditAlarmClockActivity.class);
        // The editor opens the alarm from its own extras: the list and the entry with this id.
        ArrayList<AlarmClock> clocks = RemoteConfig.getValue("ALARM_CLOCK_LIST");
        if (clocks == null) {
            clocks = new ArrayList<>();
        }
        intent.putExtra("ALARM_CLOCK_LIST_DATA_SOURCE", clocks);
        // If several entries share the id, the last match wins the extra; if none matches, the
        // editor gets only the list.
        for (AlarmClock clock : clocks) {
            if (clock != null && clock.getId() == alarm.id) {
                intent.putExtra("ALARM_CLOCK_DATA_SOURCE", clock);
            }
        }
        // Request code alarm.id gives one PendingIntent per alarm, and FLAG_UPDATE_CURRENT swaps
        // in these extras if one already exists for that id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String alarmText = alarm.getAlarmText(context);
        Notification notification = new NotificationCompat.Builder(context, "sm_lkr_ntf_hl_pr_chn_id_alarm").setContentTitle(context.getString(R.string.alarm_notify_title)).setContentText(alarmText).setSmallIcon(R.mipmap.ic_notify_alarm_killed).setWhen(alarm.time).setContentIntent(contentIntent).build();
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        // Cancelling and re-notifying under the same untagged id replaces any earlier notice for
        // this alarm; the channel must exist first on API 26+, or the notification is dropped.
        notificationManager.cancel(alarm.id);
        ensureAlarmChannel(context, notificationManager);
        notificationManager.notify(alarm.id, notification);
    }

    /** Creates the high-importance alarm channel on Android O and later if it does not exist yet. */
    private static void ensureAlarmChannel(@NonNull Context context, @NonNull NotificationManager mgr) {
        // Channels exist only from API 26; on older releases the builder's channel id has no
        // effect.
        if (Build.VERSION.SDK_INT >= 26) {
            String ALARM_CRITICAL_CHANNEL_ID = "sm_lkr_ntf_hl_pr_chn_id_alarm";
            // Settings apply only on first creation, because once a channel exists the app cannot
            // change its importance or sound.
            if (mgr.getNotificationChannel(ALARM_CRITICAL_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(ALARM_CRITICAL_CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(context.getString(R.string.app_name));
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                channel.setSound(null, null);
                channel.setBypassDnd(true);
                mgr.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing against the literal keeps a null action from throwing; it simply matches no
        // branch.
        if ("alarm_killed".equals(intent.getAction())) {
            showAlarmKilledNotification(context, (Alarm)intent.getParcelableExtra("intent.extra.alarm"), intent.getIntExtra("alarm_killed_timeout", -1));
            return;
        }
        if ("cancel_snooze".equals(intent.getAction())) {
            AlarmScheduler.setSnooze(context, -1, -1L);
            return;
        }
        if ("fenrelix.alarmclock.digital.ALARM_ALERT".equals(intent.getAction())) {

            // The unmarshalled parcel must be rewound with setDataPosition(0) before
            // createFromParcel, because unmarshall leaves the read position at the end; recycle
            // returns it to the pool.
            byte[] alarmRaw = intent.getByteArrayExtra("intent.extra.alarm_raw");

            Alarm alarm = null;
            if (alarmRaw != null) {
                Parcel in = Parcel.obtain();
                in.unmarshall(alarmRaw, 0, alarmRaw.length);
                in.setDataPosition(0);
                alarm = Alarm.CREATOR.createFromParcel(in);
                in.recycle();
            }
            // With no alarm bytes there is nothing to show, but the schedule is still refreshed so
            // the next alarm stays armed.
            if (alarm == null) {
                AlarmScheduler.scheduleNextAlarm(context);
                return;
            }
            AlarmScheduler.markAlertShown(context, alarm.id);
            // Runs before the lateness check, so even an alert that is too late to show still
            // updates the enabled state or the next schedule.
            if (!alarm.daysOfWeek.isRepeatSet()) {
                AlarmScheduler.setAlarmEnabled(context, alarm.id, false);
            } else {
                AlarmScheduler.scheduleNextAlarm(context);
            }
            // Alarms more than 30 minutes overdue are not shown
            if (System.currentTimeMillis() > alarm.time + 1800000L) {
                return;
            }
            // The lock is taken before the service and screen start, so the device stays awake for
            // them.
            WakeLockHelper.acquire(context);
            Intent closeDialogs = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            closeDialogs.setComponent(new ComponentName(context, AlarmReceiver.class));
            closeDialogs.setPackage(context.getPackageName());
            Intent playAlarm = new Intent();
            playAlarm.setAction("fenrelix.alarmclock.digital.ALARM_ALERT");
            playAlarm.setPackage(context.getPackageName());
            // The playback service gets the same action string, limited to this package, with the
            // alarm as a Parcelable extra.
            playAlarm.putExtra("intent.extra.alarm", alarm);
            context.startService(playAlarm);
            Intent setAlarm = new Intent(context, AlarmAlertScreen.class);
            setAlarm.putExtra("intent.extra.alarm", alarm);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, alarm.id, setAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String alarmText = alarm.getAlarmText(context);
            Notification oldNotification = new Notification.Builder(context).setContentTitle(context.getString(R.string.alarm_notify_title)).setContentText(alarmText).setSmallIcon(R.mipmap.ic_notify_alarm).setContentIntent(pendingIntent).build();
            oldNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            oldNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            oldNotification.defaults |= Notification.DEFAULT_LIGHTS;
            Intent alertScreenIntent = new Intent(context, AlarmAlertScreen.class);
            alertScreenIntent.setExtrasClassLoader(Alarm.class.getClassLoader());
            alertScreenIntent.putExtra("intent.extra.alarm", alarm);
            // NEW_TASK is required to launch an activity from a receiver's context; NO_USER_ACTION
            // stops the launch from counting as a user leaving the current activity.
            alertScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            oldNotification.fullScreenIntent = PendingIntent.getActivity(context, alarm.id, alertScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String title = context.getString(R.string.alarm_ringing_title);
            RemoteViews contentview = new RemoteViews(context.getPackageName(), R.layout.layout_alarm_notification);
            contentview.setTextViewText(R.id.tvTitle, title);
            contentview.setTextViewText(R.id.tvContent, alarmText);
            // The posted notification shows the custom layout with title and alarm text; with
            // highPriority true the full-screen intent opens AlarmAlertScreen, and setTimeoutAfter
            // removes it after 60 seconds on API 26+.
            Notification notification = new NotificationCompat.Builder(context, "sm_lkr_ntf_hl_pr_chn_id_alarm")
                .setSmallIcon(R.drawable.ic_notify_alarm_ring).setContentTitle(title).setCustomContentView(contentview).setFullScreenIntent(pendingIntent, true).setTimeoutAfter(60000L).build();
            NotificationManager notificationManager = getNotificationManager(context);
            ensureAlarmChannel(context, notificationManager);
            // The tag keeps this alert apart from the untagged killed notice that uses the same
            // alarm id.
            notificationManager.cancel("snow_TAG3", alarm.id);
            notificationManager.notify("snow_TAG3", alarm.id, notification);
        }
    }
}
