/*
 * Tests the timer list in two places, the Timer page of the Alarms tab and the screen opened by
 * the launcher shortcut, along with the countdown screen and CountDownTimerService. Both screens
 * load and save the list through RemoteConfig key TIMER_LIST, so one screen's changes show on the
 * other. start() records each activity so the @After method can destroy it, and sets host, which
 * fragment lookups and started-activity checks read. Robolectric records service starts and stops
 * without running the service, so serviceStarted builds it from the recorded intent,
 * serviceStopped destroys it, and each call consumes one record in order. Countdowns are timed by
 * advancing the paused main looper.
 */
package fenrelix.alarmclock.digital;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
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
import com.biz.adlibs.WheelAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fenrelix.alarmclock.digital.activity.CountDownTimerService;
import fenrelix.alarmclock.digital.activity.HomeActivity;
import fenrelix.alarmclock.digital.activity.ShortcutActivity;
import fenrelix.alarmclock.digital.activity.TimeCountDownActivity;
import fenrelix.alarmclock.digital.activity.alarm.manager.ConfirmDialog;
import fenrelix.alarmclock.digital.bean.UserTimer;
import fenrelix.alarmclock.digital.fragment.HomeFragment;
import fenrelix.alarmclock.digital.fragment.TimerFragment;
import fenrelix.alarmclock.digital.whellview.common.WheelData;
import fenrelix.alarmclock.digital.whellview.widget.WheelView;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The Timer tab, CountDownTimerService, the shortcut screen and the countdown screen. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {
    /**
     * The most recently started activity; fragment() and getNextStartedActivity read from it.
     */
    private Activity host;
    /**
     * Set by serviceStarted and destroyed by serviceStopped, so a stop check must come after a
     * start.
     */
    private ServiceController<CountDownTimerService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** No old screen may keep listening on the bus. */
    @After
    public void leave() {
        // The check skips controllers a test has already destroyed itself, as the countdown-screen
        // test does.
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        // Later helpers look at the newest screen, so host moves on with every start.
        host = c.get();
        return c;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the app and opens Alarms, then its Timer page, as a user would. */
    private View timerTab() {
        start(HomeActivity.class, null);
        // Gives the home screen's posted start-up work time to run before the tab is selected.
        idle(100);
        ((TabLayout) fragment(HomeFragment.class).requireView().findViewById(R.id.tl_tab)).getTabAt(1).select();
        idle(100);
        // Clearing here means the first recorded start is the one a test action causes.
        shadowOf(getApplication()).clearStartedServices();
        return fragment(TimerFragment.class).requireView();
    }

    private Fragment fragment(Class<?> type) {
        // Looks at top-level fragments and one level of their children, which is where the Timer
        // page is found.
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return c;
        }
        // Fails the test with the class that was not found.
        throw new AssertionError(type);
    }

    /** Reads the launcher activity's static shortcut (manifest meta-data, XML) and starts its intent as a launcher would. */
    private View shortcutScreen() throws Exception {
        PackageManager pm = getApplication().getPackageManager();
        // GET_META_DATA is needed, otherwise the shortcut XML reference on the activity is not
        // loaded.
        ActivityInfo home = pm.getActivityInfo(new ComponentName(getApplication(), HomeActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = home.loadXmlMetaData(pm, "android.app.shortcuts");
        String ns = "http://schemas.android.com/apk/res/android";
        // Skips ahead to the first shortcut element; the empty body just advances the parser.
        while (!(xml.next() == XmlPullParser.START_TAG && xml.getName().equals("shortcut"))) { }
        // The shortcut's short label must point at the string resource, not at a literal.
        assertEquals(R.string.shortcut_str, xml.getAttributeResourceValue(ns, "shortcutShortLabel", 0));
        while (!(xml.next() == XmlPullParser.START_TAG && xml.getName().equals("intent"))) { }
        // The launch intent is built only from the XML's action and target attributes, the way a
        // launcher builds it.
        Intent launch = new Intent(xml.getAttributeValue(ns, "action"))
                .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"));
        // Proves the declared target resolves to ShortcutActivity before it is started.
        assertEquals(ShortcutActivity.class.getName(), pm.resolveActivity(launch, 0).activityInfo.name);
        start(ShortcutActivity.class, launch);
        idle(100);
        return host.getWindow().getDecorView();
    }

    private static View tile(View root, int position) {
        RecyclerView rv = root.findViewById(R.id.rv_timer);
        // A RecyclerView creates view holders only after measure and layout; without this,
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean plus(View root, int position) {
        // True when the tile at position is the add tile, whose ll_add view is visible.
        return tile(root, position).findViewById(R.id.ll_add).getVisibility() == VISIBLE;
    }

    private static int count(View root) {
        return ((RecyclerView) root.findViewById(R.id.rv_timer)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** An open tile has white text. */
    private static boolean open(View root, int position, int nameId) {
        // Selection is read from text colour: a selected tile's name is white.
        return ((TextView) tile(root, position).findViewById(nameId)).getCurrentTextColor() == Color.WHITE;
    }

    private static List<UserTimer> saved() {
        // The saved list, including the add entry, whose id is "-1".
        return RemoteConfig.getValue("TIMER_LIST");
    }

    private static int wheel(View root, int id) {
        return ((WheelView) root.findViewById(id)).getCurrentPosition();
    }

    private static View addDialog(View tile) {
        tile.findViewById(R.id.ll_add).performClick();
        // The add dialog is the latest dialog Robolectric has recorded, read through its window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void type(View v, int id, String value) {
        ((TextView) v.findViewById(id)).setText(value);
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /** Robolectric runs no service: builds the one just started; returns its "time". */
    private long serviceStarted() {
        Intent intent = shadowOf(getApplication()).getNextStartedService();
        assertEquals(CountDownTimerService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        service = Robolectric.buildService(CountDownTimerService.class, intent).create().startCommand(0, 1);
        // Returns -1 when the intent carries no time extra.
        return intent.getLongExtra(CountDownTimerService.extraTimeKey, -1);
    }

    private void serviceStopped() {
        // Each call consumes one recorded stop request.
        Intent intent = shadowOf(getApplication()).getNextStoppedService();
        assertEquals(CountDownTimerService.class.getName(), intent.getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void timerTabSelectsOnePresetAndMovingTheWheelsDeselects() {
        View root = timerTab();
        // Four tiles per row, so the four presets fill row one and the add tile is position 4.
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) root.findViewById(R.id.rv_timer)).getLayoutManager()).getSpanCount());
        assertTrue(plus(root, 4));
        click(tile(root, 1), R.id.rl_timer_bg);
        // Selecting tile 0 after tile 1 leaves only tile 0 selected.
        click(tile(root, 0), R.id.rl_timer_bg);
        assertTrue(open(root, 0, R.id.tv_timer_name));
        assertFalse(open(root, 1, R.id.tv_timer_name));
        assertTrue(saved().get(0).isOpen());
        // The wheels jump to the selected timer's time, minute 15 for preset 0.
        assertEquals(15, wheel(root, R.id.wheelView_minute));
        // a tapped row goes to the middle of 5: minute 7, a time no timer has
        ((ListView) root.findViewById(R.id.wheelView_minute)).performItemClick(null, 7 + 2, 0);
        assertEquals(7, wheel(root, R.id.wheelView_minute));
        // A wheel time that matches no timer clears the selection.
        assertFalse(open(root, 0, R.id.tv_timer_name));
    }

    @Test
    public void wheelRowsGiveTheirOwnEntryAndAnEmptyLoopingWheelHasNoRows() {
        ListView minutes = timerTab().findViewById(R.id.wheelView_minute);
        // Two leading padding rows put entry "07" at row 7 + 2.
        assertEquals("07", ((WheelData) minutes.getItemAtPosition(7 + 2)).getName());
        // Row 0 is a padding row and has no entry.
        assertNull(minutes.getItemAtPosition(0));
        // A looping adapter with no data reports no rows at all rather than looping an empty list.
        assertEquals(0, new WheelAdapter(getApplication()).setLoop(true).getCount());
    }

    @Test
    public void addedTimerGoesBeforePlusSelectedSavedAndOnTheWheels() {
        View root = timerTab();
        // Tile 4 is the add tile on the Timer page.
        View d = addDialog(tile(root, 4));
        type(d, R.id.edt_name, "Tea");
        type(d, R.id.edt_minute, "2");
        type(d, R.id.edt_second, "5");
        click(d, R.id.tv_ok);
        // Four presets, the new timer and the add tile make 6.
        assertEquals(6, count(root));
        assertEquals("Tea", text(tile(root, 4), R.id.tv_timer_name));
        // 2 minutes and 5 seconds are shown as hours, minutes and seconds: "00:02:05".
        assertEquals("00:02:05", text(tile(root, 4), R.id.tv_timer_time));
        assertTrue(open(root, 4, R.id.tv_timer_name));
        assertTrue(plus(root, 5));
        // The saved list keeps the add entry last, after the new, selected timer.
        assertTrue(saved().get(4).isOpen() && saved().get(5).getId().equals("-1"));
        // The wheels move to the new timer's time.
        assertEquals(2, wheel(root, R.id.wheelView_minute));
        assertEquals(5, wheel(root, R.id.wheelView_second));
    }

    @Test
    public void longPressDeletesATimerAfterConfirming() {
        View root = timerTab();
        // A long press opens the confirmation dialog rather than deleting straight away.
        tile(root, 2).findViewById(R.id.rl_timer_bg).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
        // Three presets remain next to the add tile.
        assertEquals(4, count(root));
        assertEquals("Brushing teeth", text(tile(root, 2), R.id.tv_timer_name));
        // The preset after the deleted one, id "3", moves up to position 2.
        assertEquals("3", saved().get(2).getId());
    }

    @Test
    public void startCountsAPresetDownThroughPauseAndResumeToTheToast() {
        View root = timerTab();
        View countdown = root.findViewById(R.id.rl_start_countdown);
        // Tile 3 is "Brushing teeth", a 3-minute preset.
        click(tile(root, 3), R.id.rl_timer_bg);
        click(root, R.id.btn_start);
        // 3 minutes reach the service as 180,000 ms.
        assertEquals(180_000L, serviceStarted());
        idle(59_500);
        assertEquals("Brushing teeth", text(countdown, R.id.tv_name));
        // After 59.5 s, 120.5 s remain, which is shown as 2:01.
        assertEquals("00:02:01", text(countdown, R.id.tv_time));
        click(root, R.id.tv_pause);
        // Pausing stops the service.
        serviceStopped();
        assertEquals("Resume", text(root, R.id.tv_pause));
        // While paused, the time view carries an animation.
        assertNotNull(countdown.findViewById(R.id.tv_time).getAnimation());
        click(root, R.id.tv_pause);
        // Resume restarts the service from the shown time, 121 s, not from the 120.5 s that
        // actually remain.
        assertEquals(121_000L, serviceStarted());
        idle(121_500);
        // 121.5 s covers the 121 s left, so the finished toast has appeared.
        assertEquals("Brushing teeth finished", ShadowToast.getTextOfLatestToast());
        assertEquals(VISIBLE, root.findViewById(R.id.rv_default).getVisibility());
        // When the countdown ends, the list comes back and the countdown panel is hidden.
        assertEquals(GONE, countdown.getVisibility());
    }

    @Test
    public void shortcutScreenSelectsAddsDeletesAndStartsACountdown() throws Exception {
        View root = shortcutScreen();
        // On the shortcut screen the add tile is position 0, and timers follow it.
        View d = addDialog(tile(root, 0));
        type(d, R.id.et_name, "Nap");
        type(d, R.id.et_second, "3");
        click(d, R.id.tv_ok);
        assertEquals(6, count(root));
        // The new timer is added at the end, position 5, with 3 seconds shown as "00:00:03".
        assertEquals("00:00:03", text(tile(root, 5), R.id.tv_time));
        assertTrue(open(root, 5, R.id.tv_name));
        click(tile(root, 1), R.id.iv_select);
        // Selecting tile 1 clears the selection on the new timer.
        assertFalse(open(root, 5, R.id.tv_name));
        assertTrue(saved().get(1).isOpen());
        tile(root, 1).findViewById(R.id.iv_select).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
        // Deleting tile 1 leaves the add tile, three presets and "Nap", moving "Nap" to position
        // 4.
        assertEquals(5, count(root));
        // Here the saved list also has 5 entries after the delete.
        assertEquals(5, saved().size());
        click(tile(root, 4), R.id.iv_select);
        // Start hands off to the countdown screen instead of starting the service itself.
        click(root, R.id.btn_start);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TimeCountDownActivity.class.getName(), next.getComponent().getClassName());
        // The countdown length travels as a long extra and the timer as a serializable extra.
        assertEquals(3000L, next.getLongExtra(TimeCountDownActivity.countDownLongKey, 0));
        assertEquals("Nap", ((UserTimer) next.getSerializableExtra(TimeCountDownActivity.extraTimeCountDownKey)).getName());
    }

    @Test
    public void countdownScreenPausesResumesReachesTimeUpAndStopsWhenLeft() throws Exception {
        View shortcut = shortcutScreen();
        // On a fresh shortcut screen tile 4 is the 3-minute "Meditation" preset.
        click(tile(shortcut, 4), R.id.iv_select);
        click(shortcut, R.id.btn_start);
        // The intent the shortcut screen asked for starts the countdown screen, which then starts
        // the service.
        ActivityController<TimeCountDownActivity> c = start(TimeCountDownActivity.class, shadowOf(host).getNextStartedActivity());
        View root = c.get().getWindow().getDecorView();
        assertEquals(180_000L, serviceStarted());
        idle(1500);
        assertEquals("Meditation", text(root, R.id.tv_name));
        // After 1.5 s, 178.5 s remain, which is shown as 2:59.
        assertEquals("00:02:59", text(root, R.id.tv_time));
        click(root, R.id.tv_pause);
        serviceStopped();
        click(root, R.id.tv_pause);
        // Resume restarts the service from the shown 179 s.
        assertEquals(179_000L, serviceStarted());
        idle(179_500);
        assertEquals("Meditation time is up", ShadowToast.getTextOfLatestToast());
        // Reaching zero shows the toast and stops the service.
        serviceStopped();
        click(root, R.id.tv_cancel);
        assertTrue(c.get().isFinishing());
        // Cancel finishes the screen and sends one more stop.
        serviceStopped();
        c.pause().stop().destroy();
        // Destroying the screen sends a further stop, which is consumed here.
        serviceStopped();
    }

    @Test
    public void timersOfADayOrMoreCountDownInWholeHoursOnBothScreens() throws Exception {
        View root = timerTab();
        View d = addDialog(tile(root, 4));
        type(d, R.id.edt_name, "Bread");
        type(d, R.id.edt_hour, "26");
        type(d, R.id.edt_minute, "5");
        click(d, R.id.tv_ok);
        assertEquals("26:05:00", text(tile(root, 4), R.id.tv_timer_time));
        click(root, R.id.btn_start);
        // 26 h 5 min = 26 × 3,600,000 + 5 × 60,000 = 93,900,000 ms; hours past 24 are not turned
        // into days.
        assertEquals(93_900_000L, serviceStarted());
        idle(1500);
        // After 1.5 s the hour field still reads 26.
        assertEquals("26:04:59", text(root.findViewById(R.id.rl_start_countdown), R.id.tv_time));
        click(root, R.id.tv_pause);
        serviceStopped();

        View shortcut = shortcutScreen();
        d = addDialog(tile(shortcut, 0));
        type(d, R.id.et_name, "Dough");
        type(d, R.id.et_hour, "25");
        type(d, R.id.et_minute, "2");
        type(d, R.id.et_second, "3");
        click(d, R.id.tv_ok);
        click(shortcut, R.id.btn_start);
        View screen = start(TimeCountDownActivity.class, shadowOf(host).getNextStartedActivity()).get().getWindow().getDecorView();
        // 25 h 2 min 3 s = 90,000,000 + 120,000 + 3,000 = 90,123,000 ms.
        assertEquals(90_123_000L, serviceStarted());
        idle(1500);
        // After 1.5 s, 25:02:01.5 remain, which is shown as 25:02:02.
        assertEquals("25:02:02", text(screen, R.id.tv_time));
    }

    @Test
    public void addTimerRefusesAnEmptyNameAndAZeroTimeOnBothScreens() throws Exception {
        View root = timerTab();
        View d = addDialog(tile(root, 4));
        // With an empty name the dialog stays open and shows the name tip.
        click(d, R.id.tv_ok);
        assertEquals("Please enter your timer name", text(d, R.id.tv_tip));
        type(d, R.id.edt_name, "Tea");
        type(d, R.id.edt_hour, "");
        // Clearing the hour field puts "0" back in it.
        assertEquals("0", text(d, R.id.edt_hour));
        click(d, R.id.tv_ok);
        // A name with a total time of zero is refused with the time tip.
        assertEquals("Please enter your timer time", text(d, R.id.tv_tip));
        assertEquals(VISIBLE, d.findViewById(R.id.tv_tip).getVisibility());
        // Nothing is added: four presets and the add tile.
        assertEquals(5, count(root));

        root = shortcutScreen();
        d = addDialog(tile(root, 0));
        click(d, R.id.tv_ok);
        // The shortcut dialog uses its own view and wording for the same checks.
        assertEquals("The timer name cannot be empty", text(d, R.id.tv_error_message));
        type(d, R.id.et_name, "Nap");
        click(d, R.id.tv_ok);
        assertEquals("The timer time is not valid", text(d, R.id.tv_error_message));
        assertEquals(5, count(root));
    }

    @Test
    public void aSecondStartReplacesTheRunningCountdown() {
        List<Long> posts = new ArrayList<>();
        // observeForever keeps receiving without a lifecycle owner, so the service's posts are
        // collected directly.
        LiveEventBus.get("COUNT_DOWN_TIMER", Long.class).observeForever(posts::add);
        Intent first = new Intent(getApplication(), CountDownTimerService.class).putExtra(CountDownTimerService.extraTimeKey, 10_000L);
        service = Robolectric.buildService(CountDownTimerService.class, first).create().startCommand(0, 1);
        idle(2500);
        // Start id 2 delivers a second start to the same service, 2.5 s into the first 10-second
        // countdown.
        service.get().onStartCommand(new Intent(first).putExtra(CountDownTimerService.extraTimeKey, 3000L), 0, 2);
        // Values from the first countdown posted before the second start are discarded.
        posts.clear();
        idle(6000);
        assertEquals(Long.valueOf(0), posts.get(posts.size() - 1));
        // Every post afterwards is at most 3, so nothing from the first countdown, which would
        // have had about 7 left, is still being posted.
        assertTrue(posts.toString(), Collections.max(posts) <= 3);
        service.destroy();
    }

    @Test
    public void addTimerRefusesATimeTheWheelsCannotShowOnBothScreens() throws Exception {
        View root = timerTab();
        View d = addDialog(tile(root, 4));
        type(d, R.id.edt_name, "Tea");
        type(d, R.id.edt_minute, "75");
        // 75 minutes is refused, since the minute wheel cannot show it.
        click(d, R.id.tv_ok);
        assertEquals("Please enter your timer time", text(d, R.id.tv_tip));
        assertEquals(5, count(root));

        root = shortcutScreen();
        d = addDialog(tile(root, 0));
        type(d, R.id.et_name, "Nap");
        // 60 seconds is likewise refused on the shortcut screen.
        type(d, R.id.et_second, "60");
        click(d, R.id.tv_ok);
        assertEquals("The timer time is not valid", text(d, R.id.tv_error_message));
        assertEquals(5, count(root));
    }

    @Test
    public void pauseHoldsTheTimeLeftAndResumeRestartsFromIt() {
        View root = timerTab();
        View countdown = root.findViewById(R.id.rl_start_countdown);
        View d = addDialog(tile(root, 4));
        // The first OK fails because the name is empty, but the dialog stays open so the same
        // fields can be filled.
        click(d, R.id.tv_ok);
        type(d, R.id.edt_name, "Tea");
        type(d, R.id.edt_second, "5");
        click(d, R.id.tv_ok);
        click(root, R.id.btn_start);
        assertEquals(5000L, serviceStarted());
        idle(1500);
        // After 1.5 s of the 5 s, the display shows 4 seconds.
        assertEquals("00:00:04", text(countdown, R.id.tv_time));
        click(root, R.id.tv_pause);
        serviceStopped();
        idle(5000);
        // While paused, 5 more seconds of fake time leave the display unchanged.
        assertEquals("00:00:04", text(countdown, R.id.tv_time));
        click(root, R.id.tv_pause);
        // Resume restarts from the shown 4 s.
        assertEquals(4000L, serviceStarted());
        idle(3500);
        assertEquals("00:00:01", text(countdown, R.id.tv_time));
        // 3.5 s into the 4 s run no toast has appeared yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(1000);
        // One more second passes the end, so the finished toast is shown and the service stopped.
        assertEquals("Tea finished", ShadowToast.getTextOfLatestToast());
        serviceStopped();
    }

    @Test
    public void tabKeepsPlusLastInAListSavedByTheShortcutScreen() throws Exception {
        // Selecting on the shortcut screen saves the list, add entry included, in that screen's
        // order.
        click(tile(shortcutScreen(), 1), R.id.iv_select);
        View root = timerTab();
        // The Timer page still puts the add tile after the four presets when it loads that saved
        // list.
        assertTrue(plus(root, 4));
        View d = addDialog(tile(root, 4));
        type(d, R.id.edt_name, "Tea");
        type(d, R.id.edt_second, "5");
        click(d, R.id.tv_ok);
        assertEquals("Tea", text(tile(root, 4), R.id.tv_timer_name));
        // A timer added on the Timer page goes before the add tile, which moves to position 5.
        assertTrue(plus(root, 5));
    }
}
