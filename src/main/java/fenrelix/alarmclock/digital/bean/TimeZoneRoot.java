/*
 * Serializable wrapper whose only field, named string, holds the list of TimeZoneInfo entries.
 */
package fenrelix.alarmclock.digital.bean;

import java.io.Serializable;
import java.util.List;

public class TimeZoneRoot implements Serializable {
    private List<TimeZoneInfo> string;

    public List<TimeZoneInfo> getString() {
        return string;
    }

    public void setString(List<TimeZoneInfo> string) {
        this.string = string;
    }
}
