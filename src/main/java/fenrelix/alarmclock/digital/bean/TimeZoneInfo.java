/*
 * Serializable entry for one time zone choice, holding display text, a nested list of TimeZone
 * values, a pinyin string and a selection flag. Instances are the elements of TimeZoneRoot's list.
 */
package fenrelix.alarmclock.digital.bean;

import java.io.Serializable;
import java.util.List;

public class TimeZoneInfo implements Serializable {
    private String time;
    private String msgId;
    private String name;
    private List<String> text;
    /**
     * java.util.TimeZone is not imported, so TimeZone here resolves to a type in this package.
     */
    private List<TimeZone> timeZone;
    private String pinyin;

    /**
     * Starts false and changes only through setSelect, whose name drops the "is" prefix.
     */
    private boolean isSelect = false;

    public String getMsgId() {
        return msgId;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public List<String> getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public List<TimeZone> getTimeZone() {
        return timeZone;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeZone(List<TimeZone> timeZone) {
        this.timeZone = timeZone;
    }
}
