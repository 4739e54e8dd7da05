package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.biz.adlibs.RemoteConfig;

import java.util.ArrayList;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.bean.AlarmClock;

/**
 * Plays the alarm sound on a background thread. The MediaPlayer, the sound URI and the Context are
 * static, so each call replaces the state left by the previous one.
 */
public class AlarmSoundPlayer {

    public static MediaPlayer mediaPlayer;
    public static boolean isSilenced = false;

    private static String alertUri;

    private static Context context;

    /** Counts stopPlayer calls; a play thread started before the latest stop plays nothing. */
    private static volatile int stops;

    /**
     * Starts playback unless isSilenced is set. The sound played is whatever alertUri already
     * holds from an earlier playAlarm call.
     */
    public static void playAlert(Context context, String alert) {
        AlarmSoundPlayer.context = context;
        if (!isSilenced) {
            isSilenced = false;
            new PlayThread(alert);
        }
    }

    /**
     * 播放本地闹钟响铃
     */
    public static void playAlarm(Context context, int id) {
        AlarmSoundPlayer.context = context;
        // If the list is null or no entry matches the id, alertUri keeps its previous value.
        ArrayList<AlarmClock> alarmClocks = RemoteConfig.getValue("ALARM_CLOCK_LIST");
        if (alarmClocks != null) {
            for (AlarmClock alarmClock : alarmClocks) {
                if (alarmClock != null && alarmClock.getId() == id) {
                    alertUri = alarmClock.getAlert();
                    break;
                }
            }
        }

        if (!isSilenced) {
            isSilenced = false;
            new PlayThread();
        }
    }

    public static synchronized void stopPlayer() {
        stops++;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static class PlayThread implements Runnable {
        private final int stopsBefore = stops;

        public PlayThread() {
            new Thread(this).start();
        }

        public PlayThread(String alert) {
            new Thread(this).start();
        }

        public void run() {
            // The lock keeps stopPlayer from releasing the player while this thread sets it up.
            synchronized (AlarmSoundPlayer.class) {
                if (stopsBefore != stops) {
                    return;
                }
                // Any earlier player is stopped and released first, so only one MediaPlayer is held
                // at a time.
                stopPlayer();

                if (!TextUtils.isEmpty(alertUri)) {
                    try {
                        Uri uri = Uri.parse(alertUri);
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(context, uri);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        // A bad or "silent" alert leaves no player, so the built-in ringtone is
                        // used.
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                // When alertUri is empty or could not be played, no player exists at this point
                // and the built-in ringtone is used.
                if (mediaPlayer == null) {
                    // built-in raw ringtone resource
                    mediaPlayer = MediaPlayer.create(context, R.raw.alarm_ring);
                }
                if (mediaPlayer != null) {
                    // Looping keeps the sound going until stopPlayer is called.
                    mediaPlayer.setLooping(true);
                    // isSilenced is checked again because it can change while this thread prepares
                    // the player.
                    if (!isSilenced) {
                        mediaPlayer.start();
                    }
                }
            }
        }
    }

}
