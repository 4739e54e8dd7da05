package fenrelix.alarmclock.digital.utils;

/**
 * Callback carrying an int type tag and two int values.
 */
public interface OnTimeSetListener {
    void onTimeSet(int type, int value1, int value2);
}
