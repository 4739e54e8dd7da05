/*
 * Speaks the current time aloud when the device is jolted along its x axis, while a remote
 * GIVE_TIME switch is on. The accelerometer listener registered in onCreate feeds onSensorChanged,
 * which starts speakTime. The ttsReady flag, shared with the speech callbacks, lets only one
 * announcement run at a time. The speech engine is created in onCreate, rebuilt if it is null, and
 * shut down in onDestroy together with the sensor listener.
 */
package fenrelix.alarmclock.digital.activity;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.biz.adlibs.RemoteConfig;

import java.util.HashMap;
import java.util.Locale;

import fenrelix.alarmclock.digital.utils.TimeUtils;

public class GiveTimeService extends Service {

    private SensorManager sensorManager;
    private Sensor motionSensor;

    private TextToSpeech tts;
    /**
     * True when no announcement is in progress. It starts true so the first jolt can speak.
     */
    private boolean ttsReady = true;

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // values[0] is x-axis acceleration in m/s². The threshold is 10 plus SENSOR_STRONG /
            // 10 in integer division, so 0 gives 10 and 25 gives 12.
            int strongValue = RemoteConfig.getInteger("SENSOR_STRONG", 0);

            if (values[0] > 10 + strongValue / 10 && ttsReady && (Boolean) RemoteConfig.getValue("GIVE_TIME")) {
                // Cleared before speaking so further sensor events don't restart the announcement;
                // onDone, onError or a refused request set it back.
                ttsReady = false;
                speakTime();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Shuts any previous engine down first, so the service never holds two engines at once.
     */
    private void initTts() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        tts = new TextToSpeech(this, new TtsInitListener());
    }

    private void speakTime() {
        if (tts == null) {
            tts = new TextToSpeech(this, new TtsInitListener());
        }

        // tts报时
        String speakContent = TimeUtils.getDateField("timeSimple", "");

        HashMap<String, String> params = new HashMap<String, String>();
        // Progress callbacks fire only for utterances that carry an id. Without it, ttsReady would
        // never be set back after a successful speak.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utterance");

        // QUEUE_FLUSH drops anything still queued or playing. A refused request (engine not yet
        // bound) gets no callback, so it frees the next announcement here.
        if (tts.speak(speakContent, TextToSpeech.QUEUE_FLUSH, params) != TextToSpeech.SUCCESS) {
            ttsReady = true;
        }

        // Replaced on each announcement. onDone and onError reopen the trigger for the next jolt.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onDone(String s) {
                ttsReady = true;
            }

            @Override
            public void onError(String s) {
                ttsReady = true;
            }
        });
    }


    public GiveTimeService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        motionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Pairs with unregisterListener in onDestroy; without that, the listener would keep firing
        // after the service ends.
        sensorManager.registerListener(sensorListener, motionSensor, SensorManager.SENSOR_DELAY_NORMAL);

        initTts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(sensorListener);
        if (tts!=null){
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * tts监听
     */
    private final class TtsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            // Logs the init result only. The language is still set when init failed.
            Log.e("tts", "初始化结果：" + (status == TextToSpeech.SUCCESS));
            // tts can be null here if onDestroy ran before the engine finished starting.
            if (tts != null) {
                int result = tts.setLanguage(Locale.US);
                // A missing or unsupported language is only logged, and later speak calls are
                // still made.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("tts", "不支持该语言");
                }
            }
        }
    }
}
