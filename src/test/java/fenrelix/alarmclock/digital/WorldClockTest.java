/*
 * Opens the two world clock screens in Robolectric the way a launcher would and checks them
 * through their real views. The helpers run in a fixed order. open starts a screen and idles the
 * main looper. list lays the RecyclerView out at 480x800. row scrolls a position into view and
 * lays it out again so that its holder exists. toggle clicks a row's switch and idles so that
 * posted work finishes. Chosen zones are read back as msgIds from the "WORLD_CLOCK_LIST" value in
 * RemoteConfig, which both screens read and write. That lets the tests check saved state across
 * screens, reopened screens and screens opened earlier.
 */
package fenrelix.alarmclock.digital;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.adlibs.RemoteConfig;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenrelix.alarmclock.digital.activity.WorldClockActivity;
import fenrelix.alarmclock.digital.activity.WorldClockListActivity;
import fenrelix.alarmclock.digital.bean.TimeZoneInfo;
import fenrelix.alarmclock.digital.bean.TimeZoneRoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two world clock screens, started as a launcher starts an exported activity. */
@RunWith(RobolectricTestRunner.class)
public class WorldClockTest {

    /**
     * Fails unless the manifest marks the screen exported, because a launcher can only start an
     * exported activity. setup() runs create, start and resume with an intent that names the
     * component.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        // getActivityInfo throws NameNotFoundException for an activity that is not declared, and
        // the test then ends in error instead of failing an assert.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).exported);
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().setComponent(name)).setup();
        // Work posted to the main looper during setup, such as loading the list, has not run yet,
        // so it is drained here before anyone reads the views.
        idle();
        return c;
    }

    private static void idle() {
        // Runs every task now queued on the paused main looper, including bus deliveries and
        // posted list updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Nothing lays the view out for the test, so it is measured and laid out by hand. A
     * RecyclerView creates and binds holders only for the rows that fit in its laid-out height.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvArea);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    /**
     * Returns the row for an adapter position. findViewHolderForAdapterPosition gives null for a
     * row that is not laid out, so without the scroll and relayout a row off screen would throw a
     * NullPointerException.
     */
    private static View row(RecyclerView rv, int position) {
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The scroll is only a request, and this layout pass applies it so the row sits at the
        // top.
        list((Activity) rv.getContext());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so the
        // switch state can be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.ivSwitch)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Keeps the stored order, which the tests compare with click order. A null stored value would
     * throw in the loop.
     */
    private static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        ArrayList<TimeZoneInfo> stored = RemoteConfig.getValue("WORLD_CLOCK_LIST");
        for (TimeZoneInfo info : stored) {
            ids.add(info.getMsgId());
        }
        return ids;
    }

