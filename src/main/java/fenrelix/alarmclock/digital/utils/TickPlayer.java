/*
 * Plays a bundled tick sound through a single shared instance, using a 24-hour CountDownTimer
 * whose one-second ticks call start() on the MediaPlayer so the clip repeats. countDownLeftMillis
 * doubles as the running flag: the value 10 means idle and anything else means ticking, and
 * stopTicking, onFinish, onTick and isTicking all rely on it.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import java.io.IOException;

public class TickPlayer {

    private static TickPlayer instance = new TickPlayer();

    private long countDownLeftMillis = 10;
    private AssetManager assetManager;
    private TickTimer timer = null;
    private MediaPlayer mp = null;

    public static TickPlayer getInstance() {
        return instance;
    }

    public boolean isTicking() {
        return countDownLeftMillis != 10;
    }

    public MediaPlayer startTicking() {

        try {
            // The timer starts before the player exists; while ticking, onTick calls start() each
            // second, which replays the clip once it has completed.
            countDownLeftMillis = 1000 * 60 * 60 * 24;
            countDownLeftMillis = Math.max(countDownLeftMillis, 0);
            timer = new TickTimer(countDownLeftMillis, 1000);
            timer.start();

            mp = new MediaPlayer();//创建MediaPlayer对象
            assetManager = MyApplication.appContext.getAssets();
            AssetFileDescriptor afd = assetManager.openFd("tick.mp3");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.start();//开始播放

        } catch (IOException e) {
            // On an IOException the trace is printed and the player is returned as far as it was
            // set up, while the timer keeps running.
            e.printStackTrace();
        }
        return mp;
    }

    public void stopTicking() {
        countDownLeftMillis = 10;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    private class TickTimer extends CountDownTimer {

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (timer != null) {
                mp.stop();
                countDownLeftMillis = 10;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countDownLeftMillis != 10) {
                mp.start();
            }
        }
    }

}
