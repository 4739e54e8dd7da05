package fenrelix.alarmclock.digital.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on elapsedRealtime, so wall-clock changes do not shift the end. Callbacks run on the
 * looper of the thread that created the timer.
 */
public abstract class CountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;

    /** Boolean indicating whether the timer was canceled. */
    private boolean cancelled = false;

    /** The elapsed-realtime (in milliseconds) at which the countdown ends. */
    private long stopTimeInFuture;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the count down.
     */
    public final synchronized void cancel() {
        cancelled = true;
        // The flag also stops a message that has already been dispatched. removeMessages only
        // drops queued ones.
        handler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A zero or negative duration finishes at once, without any onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }

        // The end time is fixed here. Calling start again recomputes it from now.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;

        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

// ---------------------------------------------------
    private static final int MSG = 1;

    // handles counting down
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Shares the lock with start and cancel, so a cancel is seen before the next tick
            // acts.
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    // No message is queued after this, so onFinish fires once per start.
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();

                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                    long delay, clampedDelay;
                    // Last partial interval: wait out the remainder, clamped at zero. Example:
                    // 300ms left and an onTick of 50ms gives a 250ms delay.
                    if (millisLeft < countDownInterval) {
                        // just delay until done
                        delay = millisLeft - lastTickDuration;

                        clampedDelay = delay < 0 ? 0 : delay;
                    } else {
                        // If onTick overran, whole intervals are skipped rather than firing at
                        // once. Example: interval 1000 and onTick 1500 gives -500 + 1000 = 500.
                        // This loop needs a positive countDownInterval to end.
                        delay = countDownInterval - lastTickDuration;

                        // ensure we don't get a negative delay
                        while (delay < 0) {
                            delay += countDownInterval;
                        }

                        clampedDelay = delay;
                    }

                    sendMessageDelayed(obtainMessage(MSG), clampedDelay);
                }
            }
        }
    };
}