    /**
     * Scans the rows in order, scrolling each into view. A title that is missing throws an
     * AssertionError that carries the title, so a city that is not shown fails by name.
     */
    private static int positionOf(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (text(row(rv, i), R.id.tvTitle).equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    private static void toggle(RecyclerView rv, String title) {
        row(rv, positionOf(rv, title)).findViewById(R.id.ivSwitch).performClick();
        // Lets the save and the bus post caused by the click finish before the caller asserts.
        idle();
    }

    private static String nowIn(String zone) {
        // 24-hour hours and minutes, for example 09:05 or 21:40.
        return ZonedDateTime.now(ZoneId.of(zone)).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    @Test
    public void cityListShowsEveryZoneWithItsTimeAndTheSwitchSavesAndAnnounces() throws Exception {
        // Times are read before and after the screen opens. If a minute boundary falls in between,
        // the shown text matches one of the two strings.
        String before = nowIn("Asia/Shanghai") + nowIn("Pacific/Honolulu");
        RecyclerView rv = list(open(WorldClockActivity.class).get());
        TimeZoneRoot asset = new Gson().fromJson(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("timezone.json"), "UTF-8"), TimeZoneRoot.class);
        // One row per entry in the bundled timezone.json, parsed with Gson as the screen's data
        // is.
        assertEquals(asset.getString().size(), rv.getAdapter().getItemCount());
        String shown = text(row(rv, positionOf(rv, "北京")), R.id.tvContent)
                + text(row(rv, positionOf(rv, "Honolulu")), R.id.tvContent);
        assertTrue(shown, shown.equals(before) || shown.equals(nowIn("Asia/Shanghai") + nowIn("Pacific/Honolulu")));
        assertEquals(R.drawable.ic_rb_black, icon(row(rv, positionOf(rv, "北京"))));

        List<Integer> posts = new ArrayList<>();
        // Collects every value posted on the bus: one post after choosing and a second after
        // clearing.
        LiveEventBus.<Integer>get("UPDATE_WORLD_CLOCK").observeForever(posts::add);
        toggle(rv, "北京");
        assertEquals(R.drawable.ic_rb_green, icon(row(rv, positionOf(rv, "北京"))));
        assertEquals(Arrays.asList("tz_beijing"), storedIds());
        assertEquals(1, posts.size());
        toggle(rv, "北京");
        assertEquals(R.drawable.ic_rb_black, icon(row(rv, positionOf(rv, "北京"))));
        assertTrue(storedIds().isEmpty());
        assertEquals(2, posts.size());
    }

    @Test
    public void sideIndexScrollsToTheFirstCityOfALetterAndIgnoresAnEmptyLetter() throws Exception {
        Activity a = open(WorldClockActivity.class).get();
        RecyclerView rv = list(a);
        View bar = a.findViewById(R.id.sideBar);
        // 520 pixels over 26 letters gives 20 pixels per letter.
        bar.layout(0, 0, 26, 520);
        int[] first = new int[3];
        first[0] = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = 1; i < 3; i++) {
            // Touches the middle of a letter's band. L is index 11, so y = 230. Q is index 16, so
            // y = 330. The side bar maps y * 26 / 520 back to 11 and 16.
            int y = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(i == 1 ? 'L' : 'Q') * 20 + 10;
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
            // Applies the scroll that the side bar asked for before the first visible row is read.
            list(a);
            first[i] = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // L moves to Lagos, the first of Lagos, Lima, Los Angeles, 伦敦 (lun2dun1); Q has no city and moves nothing
        assertEquals(0, first[0]);
        assertEquals(positionOf(rv, "Lagos"), first[1]);
        // The row just above Lagos is a K city, so Lagos really is the first L row and not a later
        // one.
        assertEquals("Kolkata", text(row(rv, first[1] - 1), R.id.tvTitle));
        // Touching Q leaves the list where L put it.
        assertEquals(first[1], first[2]);
    }

    @Test
    public void listScreenShowsAnAnalogClockThatUpdatesItself() throws Exception {
        Activity a = open(WorldClockListActivity.class).get();
        // More than 30 rows shows the list was filled.
        assertTrue(list(a).getAdapter().getItemCount() > 30);
        View clock = a.findViewById(R.id.viewClock);
        for (int second = 0; second < 2; second++) {
            // Each pass clears the flag and moves the looper clock one second. Passing twice shows
            // the clock posts its tick again, not just once.
            shadowOf(clock).clearWasInvalidated();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(shadowOf(clock).wasInvalidated());
        }
    }

    @Test
    public void backButtonAndBackKeyCloseBothScreens() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(WorldClockActivity.class, WorldClockListActivity.class)) {
            Activity a = open(screen).get();
            a.findViewById(R.id.ivBack).performClick();
            assertTrue(a.isFinishing());
            // A new instance is opened because the first one is already finishing.
            a = open(screen).get();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void citiesSortByPinyinIgnoringCaseAndForeignLettersAreLeftOut() throws Exception {
        // Han characters become pinyin with tone digits. Non-ASCII Latin letters and spaces are
        // dropped, as in São Paulo giving SoPaulo.
        assertEquals("bei3jing1", WorldClockActivity.toPinyin("北京"));
        assertEquals("SoPaulo", WorldClockActivity.toPinyin("São Paulo"));
        assertEquals("Zrich", WorldClockListActivity.toPinyin("Zürich"));
        RecyclerView rv = list(open(WorldClockListActivity.class).get());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            titles.add(text(row(rv, i), R.id.tvTitle));
        }
        // The order ignores case. anchorage comes before ao (澳门) because n < o, and ao before
        // auckland because o < u. ba (巴黎) comes before bei (北京), and bei before ber (Berlin)
        // because i < r.
        assertEquals(Arrays.asList("Anchorage", "澳门", "Auckland", "巴黎", "北京", "Berlin"), titles);
    }

    @Test
    public void clearingAZoneTheOtherScreenClearedFirstRemovesNoOther() throws Exception {
        RecyclerView a = list(open(WorldClockActivity.class).get());
        toggle(a, "东京");
        // Opened after 东京 was chosen, so this screen shows it as chosen and then clears it.
        RecyclerView b = list(open(WorldClockListActivity.class).get());
        toggle(b, "Cairo");
        toggle(b, "东京");
        toggle(a, "东京"); // still chosen on this older screen
        // Clearing a zone that is no longer stored must not remove Cairo.
        assertEquals(Arrays.asList("tz_cairo"), storedIds());
        toggle(list(open(WorldClockActivity.class).get()), "Cairo");
        // This screen still shows Cairo as chosen, so the click clears an id that is gone from an
        // empty list.
        toggle(b, "Cairo"); // the stored list is empty now
        assertTrue(storedIds().isEmpty());
    }

    @Test
    public void selectionIsStoredByIdAndSurvivesReopening() throws Exception {
        ActivityController<WorldClockActivity> c = open(WorldClockActivity.class);
        RecyclerView rv = list(c.get());
        toggle(rv, "Cairo");
        toggle(rv, "东京");
        // Ids are stored in the order they were chosen.
        assertEquals(Arrays.asList("tz_cairo", "tz_tokyo"), storedIds());
        // Ends the first instance so that the reopened screen has to load the choices from the
        // store.
        c.pause().stop().destroy();

        // reopened: both still chosen (the other screen shares the store); clearing the second removes it, matched by msgId
        c = open(WorldClockActivity.class);
        rv = list(c.get());
        int selected = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Counts green switches over every row, so exactly the two stored zones show as
            // chosen.
            selected += icon(row(rv, i)) == R.drawable.ic_rb_green ? 1 : 0;
        }
        assertEquals(2, selected);
        assertEquals(R.drawable.ic_rb_green, icon(row(rv, positionOf(rv, "东京"))));
        rv = list(open(WorldClockListActivity.class).get());
        assertEquals(R.drawable.ic_rb_green, icon(row(rv, positionOf(rv, "Cairo"))));
        // Cleared on the other screen, the zone is found by msgId and only it is removed.
        toggle(rv, "东京");
        assertEquals(Arrays.asList("tz_cairo"), storedIds());
        // A fresh screen reflects the store after the other screen changed it.
        rv = list(open(WorldClockActivity.class).get());
        assertEquals(R.drawable.ic_rb_green, icon(row(rv, positionOf(rv, "Cairo"))));
        assertEquals(R.drawable.ic_rb_black, icon(row(rv, positionOf(rv, "东京"))));
    }
}
