/*
 * Value object for one alarm that moves between the scheduler, the alarm broadcast and the ringing
 * screen as a Parcel. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because the reader has no field names. DaysOfWeek packs the repeat days into one int, and
 * that int goes into storage and the parcel unchanged.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One scheduled alarm. time is the trigger time in ms it was last armed for.
 */
public final class Alarm implements Parcelable {

    /**
     * Rebuilds alarms through the Parcel constructor, so it shares that constructor's field order.
     */
    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel p) {
            return new Alarm(p);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * -1 means not yet stored; AlarmScheduler.schedule replaces it with the row id.
     */
    public int id = -1;
    public boolean enabled;
    public int hour;
    public int minute;
    /**
     * 0 means no repeat day, which makes the alarm one-time.
     */
    public DaysOfWeek daysOfWeek = new DaysOfWeek(0);
    public long time;
    public boolean vibrate;
    public Uri alert;
    public String message;

    public Alarm() {
    }

    /**
     * Reads in exactly writeToParcel's order; a new field has to be added at the same spot in
     * both.
     */
    Alarm(Parcel p) {
        id = p.readInt();
        enabled = p.readInt() == 1;
        hour = p.readInt();
        minute = p.readInt();
        daysOfWeek = new DaysOfWeek(p.readInt());
        time = p.readLong();
        vibrate = p.readInt() == 1;
        alert = p.readParcelable(Uri.class.getClassLoader());
        message = p.readString();
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(hour);
        p.writeInt(minute);
        p.writeInt(daysOfWeek.days);
        p.writeLong(time);
        p.writeInt(vibrate ? 1 : 0);
        p.writeParcelable(alert, flags);
        p.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The alarm's time of day in the user's 12/24-hour form, followed by its label if it has one. */
    public String getAlarmText(Context context) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Only hour and minute are set; the date stays today, which does not change the formatted
        // text. For 7:05 in 12-hour mode with the message Wake, this gives 7:05 AM Wake in an
        // English locale.
        String text = DateFormat.format(AlarmScheduler.is24HourFormat(context) ? "kk:mm" : "h:mm aa", c).toString();
        return TextUtils.isEmpty(message) ? text : text + " " + message;
    }

    /**
     * Repeat days as bits: day 0 is Sunday, 1 Monday ... 6 Saturday (Calendar.DAY_OF_WEEK - 1);
     * day 7 is Sunday again, so 1..7 also reads Monday..Sunday.
     */
    public static final class DaysOfWeek implements Serializable {
        private static final long serialVersionUID = 1L;

        int days;

        public DaysOfWeek(int days) {
            this.days = days;
        }

        public void set(int day, boolean set) {
            if (set) {
                // day % 7 lets 7 stand for Sunday: set(7, true) sets bit 0.
                days |= 1 << (day % 7);
            } else {
                days &= ~(1 << (day % 7));
            }
        }

        public boolean isSet(int day) {
            return (days & (1 << (day % 7))) != 0;
        }

        public boolean isRepeatSet() {
            return days != 0;
        }

        /** Days from c's day to the next set day (0 when c's day is set), or -1 when none is set. */
        int daysToNextAlarm(Calendar c) {
            int today = c.get(Calendar.DAY_OF_WEEK) - 1;
            // today + i may pass 6, and isSet wraps it. On a Friday (today 5) with only Monday
            // set, i = 3 checks 8 % 7 = 1 and returns 3.
            for (int i = 0; i < 7 && days != 0; i++) {
                if (isSet(today + i)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
