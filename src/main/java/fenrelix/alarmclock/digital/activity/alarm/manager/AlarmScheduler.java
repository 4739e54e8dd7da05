/*
 * Owns the alarm table and the single system alarm that fires AlarmReceiver. Every write (add,
 * update, enable, delete, snooze) ends in scheduleNextAlarm. That method recomputes each enabled
 * alarm's next time from the current clock and compares it with any pending snooze kept in
 * SharedPreferences. It then arms one PendingIntent for the earliest. Each database call opens and
 * closes its own connection.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.biz.adlibs.RemoteConfig;

import java.util.ArrayList;
import java.util.Calendar;

import fenrelix.alarmclock.digital.bean.AlarmClock;
import fenrelix.alarmclock.digital.utils.MyApplication;

/**
 * Stores alarms in a small database and keeps the soonest enabled one (or a pending snooze) armed
 * with AlarmManager; AlarmReceiver gets it as raw parcel bytes.
 */
public class AlarmScheduler {

    public static final Uri DEFAULT_ALERT = Settings.System.DEFAULT_ALARM_ALERT_URI;
    /** The editor's marker for the picker's "Silent" choice. */
    public static final Uri silentUri = Uri.parse("silent");

    /**
     * Holds at most one snooze, as snooze_id and snooze_time; a new snooze replaces any earlier
     * one.
     */
    private static final String SNOOZE_PREFS = "alarm_snooze";

    /** Stores a new alarm as it is (enabled or not), sets its id and returns its next time. */
    public static long add(Context context, Alarm alarm) {
        return schedule(context, alarm, alarm.enabled);
    }

    /** Stores a new alarm with the given enabled state, sets its id and returns its next time. */
    public static long schedule(Context context, Alarm alarm, boolean enabled) {
        // time is computed before the insert, so the stored alarmtime matches the returned value.
        alarm.enabled = enabled;
        alarm.time = calculateAlarm(alarm);
        SQLiteDatabase db = open(context);
        // insert returns the new row id, or -1 when it fails, and that value becomes the alarm's
        // id.
        alarm.id = (int) db.insert("alarms", null, values(alarm));
        db.close();
        scheduleNextAlarm(context);
        return alarm.time;
    }

    /** Saves an existing alarm, drops its snooze and re-arms; returns its next time. */
    public static long update(Context context, Alarm alarm) {
        alarm.time = calculateAlarm(alarm);
        SQLiteDatabase db = open(context);
        db.update("alarms", values(alarm), "_id=?", new String[]{String.valueOf(alarm.id)});
        db.close();
        // Without this, a pending snooze for this id would still ring at its old time.
        clearSnooze(context, alarm.id);
        scheduleNextAlarm(context);
        return alarm.time;
    }

    /** The stored alarm with this id, or null. */
    public static Alarm getAlarm(ContentResolver contentResolver, int id) {
        return getAlarm(MyApplication.appContext, id);
    }

