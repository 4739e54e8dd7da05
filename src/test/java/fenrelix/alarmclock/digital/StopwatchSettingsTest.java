/*
 * Starts HomeActivity for each test and reaches the stopwatch fragment, SettingActivity,
 * AboutUsActivity and FeedbackActivity through clicks, following each started intent with next().
 * The stopwatch counts on a Timer thread, so its tests sleep in real time and then idle the
 * looper, and they compare times as hundredths of a second. The shake tests register a shadow
 * accelerometer before creating GiveTimeService, send x-axis readings to it, and count the texts
 * spoken through ShadowTextToSpeech.
 */
package fenrelix.alarmclock.digital;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.adlibs.RemoteConfig;
import com.dorrovia.config.ConfigDownloader;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import fenrelix.alarmclock.digital.activity.*;
import fenrelix.alarmclock.digital.fragment.HomeFragment;
import fenrelix.alarmclock.digital.fragment.StopwatchFragment;
import fenrelix.alarmclock.digital.utils.TimeUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The stopwatch tab, settings screen, spoken time, About and Feedback, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by homePage. The controller is kept as well, so a test can take the screen through
     * destroy.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> homeScreen;

    @Test
    public void stopwatchStartsLapsPausesAndResets() throws Exception {
        View sw = stopwatch();
        View control = sw.findViewById(R.id.iv_control), lap = sw.findViewById(R.id.tv_count);
        control.performClick();
        // While running, the control's background is the pause icon and the lap button is visible.
        assertEquals(R.mipmap.ic_stopwatch_pause, shadowOf(control.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, lap.getVisibility());
        String[][] rows = laps(sw, 3);
        control.performClick();
        assertEquals(R.mipmap.ic_stopwatch_start, shadowOf(control.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, lap.getVisibility());
        // Rows come newest first, so the top row is lap 3 and the bottom row is lap 1.
        assertEquals("3", rows[0][0]);
        assertEquals("1", rows[2][0]);
        String shown = display(sw);
        // The display has the form mm:ss.hh and is never below the newest lap's running total.
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d\\.\\d\\d") && hundredths(shown) >= hundredths(rows[0][1]));
        assertEquals("paused time stands still", shown, display(sw));
        sw.findViewById(R.id.tv_reset).performClick();
        assertEquals("00:00.00", display(sw));
        assertEquals(0, ((RecyclerView) sw.findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void lapSplitIsTotalMinusPreviousTotal() throws Exception {
        View sw = stopwatch();
        sw.findViewById(R.id.iv_control).performClick();
        String[][] rows = laps(sw, 4);
        for (int i = 0; i < 4; i++) {
            // Column 1 holds the running total and column 2 the split. The previous total is the
            // next, older row's total, or 0 for the oldest. Example: totals 00:00.50 and then
            // 00:01.20 give a newer split of 70.
            int previous = i == 3 ? 0 : hundredths(rows[i + 1][1]);
            assertTrue(hundredths(rows[i][1]) > previous);
            // a lap reads the counter more than once: allow a hundredth
            assertEquals("lap " + rows[i][0], hundredths(rows[i][1]) - previous, hundredths(rows[i][2]), 1);
        }
    }

    @Test
    public void closingTheAppStopsTheRunningStopwatch() throws Exception {
        View sw = stopwatch();
        sw.findViewById(R.id.iv_control).performClick();
        display(sw);
        // Destroying the home screen stops the Timer, so two reads 80 ms apart match.
        homeScreen.pause().stop().destroy();
        String shown = display(sw);
        assertEquals(shown, display(sw));
    }

    @Test
    public void settingIconOpensSettingsThatStoreSwitchAndStrength() {
        SettingActivity s = settings();
        assertEquals(app.getString(R.string.set_title), ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        CompoundButton sw = s.findViewById(R.id.sw_give_time);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertEquals(Boolean.TRUE, RemoteConfig.getValue("GIVE_TIME"));
        ((SeekBar) s.findViewById(R.id.sb_sensor_strong)).setProgress(6);
        assertEquals(Integer.valueOf(60), RemoteConfig.getValue("SENSOR_STRONG"));
        // A fresh SettingActivity reads the stored values back into the switch and the seek bar.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_give_time)).isChecked());
        assertEquals(6, ((SeekBar) again.findViewById(R.id.sb_sensor_strong)).getProgress());
        s.findViewById(R.id.ll_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
        s.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shakeSpeaksTheTimeOnlyWhileSwitchIsOn() {
        SettingActivity s = settings();
        // Opening settings also starts GiveTimeService.
        assertEquals(GiveTimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        startService();
        assertFalse("switch off: silent", speaks(15f));
        CompoundButton sw = s.findViewById(R.id.sw_give_time);
        sw.performClick();
        assertTrue(speaks(15f));
        // The spoken text is the time that TimeUtils gives for "timeSimple".
        assertEquals(TimeUtils.getDateField("timeSimple", ""), tts().getLastSpokenText());
        // Idling lets the speech finish, so the next shake is handled again.
        idle();
        sw.performClick();
        assertFalse("switch off again: silent", speaks(15f));
    }

    @Test
    public void shakeMustPassTenPlusStrengthOverTenOneAnnouncementAtATime() {
        // With strength 25, a reading of 12 stays silent and 12.2 speaks. With strength 0, 10 is
        // silent and 10.1 speaks. A reading must pass 10 plus strength/10, counted in whole units,
        // so the thresholds are 12 and 10.
        RemoteConfig.setValue("GIVE_TIME", true);
        RemoteConfig.setValue("SENSOR_STRONG", 25);
        startService();
        assertFalse(speaks(12f));
        assertTrue(speaks(12.2f));
        // A shake while the time is still being spoken is ignored.
        assertFalse("still speaking", speaks(20f));
        idle();
        assertTrue("done speaking", speaks(20f));
        idle();
        RemoteConfig.setValue("SENSOR_STRONG", 0);
        assertFalse(speaks(10f));
        assertTrue(speaks(10.1f));
    }

    @Test
    public void aboutShowsVersionOpensPrivacyAndStoreAndFifteenTapsCheckUpdate() throws Exception {
        settings().findViewById(R.id.ll_about_us).performClick();
        Activity ab = Robolectric.buildActivity(AboutUsActivity.class, next()).setup().get();
        assertEquals(app.getString(R.string.set_about_us), ((TextView) ab.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.0", ((TextView) ab.findViewById(R.id.tv_version)).getText().toString());
        ab.findViewById(R.id.ll_privacy_policy).performClick();
        Intent privacy = next();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-site.example/privacy", privacy.getDataString());
        ab.findViewById(R.id.ll_rate_app).performClick();
        Intent rate = next();
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());
        // From here, starting an activity that nothing resolves fails. The store intent therefore
        // fails and the app opens the web page, which resolves to the browser registered below.
        shadowOf(app).checkActivities(true); // no store app: the web page opens
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        ab.findViewById(R.id.ll_rate_app).performClick();
        assertEquals(web, next().getDataString());
        // Taps on the home icon count toward 15. A gap over 5 s restarts the count: 10 taps, a
        // pause, then 14 stay below 15, and one more tap makes 15, which shows the toast and runs
        // one extra check.
        int checks = ConfigDownloader.getInstance().getCheckCount();
        tap(ab, 10);
        Thread.sleep(5100); // app code reads the real wall clock
        tap(ab, 14);
        assertNull("a pause over 5 s restarts the count", ShadowToast.getTextOfLatestToast());
        tap(ab, 1);
        assertEquals("Hello, how can I help?", ShadowToast.getTextOfLatestToast());
        assertEquals(checks + 1, ConfigDownloader.getInstance().getCheckCount());
    }

    @Test
    public void feedbackWarnsOnEmptyTextAndMailsAText() {
        settings().findViewById(R.id.ll_feedback).performClick();
        Activity fb = Robolectric.buildActivity(FeedbackActivity.class, next()).setup().get();
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("   ");
        fb.findViewById(R.id.iv_send).performClick();
        assertEquals(app.getString(R.string.common_empty_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("The alarm rang late");
        fb.findViewById(R.id.iv_send).performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback - " + app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The alarm rang late", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending the mail intent finishes the activity.
        assertTrue(fb.isFinishing());
    }

    private Fragment fragment(Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return c;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View homePage() {
        // Builds and keeps the controller, then idles so the home fragments are attached before
        // they are searched.
        home = (homeScreen = Robolectric.buildActivity(HomeActivity.class).setup()).get();
        idle();
        return fragment(HomeFragment.class).getView();
    }

    private View stopwatch() {
        ((TabLayout) homePage().findViewById(R.id.tl_tab)).getTabAt(2).select();
        idle();
        return fragment(StopwatchFragment.class).getView();
    }

    private SettingActivity settings() {
        homePage().findViewById(R.id.iv_setting).performClick();
        Intent i = next();
        assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
    }

    /** n laps some real time apart (it counts on a Timer thread); rows newest first */
    private String[][] laps(View sw, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Gaps of 120, 180, 240 ms and so on make each split longer than the one before, and
            // keep the totals rising.
            Thread.sleep(120 + 60 * i);
            sw.findViewById(R.id.tv_count).performClick();
        }
        RecyclerView rv = sw.findViewById(R.id.rv_history);
        // Measuring and laying out the list makes it bind every row. The 4000 px height leaves
        // room for all n laps.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        assertEquals(n, rv.getChildCount());
        String[][] rows = new String[n][];
        int[] ids = {R.id.tv_position, R.id.tv_current, R.id.tv_total};
        for (int i = 0; i < n; i++) {
            rows[i] = new String[3];
            for (int k = 0; k < 3; k++) rows[i][k] = ((TextView) rv.getChildAt(i).findViewById(ids[k])).getText().toString();
        }
        return rows;
    }

    private String display(View sw) throws Exception {
        // 80 ms of real time lets the Timer tick, and idling then delivers the text update to the
        // view.
        Thread.sleep(80);
        idle();
        return ((TextView) sw.findViewById(R.id.tv_time)).getText().toString();
    }

    private static int hundredths(String t) {
        // Parses "mm:ss.hh" as mm*6000 + ss*100 + hh, so "01:02.34" is 6000+200+34 = 6234.
        return Integer.parseInt(t.substring(0, 2)) * 6000 + Integer.parseInt(t.substring(3, 5)) * 100
                + Integer.parseInt(t.substring(6, 8));
    }

    private Sensor accelerometer;

    private void startService() {
        // The sensor is added before the service is created, so the service can find it and
        // register for it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        Robolectric.buildService(GiveTimeService.class).create();
    }

    private ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /**
     * Sends one reading with only the x axis set, and reports whether the spoken list grew.
     */
    private boolean speaks(float x) {
        int before = tts().getSpokenTextList().size();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
        return tts().getSpokenTextList().size() > before;
    }

    private static void tap(Activity a, int times) {
        // Clicks the About screen's iv_home view the given number of times.
        for (int i = 0; i < times; i++) a.findViewById(R.id.iv_home).performClick();
    }

    private Intent next() {
        // Takes the next started intent off the shadow's queue, or returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
