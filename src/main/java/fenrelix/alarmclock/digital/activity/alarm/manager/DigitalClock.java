/*
 * Shows the current time in tvContentTime and an AM/PM label in tvTimeDAY, both found after XML
 * inflation. onFinishInflate must run before attachment, because updateTime and updateFormat use
 * the views, calendar and format it sets up. While attached and live, time broadcasts post
 * repaints to the handler, and a Settings observer re-reads the 12/24-hour mode. When live is
 * false no broadcasts are received and the calendar keeps its time.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.workout.base.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DigitalClock extends LinearLayout {
    private Calendar calendar;
    private String format;
    private ContentObserver settingsObserver;
    private AmPmIndicator amPmIndicator;
    private TextView timeView;
    private boolean attached;
    private boolean live = true;
    /**
     * Created on the constructing thread, normally the UI thread for views, so posted repaints run
     * there.
     */
    private final Handler handler = new Handler();
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh Calendar picks up the new default time zone; every broadcast, including the
            // per-minute tick, then posts a repaint.
            if (DigitalClock.this.live && intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")) {
                DigitalClock.this.calendar = Calendar.getInstance();
            }
            DigitalClock.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    DigitalClock.this.updateTime();
                }
            });
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateFormat() {
        // The 12-hour pattern has no AM/PM field, so the indicator shows it instead and is hidden
        // in 24-hour mode; for example, 14:05 shows as "2:05" with the PM string.
        String format = AlarmScheduler.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
        this.format = format;
        this.amPmIndicator.setVisible(format == "h:mm");
    }

    private void updateTime() {
        // When not live, the calendar keeps the time it was given in onFinishInflate, so the view
        // shows that moment.
        if (this.live) {
            this.calendar.setTimeInMillis(System.currentTimeMillis());
        }
        CharSequence newTime = DateFormat.format(this.format, this.calendar);
        this.timeView.setText(newTime);
        // Calendar.AM_PM is 0 for AM and 1 for PM.
        this.amPmIndicator.setAmPm(this.calendar.get(Calendar.AM_PM) == 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps the receiver and observer from being registered twice.
        if (this.attached) {
            return;
        }
        this.attached = true;
        if (this.live) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_TICK");
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            getContext().registerReceiver(this.timeReceiver, filter);
        }
        this.settingsObserver = new SettingsObserver();
        // Passing true for descendants means any change under Settings.System triggers a refresh,
        // not only the time-format setting.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!this.attached) {
            return;
        }
        this.attached = false;
        // Unregistering follows the current live value, so setLive should be called before
        // attachment so it matches the registration.
        if (this.live) {
            getContext().unregisterReceiver(this.timeReceiver);
        }
        getContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.timeView = findViewById(R.id.tvContentTime);
        // The indicator looks up tvTimeDAY inside this layout, so it must be created after
        // inflation.
        this.amPmIndicator = new AmPmIndicator(this);
        this.calendar = Calendar.getInstance();
        updateFormat();
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    void setTypeface(Typeface tf) {
        this.timeView.setTypeface(tf);
    }

    /** Re-reads the 12/24-hour setting and refreshes the time when system settings change. */
    private class SettingsObserver extends ContentObserver {
        public SettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            DigitalClock.this.updateFormat();
            DigitalClock.this.updateTime();
        }
    }

    static class AmPmIndicator {
        private String amString;
        private String pmString;
        private TextView amPmView;

        AmPmIndicator(View parent) {
            this.amPmView = parent.findViewById(R.id.tvTimeDAY);
            // The AM/PM strings come from the default locale when the indicator is built and are
            // not re-read later.
            String[] amPmStrings = (new DateFormatSymbols()).getAmPmStrings();
            this.amString = amPmStrings[0];
            this.pmString = amPmStrings[1];
        }

        void setVisible(boolean isVisible) {
            this.amPmView.setVisibility(isVisible ? VISIBLE : GONE);
        }

        void setAmPm(boolean isAm) {
            this.amPmView.setText(isAm ? this.amString : this.pmString);
        }
    }
}