    private static Alarm getAlarm(Context context, int id) {
        SQLiteDatabase db = open(context);
        Cursor c = db.query("alarms", null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        // When no row has this id, including -1, the result is null.
        Alarm alarm = c.moveToFirst() ? alarm(c) : null;
        c.close();
        db.close();
        return alarm;
    }

    /** Turns an alarm on or off in the store and in the shown list, then re-arms. */
    public static void setAlarmEnabled(Context context, int id, boolean enabled) {
        ContentValues values = new ContentValues();
        // Only the enabled column changes; the alarm's time is recomputed by scheduleNextAlarm and
        // is not stored here.
        values.put("enabled", enabled ? 1 : 0);
        SQLiteDatabase db = open(context);
        db.update("alarms", values, "_id=?", new String[]{String.valueOf(id)});
        db.close();
        // The list under ALARM_CLOCK_LIST mirrors the table for display. Matching entries get the
        // new state and the list is written back; a missing list stays absent.
        ArrayList<AlarmClock> clocks = RemoteConfig.getValue("ALARM_CLOCK_LIST");
        if (clocks != null) {
            for (AlarmClock clock : clocks) {
                if (clock != null && clock.getId() == id) {
                    clock.setOpen(enabled);
                }
            }
            RemoteConfig.setValue("ALARM_CLOCK_LIST", clocks);
        }
        if (!enabled) {
            // Turning an alarm off also drops its snooze; turning it on leaves the snooze state
            // alone.
            clearSnooze(context, id);
        }
        scheduleNextAlarm(context);
    }

    /** Deletes the alarm (and its snooze) and re-arms the next one. */
    public static void cancelAlarm(Context context, int id) {
        SQLiteDatabase db = open(context);
        db.delete("alarms", "_id=?", new String[]{String.valueOf(id)});
        db.close();
        clearSnooze(context, id);
        scheduleNextAlarm(context);
    }

    /** Arms AlarmManager for the soonest enabled alarm or pending snooze; cancels it when none. */
    public static void scheduleNextAlarm(Context context) {
        Alarm next = null;
        SQLiteDatabase db = open(context);
        Cursor c = db.query("alarms", null, "enabled=?", new String[]{"1"}, null, null, null);
        while (c.moveToNext()) {
            Alarm alarm = alarm(c);
            // The stored alarmtime is ignored; each time is recomputed from now, so a time that
            // has passed moves forward.
            alarm.time = calculateAlarm(alarm);
            // Strict < keeps the first row read when two alarms share a time.
            if (next == null || alarm.time < next.time) {
                next = alarm;
            }
        }
        c.close();
        db.close();
        SharedPreferences prefs = context.getSharedPreferences(SNOOZE_PREFS, Context.MODE_PRIVATE);
        long snoozeTime = prefs.getLong("snooze_time", -1L);
        // Without a snooze the id is -1 and no row matches, so snoozed is null.
        Alarm snoozed = getAlarm(context, prefs.getInt("snooze_id", -1));
        // A snooze wins only if its alarm still exists, its time lies in the future and it is
        // earlier. For example, a snooze at 7:10 beats an alarm at 7:30 and is armed with time set
        // to 7:10.
        if (snoozed != null && snoozeTime > System.currentTimeMillis() && (next == null || snoozeTime < next.time)) {
            snoozed.time = snoozeTime;
            next = snoozed;
        }
        Intent intent = new Intent(context, AlarmReceiver.class).setAction("fenrelix.alarmclock.digital.ALARM_ALERT");
        if (next != null) {
            // The alarm travels as writeToParcel's bytes, so the receiving side has to unmarshall
            // them and read the fields back in that same order.
            Parcel out = Parcel.obtain();
            next.writeToParcel(out, 0);
            intent.putExtra("intent.extra.alarm_raw", out.marshall());
            out.recycle();
        }
        // The request code and action are the same every time, so this is always the same
        // PendingIntent. UPDATE_CURRENT swaps in the new extras, and cancel matches it even when
        // the intent carries none.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (next == null) {
            am.cancel(sender);
        } else if (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms()) {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(next.time, null), sender);
        } else {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.time, sender);
        }
    }

    /** The alert for this alarm went off, so a snooze that brought it is used up. */
    public static void markAlertShown(Context context, int id) {
        // Does not re-arm: the stored snooze is dropped, but the armed intent is left as it is.
        clearSnooze(context, id);
    }

    /** Rings the alarm again at time; id -1 clears the snooze. Re-arms either way. */
    public static void setSnooze(Context context, int id, long time) {
        // apply writes to disk later but updates the in-memory prefs at once, so scheduleNextAlarm
        // already sees the new snooze.
        context.getSharedPreferences(SNOOZE_PREFS, Context.MODE_PRIVATE).edit().putInt("snooze_id", id).putLong("snooze_time", time).apply();
        scheduleNextAlarm(context);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    private static void clearSnooze(Context context, int id) {
        SharedPreferences prefs = context.getSharedPreferences(SNOOZE_PREFS, Context.MODE_PRIVATE);
        // A snooze that belongs to another alarm is left in place.
        if (prefs.getInt("snooze_id", -1) == id) {
            prefs.edit().remove("snooze_id").remove("snooze_time").apply();
        }
    }

    /** The next time at or after now (to the minute) on a repeat day; one-time alarms take today or tomorrow. */
    static long calculateAlarm(Alarm alarm) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, alarm.hour);
        c.set(Calendar.MINUTE, alarm.minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // <= pushes an alarm due this very minute to tomorrow: at 08:00:30, an 08:00 alarm becomes
        // 08:00 the next day.
        if (c.getTimeInMillis() <= now) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Counts from the candidate day. For a Monday-only alarm at 07:00, checked on Friday at
        // 09:00, the candidate is Saturday 07:00 and 2 more days give Monday. A result of -1
        // (one-time) or 0 keeps the candidate.
        int days = alarm.daysOfWeek.daysToNextAlarm(c);
        if (days > 0) {
            c.add(Calendar.DAY_OF_YEAR, days);
        }
        return c.getTimeInMillis();
    }

    private static ContentValues values(Alarm alarm) {
        // No _id is put, so insert assigns it; note that the column is minutes while the field is
        // minute.
        ContentValues values = new ContentValues();
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minute);
        values.put("daysofweek", alarm.daysOfWeek.days);
        values.put("alarmtime", alarm.time);
        values.put("vibrate", alarm.vibrate ? 1 : 0);
        values.put("message", alarm.message);
        values.put("alert", alarm.alert == null ? null : alarm.alert.toString());
        return values;
    }

    private static Alarm alarm(Cursor c) {
        Alarm alarm = new Alarm();
        alarm.id = c.getInt(c.getColumnIndexOrThrow("_id"));
        alarm.enabled = c.getInt(c.getColumnIndexOrThrow("enabled")) == 1;
        alarm.hour = c.getInt(c.getColumnIndexOrThrow("hour"));
        alarm.minute = c.getInt(c.getColumnIndexOrThrow("minutes"));
        alarm.daysOfWeek = new Alarm.DaysOfWeek(c.getInt(c.getColumnIndexOrThrow("daysofweek")));
        alarm.time = c.getLong(c.getColumnIndexOrThrow("alarmtime"));
        alarm.vibrate = c.getInt(c.getColumnIndexOrThrow("vibrate")) == 1;
        alarm.message = c.getString(c.getColumnIndexOrThrow("message"));
        String alert = c.getString(c.getColumnIndexOrThrow("alert"));
        // Null or empty alert text reads back as a null Uri.
        alarm.alert = TextUtils.isEmpty(alert) ? null : Uri.parse(alert);
        return alarm;
    }

    private static SQLiteDatabase open(Context context) {
        // Version 1: onCreate runs only when alarms.db does not yet exist, so columns added to the
        // CREATE statement do not reach databases created earlier.
        return new SQLiteOpenHelper(context.getApplicationContext(), "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY, enabled INTEGER, hour INTEGER, minutes INTEGER,"
                        + " daysofweek INTEGER, alarmtime INTEGER, vibrate INTEGER, message TEXT, alert TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }
}
