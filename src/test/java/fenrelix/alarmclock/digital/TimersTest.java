package fenrelix.alarmclock.digital;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.adlibs.RemoteConfig;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import fenrelix.alarmclock.digital.activity.CountDownTimerService;
import fenrelix.alarmclock.digital.activity.HomeActivity;
import fenrelix.alarmclock.digital.activity.ShortcutActivity;
import fenrelix.alarmclock.digital.activity.TimeCountDownActivity;
import fenrelix.alarmclock.digital.activity.alarm.manager.ConfirmDialog;
import fenrelix.alarmclock.digital.bean.UserTimer;
import fenrelix.alarmclock.digital.fragment.HomeFragment;
import fenrelix.alarmclock.digital.fragment.TimerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the Timer tab, CountDownTimerService, the shortcut screen and the countdown screen. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {
    private Activity host;
    private ServiceController<CountDownTimerService> service;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the app and opens Alarms, then its Timer page, as a user would. */
    private View timerTab() {
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(100);
        ((TabLayout) fragment(HomeFragment.class).requireView().findViewById(R.id.tl_tab)).getTabAt(1).select();
        idle(100);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return fragment(TimerFragment.class).requireView();
    }

    private Fragment fragment(Class<?> type) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type);
    }

    private static View tile(View root, int position) {
        RecyclerView rv = root.findViewById(R.id.rv_timer);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(View root) {
        return ((RecyclerView) root.findViewById(R.id.rv_timer)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** An open tile shows white text (name id: tv_timer_name on the tab, tv_name on the shortcut screen). */
    private static boolean open(View root, int position, int nameId) {
        return ((TextView) tile(root, position).findViewById(nameId)).getCurrentTextColor() == Color.WHITE;
    }

    private static List<UserTimer> saved() {
        return RemoteConfig.getValue("TIMER_LIST");
    }

    private static int wheel(View root, int id) {
        return ((fenrelix.alarmclock.digital.whellview.widget.WheelView) root.findViewById(id)).getCurrentPosition();
    }

    private static Dialog addDialog(View tile) {
        tile.findViewById(R.id.ll_add).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String value) {
        ((TextView) d.findViewById(id)).setText(value);
    }

    /** Robolectric runs no service itself: builds the one just started and returns its "time". */
    private long serviceStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CountDownTimerService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(CountDownTimerService.class, intent).create().startCommand(0, 1);
        return intent.getLongExtra(CountDownTimerService.extraTimeKey, -1);
    }

    private void serviceStopped() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(CountDownTimerService.class.getName(), intent.getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void timerTabSelectsOnePresetAndMovingTheWheelsDeselects() {
        View root = timerTab();
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) root.findViewById(R.id.rv_timer)).getLayoutManager()).getSpanCount());
        assertEquals(5, count(root));
        assertEquals("Sports", text(tile(root, 1), R.id.tv_timer_name));
        assertEquals(View.VISIBLE, tile(root, 4).findViewById(R.id.ll_add).getVisibility());
        tile(root, 1).findViewById(R.id.rl_timer_bg).performClick();
        tile(root, 0).findViewById(R.id.rl_timer_bg).performClick();
        assertTrue(open(root, 0, R.id.tv_timer_name));
        assertFalse(open(root, 1, R.id.tv_timer_name));
        assertTrue(saved().get(0).isOpen());
        assertFalse(saved().get(1).isOpen());
        assertEquals(15, wheel(root, R.id.wheelView_minute));
        // a tap on a wheel row brings it to the middle (wheel size 5): minute 7, a time no timer has
        ((ListView) root.findViewById(R.id.wheelView_minute)).performItemClick(null, 7 + 2, 0);
        assertEquals(7, wheel(root, R.id.wheelView_minute));
        for (int i = 0; i < 4; i++) assertFalse(open(root, i, R.id.tv_timer_name));
    }

    @Test
    public void addedTimerGoesBeforePlusSelectedSavedAndOnTheWheels() {
        View root = timerTab();
        Dialog d = addDialog(tile(root, 4));
        type(d, R.id.edt_name, "Tea");
        type(d, R.id.edt_minute, "2");
        type(d, R.id.edt_second, "5");
        d.findViewById(R.id.tv_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals(6, count(root));
        assertEquals("Tea", text(tile(root, 4), R.id.tv_timer_name));
        assertEquals("00:02:05", text(tile(root, 4), R.id.tv_timer_time));
        assertEquals(View.VISIBLE, tile(root, 5).findViewById(R.id.ll_add).getVisibility());
        assertTrue(open(root, 4, R.id.tv_timer_name));
        assertEquals("00:02:05", saved().get(4).getTime());
        assertTrue(saved().get(4).isOpen());
        assertEquals("-1", saved().get(5).getId());
        assertEquals(2, wheel(root, R.id.wheelView_minute));
        assertEquals(5, wheel(root, R.id.wheelView_second));
    }

    @Test
    public void longPressDeletesATimerAfterConfirming() {
        View root = timerTab();
        tile(root, 2).findViewById(R.id.rl_timer_bg).performLongClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.tvCancel.performClick();
        assertEquals(5, count(root));
        tile(root, 2).findViewById(R.id.rl_timer_bg).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
        assertEquals(4, count(root));
        assertEquals("Brushing teeth", text(tile(root, 2), R.id.tv_timer_name));
        assertEquals(4, saved().size());
        assertEquals("3", saved().get(2).getId());
    }

    @Test
    public void startCountsAPresetDownThroughPauseAndResumeToTheToast() {
        View root = timerTab();
        View countdown = root.findViewById(R.id.rl_start_countdown);
        tile(root, 3).findViewById(R.id.rl_timer_bg).performClick();
        root.findViewById(R.id.btn_start).performClick();
        assertEquals(180_000L, serviceStarted());
        assertEquals(View.GONE, root.findViewById(R.id.rv_default).getVisibility());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        idle(60_000);
        assertEquals("Brushing teeth", text(countdown, R.id.tv_name));
        assertEquals("00:02:00", text(countdown, R.id.tv_time));
        root.findViewById(R.id.tv_pause).performClick();
        serviceStopped();
        assertEquals("Resume", text(root, R.id.tv_pause));
        assertNotNull(countdown.findViewById(R.id.tv_time).getAnimation());
        root.findViewById(R.id.tv_pause).performClick();
        serviceStarted();
        assertNull(countdown.findViewById(R.id.tv_time).getAnimation());
        idle(120_000);
        assertEquals("Brushing teeth finished", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_default).getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());
    }

    @Test
    public void shortcutScreenSelectsAddsDeletesAndStartsTheCountdownScreen() {
        View root = shortcutScreen();
        assertEquals(5, count(root));
        assertEquals(View.VISIBLE, tile(root, 0).findViewById(R.id.ll_add).getVisibility());
        Dialog d = addDialog(tile(root, 0));
        type(d, R.id.et_name, "Nap");
        type(d, R.id.et_second, "3");
        d.findViewById(R.id.tv_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals(6, count(root));
        assertEquals("00:00:03", text(tile(root, 5), R.id.tv_time));
        assertTrue(open(root, 5, R.id.tv_name));
        tile(root, 1).findViewById(R.id.iv_select).performClick();
        assertTrue(open(root, 1, R.id.tv_name));
        assertFalse(open(root, 5, R.id.tv_name));
        assertTrue(saved().get(1).isOpen());
        tile(root, 1).findViewById(R.id.iv_select).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
        assertEquals(5, count(root));
        assertEquals(5, saved().size());
        tile(root, 4).findViewById(R.id.iv_select).performClick();
        root.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TimeCountDownActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3000L, next.getLongExtra(TimeCountDownActivity.countDownLongKey, 0));
        assertEquals("Nap", ((UserTimer) next.getSerializableExtra(TimeCountDownActivity.extraTimeCountDownKey)).getName());
    }

    /** Resolves CREATE_SHORTCUT from the manifest and starts what it names, as a launcher would. */
    private View shortcutScreen() {
        Intent launch = new Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        assertTrue(info.exported);
        assertEquals(ShortcutActivity.class.getName(), info.name);
        host = Robolectric.buildActivity(ShortcutActivity.class, launch).setup().get();
        idle(100);
        return host.getWindow().getDecorView();
    }

    @Test
    public void countdownScreenFromTheShortcutPausesResumesReachesTimeUpAndStopsWhenLeft() {
        View shortcut = shortcutScreen();
        tile(shortcut, 4).findViewById(R.id.iv_select).performClick();
        shortcut.findViewById(R.id.btn_start).performClick();
        ActivityController<TimeCountDownActivity> c =
                Robolectric.buildActivity(TimeCountDownActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        host = c.get();
        View root = host.getWindow().getDecorView();
        assertEquals(180_000L, serviceStarted());
        idle(1000);
        assertEquals("Meditation", text(root, R.id.tv_name));
        assertEquals("00:02:59", text(root, R.id.tv_time));
        root.findViewById(R.id.tv_pause).performClick();
        serviceStopped();
        idle(10_000);
        assertEquals("00:02:59", text(root, R.id.tv_time));
        root.findViewById(R.id.tv_pause).performClick();
        assertEquals(179_000L, serviceStarted());
        idle(179_000);
        assertEquals("Meditation time is up", ShadowToast.getTextOfLatestToast());
        serviceStopped();
        root.findViewById(R.id.tv_cancel).performClick();
        assertTrue(host.isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        c.pause().stop().destroy();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void addTimerRefusesAnEmptyNameAndAZeroTimeOnBothScreens() {
        View root = timerTab();
        Dialog d = addDialog(tile(root, 4));
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("Please enter your timer name", text(d.getWindow().getDecorView(), R.id.tv_tip));
        type(d, R.id.edt_name, "Tea");
        assertEquals(View.GONE, d.findViewById(R.id.tv_tip).getVisibility());
        type(d, R.id.edt_hour, "");
        assertEquals("0", text(d.getWindow().getDecorView(), R.id.edt_hour));
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("Please enter your timer time", text(d.getWindow().getDecorView(), R.id.tv_tip));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_tip).getVisibility());
        assertTrue(d.isShowing());
        assertEquals(5, count(root));

        root = shortcutScreen();
        d = addDialog(tile(root, 0));
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("The timer name cannot be empty", text(d.getWindow().getDecorView(), R.id.tv_error_message));
        type(d, R.id.et_name, "Nap");
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("The timer time is not valid", text(d.getWindow().getDecorView(), R.id.tv_error_message));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_error_message).getVisibility());
        assertTrue(d.isShowing());
        assertEquals(5, count(root));
    }

    @Test
    public void pauseHoldsTheTimeLeftAndResumeRestartsFromIt() {
        View root = timerTab();
        View countdown = root.findViewById(R.id.rl_start_countdown);
        Dialog d = addDialog(tile(root, 4));
        d.findViewById(R.id.tv_ok).performClick();
        type(d, R.id.edt_name, "Tea");
        type(d, R.id.edt_second, "5");
        d.findViewById(R.id.tv_ok).performClick();
        root.findViewById(R.id.btn_start).performClick();
        assertEquals(5000L, serviceStarted());
        idle(2000);
        assertEquals("00:00:03", text(countdown, R.id.tv_time));
        root.findViewById(R.id.tv_pause).performClick();
        serviceStopped();
        idle(5000);
        assertEquals("00:00:03", text(countdown, R.id.tv_time));
        root.findViewById(R.id.tv_pause).performClick();
        assertEquals(3000L, serviceStarted());
        idle(2000);
        assertEquals("00:00:01", text(countdown, R.id.tv_time));
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals("00:00:00", text(countdown, R.id.tv_time));
        assertEquals("Tea finished", ShadowToast.getTextOfLatestToast());
        serviceStopped();
    }
}
