/*
 * Holds one mutable name string for a wheel entry; it stays null until setName is called.
 */
package fenrelix.alarmclock.digital.whellview.common;

/**
 * One wheel entry: the text shown for it.
 */
public class WheelData {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
