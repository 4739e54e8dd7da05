/*
 * Serializable holder for one text value, with a plain getter and setter.
 */
package fenrelix.alarmclock.digital.bean;

import java.io.Serializable;

/** One entry of TimeZoneInfo's timeZone list; text holds a zone id or its label. */
public class TimeZone implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
