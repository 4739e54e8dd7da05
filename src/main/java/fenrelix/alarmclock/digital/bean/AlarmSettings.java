package fenrelix.alarmclock.digital.bean;

/**
 * Plain holder for one alarm's time of day and playback options. Each setter stores its argument
 * exactly as passed, with no range check, so any int, including negatives or out-of-clock values,
 * is accepted.
 */
public class AlarmSettings {

    private int hour;
    private int minute;
    private int second;
    private int volume;
    private int snoozeMinutes;
    private int ringtoneId;
    private int alarmType;
    public int getHour() {
        return hour;
    }
    public int getMinute() {
        return minute;
    }
    public int getSecond() {
        return second;
    }
    public int getVolume() {
        return volume;
    }
    public int getSnoozeMinutes() {
        return snoozeMinutes;
    }
    public int getRingtoneId() {
        return ringtoneId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setSnoozeMinutes(int snoozeMinutes) {
        this.snoozeMinutes = snoozeMinutes;
    }

    public void setRingtoneId(int ringtoneId) {
        this.ringtoneId = ringtoneId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
    public int getAlarmType() {
        return alarmType;
    }
}
