/*
 * Runs one countdown as a started service and posts the remaining whole seconds on the
 * COUNT_DOWN_TIMER LiveEventBus channel, ending with 0. Each start command reads the duration and
 * replaces any running timer, and onDestroy cancels it so nothing is posted after the service
 * stops.
 */
package fenrelix.alarmclock.digital.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jeremyliao.liveeventbus.LiveEventBus;

import fenrelix.alarmclock.digital.utils.CountdownTimer;

public class CountDownTimerService extends Service {
    /**
     * Intent extra holding the countdown length in milliseconds; a missing extra gives 0.
     */
    public static final String extraTimeKey = "time";

    private long durationMillis;

    private CountdownTimer timer;

    public CountDownTimerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A system restart may deliver a null intent, and then any current timer is left running.
        if (intent!=null){
            //获取服务中的倒计时时长
            durationMillis = intent.getLongExtra(extraTimeKey,0);
            // A new start replaces the running countdown, so only one timer posts on the channel.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountdownTimer(durationMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds rather than truncates: 4600 ms left posts 5, and 400 ms posts 0.
                    LiveEventBus.get("COUNT_DOWN_TIMER").post(Math.round((double) millisUntilFinished/1000));
                }

                @Override
                public void onFinish() {
                    LiveEventBus.get("COUNT_DOWN_TIMER").post(0L);
                }
            };
            timer.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
