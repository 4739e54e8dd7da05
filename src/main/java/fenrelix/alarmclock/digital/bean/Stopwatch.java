/*
 * Serializable holder for one stopwatch lap entry: a position, an integer timestamp and two
 * preformatted time strings, all stored as given.
 */
package fenrelix.alarmclock.digital.bean;

import java.io.Serializable;

//秒表计时器
public class Stopwatch implements Serializable {
    private int position;
    /**
     * Stored as an int apart from the formatted strings. This class never derives one value from
     * the other.
     */
    private int timeStamp;
    private String lapTime;
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public int getPosition() {
        return position;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public String getLapTime() {
        return lapTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLapTime(String lapTime) {
        this.lapTime = lapTime;
    }
}
