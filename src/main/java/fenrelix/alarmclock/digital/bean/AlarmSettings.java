package fenrelix.alarmclock.digital.bean;

/**
 * Plain holder for the clock's date and time. Each setter stores its argument
 * exactly as passed, with no range check, so any int, including negatives or out-of-clock values,
 * is accepted.
 */
public class AlarmSettings {

    private int weekday;
    private int amPm;
    private int hour;
    private int minute;
    private int month;
    private int year;
    private int day;
    public int getWeekday() {
        return weekday;
    }
    public int getAmPm() {
        return amPm;
    }
    public int getHour() {
        return hour;
    }
    public int getMinute() {
        return minute;
    }
    public int getMonth() {
        return month;
    }
    public int getYear() {
        return year;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setAmPm(int amPm) {
        this.amPm = amPm;
    }
    public int getDay() {
        return day;
    }
}
