package fenrelix.alarmclock.digital;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** The home screen (issue 3), each job driven from the launched HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static HomeActivity start() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(0);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View page(HomeActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    private static int resOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }


    @Test
    public void probe() throws Exception {
        long r0 = System.currentTimeMillis(); long s0 = SystemClock.uptimeMillis();
        HomeActivity a = start();
        idle(10000);
        System.err.println("PROBE time real " + (System.currentTimeMillis() - r0) + " uptime " + (SystemClock.uptimeMillis() - s0) + " elapsed " + SystemClock.elapsedRealtime());
        java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("lastTouchTime"); f.setAccessible(true);
        a.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        System.err.println("PROBE touch " + f.get(a) + " real " + System.currentTimeMillis() + " nano " + System.nanoTime());
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        tabs.getTabAt(1).select();
        View icon = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_item_icon);
        System.err.println("PROBE anim0 " + icon.getAnimation() + " sel " + tabs.getSelectedTabPosition());
        idle(0);
        System.err.println("PROBE anim1 " + icon.getAnimation() + " attached " + icon.isAttachedToWindow() + " w " + icon.getWidth());
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        View menu = a.findViewById(R.id.mContentMain_menu_btn);
        System.err.println("PROBE drawer w " + drawer.getWidth() + " h " + drawer.getHeight() + " menuvis " + menu.isShown() + " clickable " + menu.hasOnClickListeners());
        menu.performClick();
        System.err.println("PROBE drawer vis0 " + drawer.isDrawerVisible(Gravity.END) + " open " + drawer.isDrawerOpen(Gravity.END));
        for (int i = 0; i < 10; i++) { idle(100); System.err.println("PROBE drawer vis " + drawer.isDrawerVisible(Gravity.END) + " open " + drawer.isDrawerOpen(Gravity.END) + " x " + a.findViewById(R.id.theme_menu).getLeft()); }
        drawer.openDrawer(Gravity.END, false);
        System.err.println("PROBE drawer now " + drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void opensWithAlarmAndThemeTabsAndSpinsTheSelectedIcon() {
        HomeActivity a = start();
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        assertEquals(2, tabs.getTabCount());
        int[] names = {R.string.menu_alarms, R.string.menu_theme};
        for (int i = 0; i < 2; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertNotNull(((ImageView) tab.findViewById(R.id.tab_item_icon)).getDrawable());
            assertEquals(a.getString(names[i]), ((TextView) tab.findViewById(R.id.tab_item_name)).getText());
        }
        TabLayout inner = page(a, HomeFragment.class).findViewById(R.id.tl_tab);
        assertEquals(a.getString(R.string.alarm_clock), inner.getTabAt(0).getText());
        assertEquals(a.getString(R.string.timer), inner.getTabAt(1).getText());
        assertEquals(a.getString(R.string.stopwatch), inner.getTabAt(2).getText());
        assertNotNull(page(a, ThemeFragment.class));

        tabs.getTabAt(1).select();
        idle(0);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        View icon = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_item_icon);
        assertTrue(icon.getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void firstStartCreatesTheTwoDefaultAlarmsOnce() {
        HomeActivity a = start();
        List<AlarmClock> list = RemoteConfig.getValue("ALARM_CLOCK_LIST");
        assertEquals(2, list.size());
        Alarm work = AlarmScheduler.getAlarm(null, list.get(0).getId());
        Alarm rest = AlarmScheduler.getAlarm(null, list.get(1).getId());
        assertEquals(8, work.hour);
        assertEquals(30, work.minute);
        assertTrue(work.daysOfWeek.isSet(1) && work.daysOfWeek.isSet(5) && !work.daysOfWeek.isSet(6));
        assertEquals(9, rest.hour);
        assertTrue(rest.daysOfWeek.isSet(6) && rest.daysOfWeek.isSet(7) && !rest.daysOfWeek.isSet(1));

        RecyclerView rv = page(a, AlarmClockFragment.class).findViewById(R.id.rv_clock);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("08:30", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(a.getString(R.string.clock_rest),
                ((TextView) rv.getChildAt(1).findViewById(R.id.tv_remarks)).getText().toString());

        start();
        assertEquals(2, ((List<?>) RemoteConfig.getValue("ALARM_CLOCK_LIST")).size());
    }

    @Test
    public void settingPopoverStoresHour24AndDateAndRedrawsAtOnce() {
        HomeActivity a = start();
        a.findViewById(R.id.mSettingBtn).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View system = page(a, SystemThemeFragment.class);
        TextView clock = system.findViewById(R.id.current_time);

        ((CheckBox) pop.findViewById(R.id.set_hour_24_cb)).performClick();
        assertEquals(Boolean.TRUE, RemoteConfig.getValue("HOUR_24"));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertTrue(clock.getText().toString().startsWith((hour < 10 ? "0" : "") + hour + ":"));

        assertEquals(View.INVISIBLE, system.findViewById(R.id.dateView).getVisibility());
        ((CheckBox) pop.findViewById(R.id.set_date_cb)).performClick();
        assertEquals(Boolean.TRUE, RemoteConfig.getValue("DATE_CHECK"));
        assertEquals(View.VISIBLE, system.findViewById(R.id.dateView).getVisibility());
    }

    @Test
    public void orientationButtonRequestsTheOtherOrientation() {
        HomeActivity a = start();
        a.findViewById(R.id.mOrientationBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(a.findViewById(R.id.mOrientationBtn).isActivated());

        RuntimeEnvironment.setQualifiers("+land");
        HomeActivity b = start();
        b.findViewById(R.id.mOrientationBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, b.getRequestedOrientation());
    }

    @Test
    public void tickButtonStartsAndStopsTheTickingSound() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(800, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HomeActivity a = start();
        View tick = a.findViewById(R.id.mTickBtn);

        tick.performClick();
        assertTrue(tick.isActivated());
        assertTrue(TickPlayer.getInstance().isRinging());
        assertTrue(players.get(0).isPlaying());
        idle(1500);
        assertTrue(players.get(0).isPlaying());

        tick.performClick();
        assertFalse(tick.isActivated());
        assertFalse(TickPlayer.getInstance().isRinging());
        idle(1000);
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void menuOpensTheDrawerAndAThemeChoiceRestylesAndMovesTheThemePager() {
        HomeActivity a = start();
        View menu = a.findViewById(R.id.mContentMain_menu_btn);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        ViewPager themes = page(a, ThemeFragment.class).findViewById(R.id.theme_view_pager);
        View colours = a.findViewById(R.id.theme_list_color_group);
        menu.performClick();
        idle(1000);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        menu.performClick();
        idle(1000);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        menu.performClick();
        idle(1000);
        a.findViewById(R.id.theme_theme2).performClick();
        idle(1000);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertEquals(Integer.valueOf(3), RemoteConfig.getValue("CURRENT_THEME"));
        assertEquals(3, themes.getCurrentItem());
        assertEquals(View.GONE, colours.getVisibility());
        for (int id : new int[]{R.id.mOrientationBtn, R.id.mSettingBtn, R.id.mTickBtn, R.id.mContentMain_menu_btn}) {
            assertEquals(R.drawable.basic_btn0, resOf(a.findViewById(id)));
        }

        a.findViewById(R.id.theme_orginal).performClick();
        assertEquals(Integer.valueOf(0), RemoteConfig.getValue("CURRENT_THEME"));
        assertEquals(0, themes.getCurrentItem());
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(R.drawable.basic_btn, resOf(menu));
    }

    @Test
    public void colourGroupRecoloursTheSystemThemePage() {
        HomeActivity a = start();
        ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(1).select();
        idle(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.theme_list_color_group).getVisibility());
        a.findViewById(R.id.theme_change_color_4).performClick();
        assertEquals(R.drawable.list_item_color_0, resOf(page(a, SystemThemeFragment.class).findViewById(R.id.rootView)));
    }

    @Test
    public void minuteClockPostsTheTimeEachMinute() {
        start();
        AlarmSettings first = HomeActivity.currentTime;
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        assertEquals(hour == 0 ? 12 : hour > 12 ? hour - 12 : hour, first.getSecond());
        assertEquals(now.get(Calendar.MINUTE), first.getVolume());
        assertEquals(now.get(Calendar.MONTH) + 1, first.getSnoozeMinutes());
        assertEquals(now.get(Calendar.DATE), first.getAlarmType());
        assertEquals(now.get(Calendar.YEAR), first.getRingtoneId());

        TimeZone zone = TimeZone.getDefault();
        // One minute on for Calendar: the next minute's message then finds a new minute.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 60000, "next"));
        try {
            idle(61000);
            assertNotSame(first, HomeActivity.currentTime);
            assertEquals(Calendar.getInstance().get(Calendar.MINUTE), HomeActivity.currentTime.getVolume());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void themeTabHidesItsBarsAfterFiveIdleSecondsAndATouchBringsThemBack() {
        HomeActivity a = start();
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        View bar = a.findViewById(R.id.theme_content_main_action_bar);
        tabs.getTabAt(1).select();
        a.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(4000);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        idle(8000);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());

        a.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backShowsTheRatePromptOnceThenTheHintAndASecondBackFinishes() {
        HomeActivity a = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(a.getString(R.string.text_back_press_hint), ShadowToast.getTextOfLatestToast());
        idle(3000);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        idle(2000);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAfterADayAsksToExitAndConfirmFinishes() {
        AppPreferences.getPreferences().edit().putInt("app_open_times", 1)
                .putLong("first_install_millis", System.currentTimeMillis() - 2 * 86400000L).commit();
        HomeActivity a = start();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        dialog.tvConfirm.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeOrRecentsFinishesTheScreenButLockDoesNot() {
        HomeActivity a = start();
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(close).putExtra("reason", "lock"));
        idle(0);
        assertFalse(a.isFinishing());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(close).putExtra("reason", "homekey"));
        idle(0);
        assertTrue(a.isFinishing());

        HomeActivity b = start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(close).putExtra("reason", "recentapps"));
        idle(0);
        assertTrue(b.isFinishing());
    }
}
