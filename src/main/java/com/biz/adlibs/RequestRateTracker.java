/*
 * Measures how fast events arrive. Each recordEvent stores the current elapsed-realtime
 * millisecond in a two-slot sliding window, and getAverageInterval reports the mean gap between
 * the stored times, or -1 until two are stored. reset empties the window.
 */
package com.biz.adlibs;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.List;

public class RequestRateTracker {

    private final TimestampWindow window = new TimestampWindow(2);

    public void reset() {
        this.window.clear();
    }

    public long getAverageInterval() {
        return this.window.getAverage();
    }

    public void recordEvent() {
        long now = SystemClock.elapsedRealtime();
        this.window.add(now);
    }

    private class TimestampWindow {

        private List<Long> timestamps = new LinkedList<Long>();
        private int windowSize;

        public TimestampWindow(int fixedLength) {
            // At least two timestamps are needed to form one interval.
            if (fixedLength <= 1) {
                throw new IllegalArgumentException("fixedLength should be at least 2, now is "
                    + fixedLength);
            }
            this.windowSize = fixedLength;
        }

        public void clear() {
            this.timestamps.clear();
        }

        public long getAverage() {
            if (this.timestamps.size() < windowSize) {
                //wait until window fulfilled.
                return -1;
            }

            // The mean gap is the span divided by the count minus one, e.g. [1000, 4000] gives
            // 3000 / 1 = 3000 ms.
            int n = this.timestamps.size() - 1;
            return (this.timestamps.get(n) - this.timestamps.get(0)) / n;
        }

        public void add(long value) {
            // Drops the oldest entry so that at most windowSize timestamps remain.
            if (this.timestamps.size() >= windowSize) {
                this.timestamps.remove(0);
            }
            this.timestamps.add(value);
        }
    }

}
