/*
 * Tests that the Robolectric-driven Home screen's Theme tab switches among six clock pages from
 * its drawer, fills each page from minute events posted on EventBus, and shows or hides the date
 * row from the settings popup. A second group hosts the eleven pages served by
 * ThemeFragmentAdapter in a bare FragmentActivity, seeding HomeActivity.currentTime first because
 * the pages read it when built. The remaining tests drive MyClockView, the digital clock layout
 * and FlipActivity directly. Every step that posts work is followed by idle, because the main
 * looper stays paused until the test advances it.
 */
package fenrelix.alarmclock.digital;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.biz.adlibs.BeanWrapper;
import com.biz.adlibs.RemoteConfig;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import fenrelix.alarmclock.digital.activity.FlipActivity;
import fenrelix.alarmclock.digital.activity.HomeActivity;
import fenrelix.alarmclock.digital.adapter.ThemeFragmentAdapter;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.bean.AlarmSettings;
import fenrelix.alarmclock.digital.utils.DisplayUtils;
import fenrelix.alarmclock.digital.utils.MyClockView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six theme pages, the eleven Kotlin pages, the two clock views and FlipActivity. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Drawer entries in page order; clicking DRAWER[i] must leave the theme pager on page i and
     * store i as CURRENT_THEME.
     */
    private static final int[] DRAWER = {R.id.theme_orginal, R.id.theme_theme0, R.id.theme_theme1,
            R.id.theme_theme2, R.id.theme_theme3, R.id.theme_theme4};

    /** The minute event as HomeActivity.updateTime builds it (its field mapping), for a clock we choose. */
    private static AlarmSettings clock(int year, int month, int day, int hour12, int minute, int weekday, int amPm) {
        // hour12 is a 12-hour value and amPm picks the half; the expected texts below show amPm 1
        // as "PM" and 0 as "AM", and weekday 3 as "Tue.", 4 as "Wed." and 5 as "Thu.".
        AlarmSettings t = new AlarmSettings();
        t.setYear(year); t.setMonth(month); t.setDay(day); t.setHour(hour12);
        t.setMinute(minute); t.setWeekday(weekday); t.setAmPm(amPm);
        return t;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's fake clock by ms and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts of the views among ids that the page has, joined by "|". */
    private static String texts(View page, int... ids) {
        List<CharSequence> found = new ArrayList<>();
        for (int id : ids) {
            // An id the page lacks gives null, which fails instanceof, so one id list serves pages
            // with different layouts; page 5, for example, yields just "5|Tue.".
            if (page.findViewById(id) instanceof TextView) {
                found.add(((TextView) page.findViewById(id)).getText());
            }
        }
        // An empty string comes back when none of the ids exist on the page.
        return String.join("|", found);
    }

    /** Starts the app, opens the Theme tab and the drawer, as a user does. */
    private static HomeActivity themeTab() {
        // setup() drives the activity through create, start and resume; idle(0) then runs the work
        // it posted during start-up.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(0);
        ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(1).select();
        // The theme drawer entries used through DRAWER are reachable only after this button opens
        // the drawer.
        a.findViewById(R.id.mContentMain_menu_btn).performClick();
        idle(0);
        return a;
    }

    private static View page(HomeActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.theme_view_pager);
        // Reads the rootView field of the BaseFragment the adapter returns for position i, so the
        // assertions see that page's inflated views.
        return ((BaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)).rootView;
    }

    @Test
    public void eachOfTheSixPagesChosenInTheDrawerShowsTheClock() {
        // Lottie's executor is static; it is saved here so the finally block can restore it for
        // later tests.
        Executor lottie = LottieTask.EXECUTOR;
        // Running Lottie tasks inline loads the animation compositions synchronously, so
        // getComposition() below is already non-null.
        LottieTask.EXECUTOR = Runnable::run;
        try {
            // Set before the activity starts, so the pager must open on page 4, not page 0.
            RemoteConfig.setValue("CURRENT_THEME", 4);
            HomeActivity a = themeTab();
            ViewPager pager = a.findViewById(R.id.theme_view_pager);
            assertEquals(4, pager.getCurrentItem());
            // Before any minute event is posted, page 4 shows the real current year followed by a
            // dot.
            assertEquals(Calendar.getInstance().get(Calendar.YEAR) + ".", texts(page(a, 4), R.id.current_year));

            // Tuesday 5 March 2024, 7:09 PM
            int[] ids = {R.id.current_time, R.id.currentTimeHour, R.id.currentTimeMin, R.id.current_date,
                    R.id.currentDate, R.id.current_year, R.id.text_date, R.id.dayofweek, R.id.isMorning};
            // Expected texts for pages 0-5 from the event below; hour 7 and minute 9 become "07"
            // and "09", month 3 and day 5 become "3.05", and missing ids simply drop out.
            String[] shown = {"07:09|3.05|Tue.|PM", "Tue.|PM", "07|09|3.05|PM", "07|09|3.05|Tue.|PM",
                    "3.05|2024.|Tue.", "5|Tue."};
            for (int i = 0; i < 6; i++) {
                a.findViewById(DRAWER[i]).performClick();
                idle(0);
                assertEquals(i, pager.getCurrentItem());
                assertEquals(Integer.valueOf(i), RemoteConfig.getValue("CURRENT_THEME"));
                // The event is wrapped in BeanWrapper, the type the pages receive the minute
                // update as.
                EventBus.getDefault().post(new BeanWrapper(clock(2024, 3, 5, 7, 9, 3, 1)));
                idle(0);
                assertEquals(shown[i], texts(page(a, i), ids));
                // The date row stays hidden on every page here, since the date checkbox is never
                // turned on in this test.
                assertEquals(View.INVISIBLE, page(a, i).findViewById(R.id.dateView).getVisibility());
            }
            int[] flips = {R.id.hourTensUp, R.id.hourOnesUp, R.id.minutesTensUp, R.id.minutesOnesUp};
            // Flip page 1 shows 07:09 as four drawables: hour tens 0, hour ones 7, minute tens 0,
            // minute ones 9.
            int[] digits = {R.drawable.up_0, R.drawable.up_7, R.drawable.up_0, R.drawable.up_9};
            for (int d = 0; d < 4; d++) {
                ImageView flip = page(a, 1).findViewById(flips[d]);
                assertEquals(digits[d], shadowOf(flip.getDrawable()).getCreatedFromResId());
            }
            // On page 2 the current weekday label is drawn in the stronger blue and the next label
            // in the faded one.
            assertEquals(a.getColor(R.color.blue_ff), ((TextView) page(a, 2).findViewById(R.id.dayofweek3)).getCurrentTextColor());
            assertEquals(a.getColor(R.color.blue_40), ((TextView) page(a, 2).findViewById(R.id.dayofweek4)).getCurrentTextColor());
            for (int id : new int[]{R.id.rainingView, R.id.lottieAnimationView, R.id.right_star}) {
                // The rain animation lives on page 3; the other two animations live on page 4.
                assertNotNull(((LottieAnimationView) page(a, id == R.id.rainingView ? 3 : 4).findViewById(id)).getComposition());
            }
        } finally {
            // Restored even when an assertion fails, since the executor is shared by every test in
            // the run.
            LottieTask.EXECUTOR = lottie;
        }
    }

    @Test
    public void theDateCheckboxInTheSettingsShowsAndHidesEveryPagesDateRow() {
        HomeActivity a = themeTab();
        a.findViewById(R.id.theme_theme4).performClick(); // pages 0-2 exist, now 3-5 too
        idle(0);
        // Each click toggles the checkbox, so the first pass turns the date on and the second
        // turns it off again.
        for (boolean on : new boolean[]{true, false}) {
            a.findViewById(R.id.mSettingBtn).performClick();
            idle(0);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.set_date_cb).performClick();
            // The checkbox lives in the settings PopupWindow, which is reached through the
            // application's latest popup rather than the activity's view tree.
            idle(0);
            // The toggled state must be written to RemoteConfig as well as applied to the pages.
            assertEquals(on, RemoteConfig.getValue("DATE_CHECK"));
            for (int i = 0; i < 6; i++) {
                // All six pages must follow the setting, including pages 3-5 created only after
                // drawer entry 4 was chosen.
                assertEquals("page " + i, on ? View.VISIBLE : View.INVISIBLE,
                        page(a, i).findViewById(R.id.dateView).getVisibility());
            }
        }
    }

    @Test
    public void theColourGroupChangesTheSystemPagesBackground() {
        HomeActivity a = themeTab();
        a.findViewById(R.id.theme_orginal).performClick();
        idle(0);
        // The colour group is offered while the original theme, page 0, is chosen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.theme_list_color_group).getVisibility());
        RadioGroup colours = a.findViewById(R.id.theme_content_color_group);
        colours.check(R.id.theme_change_color_2);
        idle(0);
        View root = page(a, 0).findViewById(R.id.rootView);
        // Colour choice 2 maps to background drawable list_item_color_2 on page 0's root.
        assertEquals(R.drawable.list_item_color_2, shadowOf(root.getBackground()).getCreatedFromResId());
        colours.check(R.id.theme_change_color_4);
        idle(0);
        // Colour choice 4 is expected to fall back to list_item_color_0.
        assertEquals(R.drawable.list_item_color_0, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    /** The eleven Kotlin theme pages in a pager, as ThemeFragmentAdapter serves them. */
    private static ViewPager kotlinPages(ActivityController<FragmentActivity> host) {
        ViewPager pager = new ViewPager(host.get());
        // A FragmentPagerAdapter needs its container to have an id to attach fragments into, so a
        // fresh one is generated.
        pager.setId(View.generateViewId());
        host.get().setContentView(pager);
        // The activity's own fragment manager holds the eleven pages.
        pager.setAdapter(new ThemeFragmentAdapter(host.get().getSupportFragmentManager()));
        return pager;
    }

    @Test
    public void theElevenKotlinPagesShowTheTimeWhenHostedAndFollowTheMinuteEvents() {
        // Pages read this static when their views are built, so it has to be set before the pager
        // creates them.
        HomeActivity.currentTime = clock(2024, 12, 25, 11, 5, 4, 0);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ViewPager pager = kotlinPages(host);
        ThemeFragmentAdapter adapter = (ThemeFragmentAdapter) pager.getAdapter();
        // Keeping every page alive makes all eleven create their views, so requireView() succeeds
        // for each.
        pager.setOffscreenPageLimit(adapter.getCount());
        idle(0);
        int[] ids = {R.id.tv_time_hour, R.id.tv_time_min, R.id.is_morning, R.id.current_date, R.id.dayofweek};
        for (int i = 0; i < 11; i++) {
            View v = adapter.getItem(i).requireView();
            // Hour 11 and minute 5 appear zero-padded, month 12 becomes "Dec", and weekday 4
            // becomes "Wed.".
            assertEquals("page " + i, "11|05|AM|Dec 25|Wed.", texts(v, ids));
            // The divider next to the date is expected hidden before DATE_CHECK is turned on.
            assertEquals(View.INVISIBLE, v.findViewById(R.id.tv_date_divide).getVisibility());
        }
        // Turned on before the event, so every page must show its date row once the event is
        // handled.
        RemoteConfig.setValue("DATE_CHECK", true);
        EventBus.getDefault().post(new BeanWrapper(clock(2024, 1, 4, 10, 30, 5, 1)));
        idle(0);
        for (int i = 0; i < 11; i++) {
            View v = adapter.getItem(i).requireView();
            // The Jan 4, 10:30 PM event must reach all eleven pages, giving "Jan 04" and "Thu.".
            assertEquals("page " + i, "10|30|PM|Jan 04|Thu.", texts(v, ids));
            assertEquals(View.VISIBLE, v.findViewById(R.id.current_date).getVisibility());
        }
        host.pause().stop().destroy();
    }

    @Test
    public void kotlinPagesPagedOffTakeNoMinuteEventAndShowTheTimeOnReturn() {
        HomeActivity.currentTime = clock(2024, 12, 25, 11, 5, 4, 0);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ViewPager pager = kotlinPages(host);
        ThemeFragmentAdapter adapter = (ThemeFragmentAdapter) pager.getAdapter();
        for (int i = 0; i < 11; i++) { // each page shown once; pages 0-8 then lose their views
            pager.setCurrentItem(i, false);
            // 100 ms of fake time lets each page switch finish before the next one.
            idle(100);
        }
        // The static is updated as well as posted, so pages that rebuild their views later read
        // the new time.
        HomeActivity.currentTime = clock(2024, 1, 4, 10, 30, 5, 1);
        EventBus.getDefault().post(new BeanWrapper(HomeActivity.currentTime));
        idle(0);
        // A page without views must not make EventBus log an error while it handles the event.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(log.msg, log.type < Log.ERROR);
        }
        int[] ids = {R.id.tv_time_hour, R.id.tv_time_min, R.id.is_morning};
        for (int i = 10; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            idle(100);
            // Walking back from 10 to 0 rebuilds the views of pages that lost them, and each must
            // show 10:30 PM read from HomeActivity.currentTime.
            assertEquals("page " + i, "10|30|PM", texts(adapter.getItem(i).requireView(), ids));
        }
        host.pause().stop().destroy();
    }

    @Test
    public void theAnalogClockDrawsEachImageWholeAndTheHourHandCentredOnItsPivot() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyClockView analog = new MyClockView(host, null);
        analog.layout(0, 0, 600, 600);
        List<Rect> drawn = new ArrayList<>();
        // The anonymous Canvas catches every bitmap draw so each destination rectangle can be
        // checked after draw().
        analog.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // A bitmap must be drawn whole: no source rectangle at all, or one covering the
                // full bitmap.
                assertTrue(src == null || src.equals(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
                drawn.add(dst);
            }
        });
        Rect hourHand = drawn.get(3); // dial, ring, pin, hour hand
        // The hour hand's centre must sit at half the screen width that DisplayUtils reports.
        assertEquals(DisplayUtils.getScreenWidth(host) / 2, hourHand.centerX());
        // The hand is drawn at its decoded width, not stretched or cropped.
        assertEquals(BitmapFactory.decodeResource(host.getResources(), R.mipmap.clock_hour_hand).getWidth(), hourHand.width());
    }

    @Test
    public void clockViewsWorkInAnExampleHost() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout frame = new FrameLayout(host.get());
        host.get().setContentView(frame);
        // MyClockView ticks each second while its host keeps it running, reporting the drawn time
        MyClockView analog = new MyClockView(host.get(), null);
        frame.addView(analog, new FrameLayout.LayoutParams(600, 600));
        List<Integer> ticks = new ArrayList<>();
        // Each tick is stored as minutes since midnight, h * 60 + m.
        analog.setMyClockListener((h, m, s) -> ticks.add(h * 60 + m));
        // The field is set directly; draw() with running true starts the ticking.
        analog.running = true;
        Calendar now = Calendar.getInstance();
        analog.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        // The first tick comes from real time, so the loop sleeps 10 ms between idles for up to 5
        // seconds until it arrives.
        for (int i = 0; i < 500 && ticks.isEmpty(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // 2.5 s of fake time after the first tick adds two more one-second ticks, three in all.
        idle(2500);
        assertEquals(3, ticks.size());
        // floorMod over 1440 lets the first tick be the same minute or the next, even across
        // midnight: now 23:59 and tick 0:00 gives (0 - 1439) mod 1440 = 1.
        assertTrue(Math.floorMod(ticks.get(0) - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE), 1440) <= 1);
        analog.running = false;
        // With running false, 3 more seconds must add no tick.
        idle(3000);
        assertEquals(3, ticks.size());

        // DigitalClock follows the 12/24-hour setting
        ShadowSettings.set24HourTimeFormat(false);
        View digital = LayoutInflater.from(host.get()).inflate(R.layout.view_digital_clock, frame, false);
        frame.addView(digital);
        idle(0);
        // In 12-hour mode the time text starts with the unpadded 12-hour hour and a colon, and the
        // day-half label is shown.
        assertTrue(texts(digital, R.id.tvContentTime).startsWith(DateFormat.format("h:", System.currentTimeMillis()).toString()));
        assertEquals(View.VISIBLE, digital.findViewById(R.id.tvTimeDAY).getVisibility());
        ShadowSettings.set24HourTimeFormat(true);
        // Changing the shadowed setting alone is not seen; the clock observes this settings URI
        // and re-reads on change.
        host.get().getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.TIME_12_24), null);
        idle(0);
        // After the change the hour is 24-hour, two digits from 01 to 24, and the day-half label
        // is gone.
        assertTrue(texts(digital, R.id.tvContentTime).startsWith(DateFormat.format("kk:", System.currentTimeMillis()).toString()));
        assertEquals(View.GONE, digital.findViewById(R.id.tvTimeDAY).getVisibility());
        host.pause().stop().destroy();
    }

    @Test
    public void flipActivityStartsAndItsCardAnswersATap() throws Exception {
        // The manifest must declare FlipActivity, otherwise getActivityInfo throws.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), FlipActivity.class), 0));
        FlipActivity a = Robolectric.buildActivity(FlipActivity.class).setup().get();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The card's tap writes to System.out, so standard output is captured for the click alone.
        System.setOut(new PrintStream(printed));
        a.findViewById(R.id.flip_card).performClick();
        System.setOut(out);
        // What the tap printed must be a single digit.
        assertTrue(printed.toString().trim().matches("[0-9]"));
    }
}
