/*
 * Drives the alarm features end to end under Robolectric. start() builds HomeActivity, and the
 * helpers click through the list to open EditAlarmClockActivity, fill it and save it. The tests
 * then read back the stored AlarmClock from RemoteConfig, the scheduler's Alarm, and the shadow
 * AlarmManager's next trigger. Firing goes through ShadowAlarmManager or a hand-built broadcast,
 * and ring() then runs the AlarmAlertService that was started and waits for AlarmSoundPlayer's
 * static player. Expected trigger times come from next(), which recomputes them independently.
 * Each test calls start() first.
 */
package fenrelix.alarmclock.digital;

import android.app.*;
import android.content.*;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.adlibs.RemoteConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import fenrelix.alarmclock.digital.activity.*;
import fenrelix.alarmclock.digital.activity.alarm.manager.*;
import fenrelix.alarmclock.digital.bean.AlarmClock;
import fenrelix.alarmclock.digital.fragment.AlarmClockFragment;
import fenrelix.alarmclock.digital.whellview.widget.WheelView;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The alarm list, the editor, scheduling, firing, the alert service and the ringing screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * A content URI used as the picked ringtone; start() registers it with the shadow media
     * player.
     */
    private static final Uri TONE = Uri.parse("content://media/internal/audio/media/7");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * The app's own raw ring sound, which a test expects to play when no tone was picked.
     */
    private final DataSource builtIn = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_ring);
    private ActivityController<HomeActivity> home;

    @After
    public void quiet() { // drops the static sound player and wake lock
        Robolectric.buildService(AlarmAlertService.class).create().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        // MediaInfo(400, 0) is a 400 ms clip with no preparation delay, so the shadow player can
        // prepare and play both sources.
        ShadowMediaPlayer.addMediaInfo(builtIn, new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, TONE), new ShadowMediaPlayer.MediaInfo(400, 0));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        // Services started during app start are cleared, so getNextStartedService only returns
        // services the test itself triggered.
        shadowOf(app).clearStartedServices();
    }

    /**
     * Looks one level down, among each top fragment's child fragments, for AlarmClockFragment and
     * returns its add button; fails with AssertionError if there is none.
     */
    private View add() {
        for (Fragment top : home.get().getSupportFragmentManager().getFragments())
            for (Fragment f : top.getChildFragmentManager().getFragments())
                if (f instanceof AlarmClockFragment) return f.requireView().findViewById(R.id.iv_add);
        throw new AssertionError();
    }

    private RecyclerView list() {
        // Every read goes through a pause/resume cycle and a looper idle, so the rows are read
        // after whatever the fragment does on resume has run.
        home.pause().resume();
        idle();
        return ((View) add().getParent()).findViewById(R.id.rv_clock);
    }

    private View row(String label) {
        RecyclerView rv = list();
        // Matches rows by their remarks text; the first match wins, and a missing label fails with
        // that label as the message.
        for (int i = 0; i < rv.getChildCount(); i++) if (label.equals(text(rv.getChildAt(i), R.id.tv_remarks))) return rv.getChildAt(i);
        throw new AssertionError(label);
    }

    private static String text(Object o, int id) {
        // Accepts either a row view or an activity, searching the activity's decor view.
        View v = o instanceof View ? (View) o : ((Activity) o).getWindow().getDecorView();
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String shown(View r) {
        // On or off is judged by the mipmap the switch drawable was created from. The result reads
        // like "07:15 PM Gym Sunday  on", with tv_number's own trailing space giving the double
        // space.
        boolean on = shadowOf(((ImageView) r.findViewById(R.id.iv_on_off)).getDrawable()).getCreatedFromResId() == R.mipmap.switch_on;
        return text(r, R.id.tv_time) + " " + text(r, R.id.tv_am_pm) + " " + text(r, R.id.tv_remarks) + " " + text(r, R.id.tv_number) + (on ? " on" : " off");
    }

    private static CheckBox box(Activity ed, int day) {
        // Boxes are found by the resource name cb_week_<day>; the tests treat day 1 as Sunday
        // through 7 as Saturday, as in Calendar.
        return ed.findViewById(ed.getResources().getIdentifier("cb_week_" + day, "id", ed.getPackageName()));
    }

    private EditAlarmClockActivity editor(View opener) {
        opener.performClick();
        // The editor is built from the exact intent the click asked to start, so it receives
        // whatever extras the list put there.
        return Robolectric.buildActivity(EditAlarmClockActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    private static EditAlarmClockActivity fill(EditAlarmClockActivity ed, Calendar at, String label, boolean vibrate, int... days) {
        // AM_PM picks the half-day button, and HOUR (0..11) picks the hour, so 19:15 selects PM,
        // hour 7 and minute 15. setSelection moves the wheels without notifying their listeners.
        ed.findViewById(at.get(AM_PM) == AM ? R.id.tv_am : R.id.tv_pm).performClick();
        ((WheelView) ed.findViewById(R.id.time_hour)).setSelection(at.get(HOUR));
        ((WheelView) ed.findViewById(R.id.time_min)).setSelection(at.get(MINUTE));
        ((TextView) ed.findViewById(R.id.et_name)).setText(label);
        ((CheckBox) ed.findViewById(R.id.cb_shock)).setChecked(vibrate);
        for (int d : days) box(ed, d).setChecked(true);
        return ed;
    }

    /** A finger tap on the wheel's row that shows entry. */
    private static void tap(Activity ed, int wheel, int entry) {
        // performItemClick runs the wheel's item-click listener, so unlike the setSelection calls
        // in fill, this path reaches select and can notify the selection listener.
        WheelView w = ed.findViewById(wheel);
        w.performItemClick(null, entry + 2, 0); // two blank rows above entry 0
    }

    /** Answers the system ringtone picker; null is its Silent. */
    private static void pick(EditAlarmClockActivity ed, Uri tone) {
        ed.findViewById(R.id.ll_select_music).performClick();
        // The picker launch is captured rather than run; receiveResult then delivers the chosen
        // URI, or a null extra, back to the editor.
        Intent picker = shadowOf(ed).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(ed).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
    }

    private Alarm save(EditAlarmClockActivity ed) {
        ed.findViewById(R.id.bt_save).performClick();
        assertTrue(ed.isFinishing());
        // The label is read back from the editor's name field, not taken from what fill was given.
        return alarm(text(ed, R.id.et_name));
    }

    private static AlarmClock clock(String label) {
        // Scans the stored list for the first entry with this remarks text and returns null when
        // none matches.
        for (AlarmClock c : RemoteConfig.<ArrayList<AlarmClock>>getValue("ALARM_CLOCK_LIST"))
            if (label.equals(c.getRemarks())) return c;
        return null;
    }

    private Alarm alarm(String label) {
        // Maps the list entry's id to the scheduler's stored Alarm; a missing label throws
        // NullPointerException here.
        return AlarmScheduler.getAlarm(app.getContentResolver(), clock(label).getId());
    }

    private long armed() {
        // -1 means the shadow AlarmManager holds nothing scheduled.
        return am.peekNextScheduledAlarm() == null ? -1 : am.peekNextScheduledAlarm().getTriggerAtMs();
    }

    /** The first h:m after now on one of the days (Calendar.SUNDAY..SATURDAY; none: any day). */
    private static long next(int h, int m, int... days) {
        // Walks forward one day at a time, resetting the time of day on each pass. Example: asked
        // for 19:15 on SUNDAY at 20:00 on a Sunday, today's time has passed, so the loop runs on
        // to the next Sunday. Days must be 1..7 or the loop never ends.
        for (Calendar c = getInstance(); ; c.add(DATE, 1)) {
            c.set(c.get(YEAR), c.get(MONTH), c.get(DATE), h, m, 0);
            c.set(MILLISECOND, 0);
            boolean on = days.length == 0;
            for (int d : days) on |= c.get(DAY_OF_WEEK) == d;
            if (on && c.getTimeInMillis() > System.currentTimeMillis()) return c.getTimeInMillis();
        }
    }

    private static long next(Calendar at, int... days) {
        // HOUR_OF_DAY gives the 24-hour clock that next expects.
        return next(at.get(HOUR_OF_DAY), at.get(MINUTE), days);
    }

    private static Calendar inMinutes(int minutes) {
        Calendar c = getInstance();
        c.add(MINUTE, minutes);
        return c;
    }

    private void broadcast(Alarm a, long time) {
        // Overwrites the alarm's time, marshals the whole parcel as raw bytes into the extra, and
        // sends the alert broadcast to the app directly instead of through AlarmManager; idle lets
        // the receiver run.
        a.time = time;
        Parcel p = Parcel.obtain();
        a.writeToParcel(p, 0);
        app.sendBroadcast(new Intent("fenrelix.alarmclock.digital.ALARM_ALERT").setPackage(app.getPackageName())
                .putExtra("intent.extra.alarm_raw", p.marshall()));
        idle();
    }

    /** Runs the alert service the receiver started; waits for the sound its thread plays. */
    private ServiceController<?> ring(Intent started, DataSource expected) throws InterruptedException {
        // Resolving the intent first proves that the receiver started AlarmAlertService and not
        // some other service.
        assertEquals(AlarmAlertService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        ServiceController<?> s = Robolectric.buildService(AlarmAlertService.class, started).create().startCommand(0, 1);
        MediaPlayer player = null;
        // The sound starts on another thread, so this polls AlarmSoundPlayer's static player up to
        // 200 times at 25 ms intervals, about 5 s, until it is playing.
        for (int i = 0; i < 200 && !(player != null && player.isPlaying()); i++, Thread.sleep(25)) player = AlarmSoundPlayer.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(expected, shadowOf(player).getDataSource());
        return s;
    }

    @Test
    public void listShowsEachStoredAlarm() {
        start(); // stores the two defaults, switched off
        RecyclerView rv = list();
        // The two defaults are listed in stored order, each showing a day label and switched off.
        assertTrue(shown(rv.getChildAt(0)).matches("08:30 AM Workday Tomorrow, .* off"));
        assertTrue(shown(rv.getChildAt(1)).matches("09:30 AM Weekend Tomorrow, .* off"));
    }

    @Test
    public void addChecksWriteSettingsThenSavesSchedulesAndListsTheAlarm() {
        start();
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // With WRITE_SETTINGS denied, tapping add is expected to open the system's write-settings
        // screen instead of the editor; the permission is granted again before the editor is
        // opened.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        add().performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(home.get()).getNextStartedActivity().getAction());
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        // Checking all seven days shows "Every day "; unchecking Monday..Saturday (boxes 2..7)
        // leaves "Sunday ".
        EditAlarmClockActivity ed = fill(editor(add()), new GregorianCalendar(2000, 0, 1, 19, 15), "Gym", true, 1, 2, 3, 4, 5, 6, 7);
        assertEquals("Every day ", text(ed, R.id.tv_date));
        for (int d = 2; d <= 7; d++) box(ed, d).setChecked(false);
        assertEquals("Sunday ", text(ed, R.id.tv_date));
        assertTrue(save(ed).vibrate);
        assertEquals("Alarm saved", ShadowToast.getTextOfLatestToast());
        // The saved Sunday-only 19:15 alarm is expected to be armed for the next Sunday at 19:15.
        assertEquals(next(19, 15, SUNDAY), armed());
        assertEquals("07:15 PM Gym Sunday  on", shown(row("Gym")));
    }

    @Test
    public void tappingARowEditsTheAlarmAndReArmsIt() {
        start();
        String work = app.getString(R.string.clock_workday);
        EditAlarmClockActivity ed = editor(row(work).findViewById(R.id.rl_clock));
        // The workday default has boxes 2..6 checked, which are Monday..Friday.
        for (int d = 1; d <= 7; d++) assertEquals(d > 1 && d < 7, box(ed, d).isChecked()); // Monday..Friday
        ((WheelView) ed.findViewById(R.id.time_min)).setSelection(45);
        save(ed);
        assertEquals(next(8, 45, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY), armed());
        assertTrue(shown(row(work)).matches("08:45 AM Workday .* on"));
        // Editing replaces the row instead of adding a third one.
        assertEquals(2, list().getChildCount());
    }

    @Test
    public void theSwitchArmsAndDisarmsTheAlarm() {
        start();
        String rest = app.getString(R.string.clock_rest);
        row(rest).findViewById(R.id.iv_on_off).performClick();
        // One tap must switch on the scheduler's Alarm, the stored AlarmClock and the row's icon
        // together.
        assertTrue(alarm(rest).enabled && clock(rest).isOpen() && shown(row(rest)).endsWith(" on"));
        assertEquals(next(9, 30, SATURDAY, SUNDAY), armed());
        row(rest).findViewById(R.id.iv_on_off).performClick();
        assertFalse(alarm(rest).enabled || clock(rest).isOpen() || shown(row(rest)).endsWith(" on"));
        assertEquals(-1, armed());
    }

    @Test
    public void longPressDeletesAfterConfirming() {
        start();
        String work = app.getString(R.string.clock_workday);
        int id = clock(work).getId();
        row(work).findViewById(R.id.iv_on_off).performClick();
        row(work).findViewById(R.id.rl_clock).performLongClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete), ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.tvCancel.performClick();
        // Cancelling the dialog leaves the switched-on alarm armed.
        assertNotEquals(-1, armed());

        row(work).findViewById(R.id.rl_clock).performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
        assertNull(AlarmScheduler.getAlarm(app.getContentResolver(), id));
        assertEquals(-1, armed());
        assertNull(clock(work));
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void pickedRingtoneIsStoredAndItsTitleShown() {
        start();
        // A one-time alarm at the current time, not vibrating, used only to test the tone picker.
        EditAlarmClockActivity ed = fill(editor(add()), getInstance(), "Tone", false);
        pick(ed, null);
        assertEquals("Silent", text(ed, R.id.tv_sound_name));
        pick(ed, TONE);
        assertEquals("7", text(ed, R.id.tv_sound_name)); // Ringtone's title without a media-store row
        assertEquals(TONE, save(ed).alert);
        assertEquals(TONE.toString(), clock("Tone").getAlert());
        // Reopening the saved alarm in the editor shows the same tone title again.
        assertEquals("7", text(editor(row("Tone").findViewById(R.id.rl_clock)), R.id.tv_sound_name));
    }

    @Test
    public void firingDisablesAOneTimeAlarmReArmsARepeatingOneAndRings() throws Exception {
        start();
        Calendar now = inMinutes(0);
        // "Once" fires in two minutes. "Daily" at the current minute has already passed today, so
        // it next falls tomorrow, and "Once" is armed first.
        save(fill(editor(add()), inMinutes(2), "Once", true));
        EditAlarmClockActivity ed = fill(editor(add()), now, "Daily", false, 1, 2, 3, 4, 5, 6, 7);
        pick(ed, TONE);
        Alarm daily = save(ed);

        am.fireAlarm(am.peekNextScheduledAlarm());
        idle();
        assertFalse(alarm("Once").enabled);
        assertTrue(shown(row("Once")).endsWith(" off"));
        // After firing, "Once" is switched off and "Daily" becomes the only armed alarm, at the
        // same minute tomorrow.
        assertEquals(next(now), armed());
        ServiceController<?> s = ring(shadowOf(app).getNextStartedService(), builtIn); // "silent": built-in
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        s.destroy();

        // The repeating one, delivered 29 minutes late, is armed for its next day and plays its own tone.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(am.peekNextScheduledAlarm().operation);
        // 29 minutes late is expected to ring and re-arm, while 31 minutes late is expected to be
        // dropped, so the cut-off lies between them.
        broadcast(daily, System.currentTimeMillis() - 29 * 60000);
        assertEquals(next(now), armed());
        ring(shadowOf(app).getNextStartedService(), DataSource.toDataSource(app, TONE)).destroy();
        broadcast(daily, System.currentTimeMillis() - 31 * 60000); // stale: dropped
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(next(now), armed());
    }

    @Test
    public void ringingScreenDismissesSnoozesAndTheTimeOutOpensTheEditor() throws Exception {
        start();
        Alarm once = save(fill(editor(add()), inMinutes(2), "Once", true));
        am.fireAlarm(am.peekNextScheduledAlarm());
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        ring(started, builtIn);
        // The full-screen intent comes from the notification tagged "snow_TAG3" under the alarm's
        // id, and it opens AlarmAlertScreen.
        Intent open = shadowOf(nm.getNotification("snow_TAG3", once.id).fullScreenIntent).getSavedIntent();
        assertEquals(AlarmAlertScreen.class.getName(), open.getComponent().getClassName());
        AlarmAlertScreen screen = Robolectric.buildActivity(AlarmAlertScreen.class, open).setup().get();
        assertTrue(text(screen, R.id.tv_alert_text).endsWith(" Once"));
        // Dismissing finishes the screen, releases the static player and the wake lock, stops the
        // service, and leaves this one-time alarm unarmed.
        screen.findViewById(R.id.btn_dismiss).performClick();
        assertTrue(screen.isFinishing());
        assertNull(AlarmSoundPlayer.mediaPlayer);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(AlarmAlertService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(-1, armed());

        screen = Robolectric.buildActivity(AlarmAlertScreen.class, open).setup().get();
        screen.findViewById(R.id.btn_snooze).performClick();
        long in = armed() - System.currentTimeMillis();
        // Snooze is expected to arm about ten minutes ahead; the lower bound of nine minutes
        // leaves slack for time spent in the test.
        assertTrue(in > 9 * 60000 && in <= 10 * 60000);
        // The "cancel_snooze" broadcast is expected to remove the snoozed alarm.
        app.sendBroadcast(new Intent("cancel_snooze").setPackage(app.getPackageName()));
        idle();
        assertEquals(-1, armed());

        ServiceController<?> s = ring(started, builtIn);
        // Ten minutes of simulated time pass with no answer; the service is expected to stop
        // itself and leave an untagged notification whose content intent opens the editor for
        // "Once".
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        idle();
        assertTrue(shadowOf(s.get()).isStoppedBySelf());
        Intent edit = shadowOf(nm.getNotification(once.id).contentIntent).getSavedIntent();
        assertEquals("Once", text(Robolectric.buildActivity(EditAlarmClockActivity.class, edit).setup().get(), R.id.et_name));
    }

    @Test
    public void nextTimeFollowsRepeatDaysAndOnlyTheSoonestEnabledAlarmIsArmed() {
        start();
        assertEquals(-1, armed()); // the defaults start switched off
        long soonest = Long.MAX_VALUE;
        // An offset of -60 minutes lies in the past, so today's slot is skipped; +60 can still
        // fall today. Index d sets daysOfWeek bit d, which the check maps to Calendar day d % 7 +
        // 1 (0 and 7 both Sunday); d = 8 sets no day and makes the alarm one-time.
        for (int minutes : new int[]{-60, 60}) {
            Calendar t = inMinutes(minutes);
            for (int d = 0; d <= 8; d++) { // 0..6 Sunday..Saturday, 7 Sunday again, 8 one-time
                Alarm a = new Alarm();
                a.enabled = true;
                a.hour = t.get(HOUR_OF_DAY);
                a.minute = t.get(MINUTE);
                if (d < 8) a.daysOfWeek.set(d, true);
                long at = AlarmScheduler.add(app, a);
                assertEquals(d < 8 ? next(t, d % 7 + 1) : next(t), at);
                soonest = Math.min(soonest, at);
                // After each add, only the soonest trigger seen so far must be scheduled, and
                // there must be exactly one scheduled alarm.
                assertEquals(soonest, armed());
                assertEquals(1, am.getScheduledAlarms().size());
            }
        }
    }

    @Test
    public void theEditorsDayLabelComparesTheWheelsWithThePresentTime() {
        TimeZone zone = TimeZone.getDefault();
        // off is the number of minutes to add to UTC to reach 15:00 now. Example: at 10:20 UTC
        // (620 minutes), off is (900 - 620 + 1440) % 1440 = 280, giving UTC+4:40. An offset above
        // 720 is shifted by -1440 to stay within ±12 h; at 16:00 UTC, 1380 becomes -60.
        long off = (900 - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440; // Calendar reads 15:00
        TimeZone.setDefault(new SimpleTimeZone((int) ((off > 720 ? off - 1440 : off) * 60000), "3pm"));
        try {
            start();
            EditAlarmClockActivity ed = editor(add());
            ed.findViewById(R.id.tv_am).performClick();
            tap(ed, R.id.time_hour, 5);
            // 5 AM has already passed at 15:00, so the label reads Tomorrow; switching to PM makes
            // it 5 PM, which reads Today.
            assertTrue(text(ed, R.id.tv_date).startsWith("Tomorrow"));
            ed.findViewById(R.id.tv_pm).performClick();
            assertTrue(text(ed, R.id.tv_date).startsWith("Today"));

            save(fill(ed, new GregorianCalendar(2000, 0, 1, 10, 0), "Ten", false)); // one-time, 10:00 AM
            ed = editor(row("Ten").findViewById(R.id.rl_clock));
            tap(ed, R.id.time_min, 30);
            // 10:30 AM is still before 15:00, so the reopened one-time alarm reads Tomorrow.
            assertTrue(text(ed, R.id.tv_date).startsWith("Tomorrow"));
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void alarmsAtTheSameTimeKeepTheirOrderWhenOneIsSavedAgain() {
        start();
        Calendar at = new GregorianCalendar(2000, 0, 1, 7, 0);
        save(fill(editor(add()), at, "A", false));
        save(fill(editor(add()), at, "B", false));
        String first = text(list().getChildAt(0), R.id.tv_remarks);
        // The first of two 7:00 alarms is saved again unchanged and must stay first.
        save(editor(row(first).findViewById(R.id.rl_clock)));
        assertEquals(first, text(list().getChildAt(0), R.id.tv_remarks));
    }

    @Test
    public void aLongPressOnARowOpensOnlyTheDeleteDialog() {
        start();
        View r = row(app.getString(R.string.clock_workday)).findViewById(R.id.rl_clock);
        r.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second held down is longer than the platform's default long-press timeout, so the
        // long press fires before ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        r.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The release after the long press must not also count as a click that opens the editor.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void dismissingWhileTheSoundLoadsLeavesItSilent() throws Exception {
        start();
        save(fill(editor(add()), inMinutes(2), "Once", false));
        am.fireAlarm(am.peekNextScheduledAlarm());
        idle();
        CountDownLatch dismissed = new CountDownLatch(1);
        // Only a player created on a thread without a Looper, the play thread, blocks here for up
        // to 2 s; the main test thread has a Looper and is not held.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // the play thread's player waits for the dismiss
            try {
                if (Looper.myLooper() == null) dismissed.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The service is started and destroyed at once, standing for a dismiss while the play
        // thread is still inside player creation.
        Robolectric.buildService(AlarmAlertService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).destroy();
        dismissed.countDown();
        // Waits up to 40 × 25 ms, about 1 s, for a player to appear, and requires that none did.
        for (int i = 0; i < 40 && AlarmSoundPlayer.mediaPlayer == null; i++) Thread.sleep(25);
        assertNull(AlarmSoundPlayer.mediaPlayer);
    }
}
