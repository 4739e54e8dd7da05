package fenrelix.alarmclock.digital.utils;

/**
 * Callback carrying the hour of day, minute and second that MyClockView shows.
 */
public interface OnTimeSetListener {
    void onTimeSet(int hour, int minute, int second);
}
