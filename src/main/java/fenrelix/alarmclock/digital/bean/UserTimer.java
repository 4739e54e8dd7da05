/*
 * Serializable holder for one user timer with a string id, a display name, time text and an on/off
 * flag, stored as given without parsing.
 */
package fenrelix.alarmclock.digital.bean;

import java.io.Serializable;

public class UserTimer implements Serializable {
    /**
     * This id is a String, unlike the int id of AlarmClock.
     */
    private String id;
    private boolean open;
    private String name;
    private String time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public boolean isOpen() {
        return open;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
