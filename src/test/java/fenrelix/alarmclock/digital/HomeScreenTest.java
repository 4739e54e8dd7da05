/*
 * Launches HomeActivity under Robolectric and drives the home screen through clicks, touch
 * dispatch, key events and broadcasts, then checks views, RemoteConfig values, dialogs, toasts and
 * scheduled alarms. setUp moves the default time zone so that the wall-clock Calendar reads 15:00,
 * and tearDown restores the zone captured when the instance was created. The helpers advance
 * simulated looper time, find a fragment's view one level deep, and draw frames so the drawer
 * animation can run. Some tests also sleep in real time, because parts of the app read the wall
 * clock rather than the looper.
 */
package fenrelix.alarmclock.digital;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.adlibs.AppPreferences;
import com.biz.adlibs.ConfirmDialog;
import com.biz.adlibs.FeedbackDialog;
import com.biz.adlibs.RemoteConfig;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import fenrelix.alarmclock.digital.activity.HomeActivity;
import fenrelix.alarmclock.digital.activity.alarm.manager.Alarm;
import fenrelix.alarmclock.digital.activity.alarm.manager.AlarmScheduler;
import fenrelix.alarmclock.digital.bean.AlarmClock;
import fenrelix.alarmclock.digital.bean.AlarmSettings;
import fenrelix.alarmclock.digital.fragment.AlarmClockFragment;
import fenrelix.alarmclock.digital.fragment.HomeFragment;
import fenrelix.alarmclock.digital.fragment.ThemeFragment;
import fenrelix.alarmclock.digital.fragment.theme.SystemThemeFragment;
import fenrelix.alarmclock.digital.utils.TickPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: each job driven from the launched HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Captured when the instance is built, before setUp changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Calendar reads 15:00 plus the given minutes (12- and 24-hour hours differ). */
    private static void clockAt3pm(int plusMinutes) {
        // Current UTC minute of day is millis/60000 % 1440, and the offset reaches minute 900,
        // which is 15:00. Example: at UTC 10:20 (minute 620), (900-620+1440)%1440 = 280, so the
        // offset is +4:40. Seconds are left as they are.
        long off = (900 - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440 + plusMinutes;
        // Offsets above 720 minutes are wrapped to negative ones, keeping the zone within ±12 h.
        // Example: at UTC 20:00 (1200), the offset is 1140, which becomes -300 minutes, so
        // 20:00-5h = 15:00.
        TimeZone.setDefault(new SimpleTimeZone((int) ((off > 720 ? off - 1440 : off) * 60000), "3pm"));
    }

    @Before
    public void setUp() { clockAt3pm(0); }

    @After
    public void tearDown() { TimeZone.setDefault(zone); }

    private static HomeActivity start() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Advances the looper's simulated clock by ms and runs every task that falls due.
     */
    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private static View page(HomeActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Checks top-level fragments and their direct children only, and returns the first
            // match. If nothing matches, the AssertionError below is thrown.
            if (type.isInstance(f)) return f.getView();
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return c.getView();
        }
        throw new AssertionError(type);
    }

    /** A finger tap through the activity's touch dispatch. */
    private static void tap(HomeActivity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp at the view's centre (window position plus half its
            // size), so the gesture reads as a tap and not a long press.
            a.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        idle(0);
    }

    /** 1 s of drawn frames: the drawer slides in computeScroll, run while drawing. */
    private static void frames(HomeActivity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Twenty frames 50 ms apart, each preceded by idling, give the drawer's computeScroll a
        // chance to run.
        for (int i = 0; i < 20; i++) {
            idle(50);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Uses the shadow to report which resource the background drawable was inflated from, so a
     * theme's button style can be checked by id.
     */
    private static int resOf(View v) { return shadowOf(v.getBackground()).getCreatedFromResId(); }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void back(HomeActivity a) {
        // Calls onKeyDown directly, which skips the window's key dispatch.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void closeSystemDialogs(String reason) {
        // The app's receiver decides by the reason extra, as the last test shows: "lock" keeps the
        // screen, while "homekey" and "recentapps" finish it.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        idle(0);
    }

    @Test
    public void opensWithAlarmAndThemeTabsAndSpinsTheSelectedIcon() {
        HomeActivity a = start();
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        assertEquals(2, tabs.getTabCount());
        View alarms = tabs.getTabAt(0).getCustomView(), theme = tabs.getTabAt(1).getCustomView();
        assertEquals(a.getString(R.string.menu_alarms), text(alarms, R.id.tab_item_name));
        assertEquals(a.getString(R.string.menu_theme), text(theme, R.id.tab_item_name));
        ImageView icon = theme.findViewById(R.id.tab_item_icon);
        assertNotNull(icon.getDrawable());
        TabLayout inner = page(a, HomeFragment.class).findViewById(R.id.tl_tab);
        // The inner TabLayout of the home page has the stopwatch at index 2.
        assertEquals(a.getString(R.string.stopwatch), inner.getTabAt(2).getText());

        assertNull(icon.getAnimation());
        // Selecting the theme tab moves the pager to page 1 and starts a RotateAnimation on that
        // tab's icon.
        tabs.getTabAt(1).view.performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertNotNull(page(a, ThemeFragment.class));
        assertTrue(icon.getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void firstStartCreatesTheTwoDefaultAlarmsOnce() {
        HomeActivity a = start();
        // The alarm list lives in RemoteConfig, and each id leads to the Alarm the scheduler
        // keeps.
        List<AlarmClock> list = RemoteConfig.getValue("ALARM_CLOCK_LIST");
        Alarm work = AlarmScheduler.getAlarm(null, list.get(0).getId());
        Alarm rest = AlarmScheduler.getAlarm(null, list.get(1).getId());
        // hour*100+minute packs a time into one number, for example 8:30 into 830.
        assertEquals(830, work.hour * 100 + work.minute);
        // Only the bit indices set in daysOfWeek are checked, for both alarms.
        assertTrue(work.daysOfWeek.isSet(5) && !work.daysOfWeek.isSet(6));
        assertEquals(930, rest.hour * 100 + rest.minute);
        assertTrue(rest.daysOfWeek.isSet(7) && !rest.daysOfWeek.isSet(5));
        RecyclerView rv = page(a, AlarmClockFragment.class).findViewById(R.id.rv_clock);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("09:30", text(rv.getChildAt(1), R.id.tv_time));

        // A second launch finds the stored list and adds nothing, so it still holds two alarms.
        start();
        assertEquals(2, ((List<?>) RemoteConfig.getValue("ALARM_CLOCK_LIST")).size());
    }

    @Test
    public void settingPopoverStoresHour24AndDateAndRedrawsAtOnce() {
        HomeActivity a = start();
        a.findViewById(R.id.mSettingBtn).performClick();
        // The settings popover is a PopupWindow, taken from the shadow application.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View system = page(a, SystemThemeFragment.class);
        // Starts on a 12-hour display, so 15:00 shows as 03.
        assertTrue(text(system, R.id.current_time).startsWith("03:"));
        pop.findViewById(R.id.set_hour_24_cb).performClick();
        assertEquals(true, RemoteConfig.getValue("HOUR_24"));
        // The change is visible straight away, without idling the looper.
        assertTrue(text(system, R.id.current_time).startsWith("15:"));

        assertEquals(View.INVISIBLE, system.findViewById(R.id.dateView).getVisibility());
        pop.findViewById(R.id.set_date_cb).performClick();
        assertEquals(true, RemoteConfig.getValue("DATE_CHECK"));
        assertEquals(View.VISIBLE, system.findViewById(R.id.dateView).getVisibility());
    }

    @Test
    public void orientationButtonRequestsTheOtherOrientation() {
        HomeActivity a = start();
        a.findViewById(R.id.mOrientationBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(a.findViewById(R.id.mOrientationBtn).isActivated());
        // New qualifiers apply to the next activity built, so b starts in landscape and its button
        // asks for portrait.
        RuntimeEnvironment.setQualifiers("+land");
        HomeActivity b = start();
        b.findViewById(R.id.mOrientationBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, b.getRequestedOrientation());
    }

    @Test
    public void tickButtonStartsAndStopsTheTickingSound() {
        // Every MediaPlayer reports an 800 ms duration, and each one created is collected so its
        // playing state can be read.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(800, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View tick = start().findViewById(R.id.mTickBtn);
        tick.performClick();
        assertTrue(tick.isActivated() && TickPlayer.getInstance().isTicking() && players.get(0).isPlaying());
        idle(1500); // the 800 ms sound ended and the tick at 1 s restarted it
        assertTrue(players.get(0).isPlaying());
        tick.performClick();
        assertFalse(tick.isActivated() || TickPlayer.getInstance().isTicking());
        idle(1000); // no tick at 2 s
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void menuOpensTheDrawerAndAThemeChoiceRestylesAndMovesTheThemePager() {
        HomeActivity a = start();
        View menu = a.findViewById(R.id.mContentMain_menu_btn);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        ViewPager themes = page(a, ThemeFragment.class).findViewById(R.id.theme_view_pager);
        View colours = a.findViewById(R.id.theme_list_color_group);
        // Opening and closing need drawn frames, because the drawer only moves while it is drawn.
        menu.performClick();
        frames(a);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        menu.performClick();
        frames(a);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        menu.performClick();
        frames(a);
        // This theme choice closes the drawer, stores CURRENT_THEME 3, moves the theme pager to
        // page 3, hides the colour group and gives the four buttons the basic_btn0 background.
        a.findViewById(R.id.theme_theme2).performClick();
        frames(a);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertEquals(Integer.valueOf(3), RemoteConfig.getValue("CURRENT_THEME"));
        assertEquals(3, themes.getCurrentItem());
        assertEquals(View.GONE, colours.getVisibility());
        for (int id : new int[]{R.id.mOrientationBtn, R.id.mSettingBtn, R.id.mTickBtn, R.id.mContentMain_menu_btn}) {
            assertEquals(R.drawable.basic_btn0, resOf(a.findViewById(id)));
        }
        // The original theme brings the pager back to page 0 and shows the colour group again.
        a.findViewById(R.id.theme_orginal).performClick();
        assertEquals(0, themes.getCurrentItem());
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(R.drawable.basic_btn, resOf(menu));
    }

    @Test
    public void colourGroupRecoloursTheSystemThemePage() {
        HomeActivity a = start();
        // The tab is selected through the activity's touch dispatch rather than performClick.
        tap(a, ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(1).view);
        assertEquals(View.VISIBLE, a.findViewById(R.id.theme_list_color_group).getVisibility());
        a.findViewById(R.id.theme_change_color_4).performClick();
        assertEquals(R.drawable.list_item_color_0, resOf(page(a, SystemThemeFragment.class).findViewById(R.id.rootView)));
    }

    @Test
    public void minuteClockPostsTheTimeEachMinute() {
        HomeActivity a = start();
        AlarmSettings first = HomeActivity.currentTime;
        // The looper's clock and the wall clock are separate, so the zone is moved a minute on to
        // make Calendar report the new minute when the 61 s of looper time fire the next tick.
        clockAt3pm(1); // a minute on for Calendar
        idle(61000);
        AlarmSettings t = HomeActivity.currentTime;
        assertNotSame(first, t);
        // The hour is kept in 12-hour form, with AM/PM stored separately.
        assertEquals(3, t.getHour()); // hour, 12-hour
        assertEquals(Calendar.PM, t.getAmPm());
        assertEquals(Calendar.getInstance().get(Calendar.MINUTE), t.getMinute());
        assertEquals(String.format("03:%02d", t.getMinute()), text(page(a, SystemThemeFragment.class), R.id.current_time));
    }

    @Test
    public void aClosedScreenPostsNoMoreMinutes() throws Exception {
        // Cleared so that the loop below can tell when the first minute has been posted.
        HomeActivity.currentTime = null;
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(c.get(), ((TabLayout) c.get().findViewById(R.id.tl_tab)).getTabAt(1).view);
        // Waits up to 500 × 10 ms of real time, because the first post comes from another thread.
        for (int i = 0; i < 500 && HomeActivity.currentTime == null; i++) { // the thread that starts the minute clock
            Thread.sleep(10);
            idle(0);
        }
        idle(4000);
        // After destroy, the next minute's tick never replaces the posted time.
        c.pause().stop().destroy();
        AlarmSettings last = HomeActivity.currentTime;
        clockAt3pm(1);
        idle(61000);
        assertSame(last, HomeActivity.currentTime);
    }

    @Test
    public void tappingTheThemeMenuOutsideItsChoicesKeepsTheTheme() {
        HomeActivity a = start();
        ViewPager themes = page(a, ThemeFragment.class).findViewById(R.id.theme_view_pager);
        // theme1 stores 2. Tapping the menu outside its choices afterwards changes neither the
        // stored theme nor the pager.
        a.findViewById(R.id.theme_theme1).performClick();
        a.findViewById(R.id.theme_menu).performClick();
        idle(0);
        assertEquals(Integer.valueOf(2), RemoteConfig.getValue("CURRENT_THEME"));
        assertEquals(2, themes.getCurrentItem());
    }

    @Test
    public void themeTabHidesItsBarsAfterFiveIdleSecondsAndATouchBringsThemBack() throws Exception {
        HomeActivity a = start();
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        View bar = a.findViewById(R.id.theme_content_main_action_bar);
        tap(a, tabs.getTabAt(1).view);
        // 4 s of looper time is not enough to hide the bars.
        idle(4000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        Thread.sleep(5100); // the idle check reads the wall clock
        // After the real 5 s pause, idling runs the app's idle check, which then hides both the
        // tabs and the action bar.
        idle(8000);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        // Any touch on the pager brings the bars back.
        tap(a, a.findViewById(R.id.view_pager));
        idle(1000);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backShowsTheRatePromptOnceThenTheHintOrTheExitDialog() {
        HomeActivity a = start();
        idle(3000); // a device's elapsedRealtime is far past the 2.5 s gap
        // The first back press shows the FeedbackDialog rate prompt.
        back(a);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The prompt shows only once: the next back press shows no dialog, only the hint toast.
        back(a);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(a.getString(R.string.text_back_press_hint), ShadowToast.getTextOfLatestToast());
        idle(3000);
        // More than 2.5 s after the previous press, back only shows the hint again, so the toast
        // count reaches 2.
        back(a);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        idle(2000);
        // A second press within 2 s of the hint finishes the activity.
        back(a);
        assertTrue(a.isFinishing());

        // With an install time two days ago, back shows a ConfirmDialog instead, and only its
        // confirm button finishes the activity.
        AppPreferences.getPreferences().edit()
                .putLong("first_install_millis", System.currentTimeMillis() - 2 * 86400000L).commit();
        HomeActivity b = start();
        back(b);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && !b.isFinishing());
        dialog.tvConfirm.performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void homeOrRecentsFinishesTheScreenButLockDoesNot() {
        HomeActivity a = start();
        // The "lock" reason leaves the screen open.
        closeSystemDialogs("lock");
        assertFalse(a.isFinishing());
        closeSystemDialogs("homekey");
        assertTrue(a.isFinishing());
        HomeActivity b = start();
        closeSystemDialogs("recentapps");
        assertTrue(b.isFinishing());
    }
}
