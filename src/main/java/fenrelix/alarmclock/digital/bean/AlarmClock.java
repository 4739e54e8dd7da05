/*
 * Serializable holder for one alarm's settings. It is read and written through plain getters and
 * setters with no checks, and its only default is isampm starting false. alert and daysOfWeek are
 * also public, so they can be changed directly.
 */
package fenrelix.alarmclock.digital.bean;

import java.io.Serializable;

import fenrelix.alarmclock.digital.activity.alarm.manager.Alarm;

public class AlarmClock implements Serializable {

    /**
     * AlarmSoundPlayer finds an alarm by id and plays this string as a URI. It falls back to the
     * built-in ringtone when the string is empty or cannot be played.
     */
    public String alert;
    public Alarm.DaysOfWeek daysOfWeek;
    private int id;
    private String time;
    private boolean open;
    private boolean openVibration;//震动
    private Song song;
    private String dayDesc;
    private String remarks;

    private boolean isampm = false;

    public String getAlert() {
        return alert;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public Alarm.DaysOfWeek getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * This id is matched against the id passed to AlarmSoundPlayer.playAlarm to choose which alert
     * to play.
     */
    public int getId() {
        return id;
    }

    public boolean getIsampm() {
        return isampm;
    }

    public String getRemarks() {
        return remarks;
    }

    public Song getSong() {
        return song;
    }

    public String getTime() {
        return time;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isOpenVibration() {
        return openVibration;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    public void setDaysOfWeek(Alarm.DaysOfWeek daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsampm(boolean isampm) {
        this.isampm = isampm;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setOpenVibration(boolean openVibration) {
        this.openVibration = openVibration;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
