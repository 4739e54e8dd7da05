/*
 * Runs the home screen of a digital alarm clock: a two-page pager with a tab bar, an end-side
 * drawer of themes, and an action bar with orientation, settings, tick and menu buttons. A
 * main-thread handler wakes at each minute boundary to build a clock snapshot, store it in the
 * static currentTime and post it on EventBus, while a second message hides the tab and action bars
 * once touches stop; dispatchTouchEvent brings them back. Theme and color choices are posted on
 * EventBus, and the theme number is kept in RemoteConfig, which also holds the 24-hour and date
 * flags and the stored alarm list. onCreate seeds the theme and the default alarms, the overridden
 * bindViews, initProgressDialog and initData hooks wire the views, and onKeyDown decides how the
 * back key leaves, using open counts kept in shared preferences.
 */
package fenrelix.alarmclock.digital.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.biz.adlibs.AppPreferences;
import com.biz.adlibs.BeanWrapper;
import com.biz.adlibs.ConfirmDialog;
import com.biz.adlibs.FeedbackDialog;
import com.biz.adlibs.InstallUtils;
import com.biz.adlibs.IntHolder;
import com.biz.adlibs.RemoteConfig;
import com.biz.adlibs.ThemeChangeEvent;
import com.google.android.material.tabs.TabLayout;
import com.workout.base.Logger;
import com.workout.base.system.SafeToast;
import com.workout.base.view.StatusBarTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.R2;
import fenrelix.alarmclock.digital.activity.alarm.manager.Alarm;
import fenrelix.alarmclock.digital.activity.alarm.manager.AlarmScheduler;
import fenrelix.alarmclock.digital.base.BaseActivity;
import fenrelix.alarmclock.digital.bean.AlarmClock;
import fenrelix.alarmclock.digital.bean.AlarmSettings;
import fenrelix.alarmclock.digital.fragment.HomeFragment;
import fenrelix.alarmclock.digital.fragment.ThemeFragment;
import fenrelix.alarmclock.digital.utils.DisplayUtils;
import fenrelix.alarmclock.digital.utils.NoScrollViewPager;
import fenrelix.alarmclock.digital.utils.TickPlayer;
import fenrelix.alarmclock.digital.utils.TimeUtils;

import me.tom.popover.PopoverDialog;
import me.tom.popover.PopoverOptions;
import me.tom.popover.PopoverSize;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife fills these fields from the R2 ids, so they are null until binding has run; the
     * methods below that use them assume it has.
     */
    @BindView(R2.id.mOrientationBtn)
    ImageView mOrientationBtn;
    @BindView(R2.id.mSettingBtn)
    ImageView mSettingBtn;
    @BindView(R2.id.mTickBtn)
    ImageView mTickBtn;
    @BindView(R2.id.mContentMain_menu_btn)
    ImageView mContentMainMenuBtn;
    @BindView(R2.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R2.id.theme_content_color_group)
    RadioGroup bgChange;

    @BindView(R2.id.tl_tab)
    TabLayout tlTab;
    @BindView(R2.id.view_pager)
    NoScrollViewPager mViewPager;

    @BindView(R2.id.theme_content_main_action_bar)
    RelativeLayout mContentMainActionBar;
    @BindView(R2.id.theme_list_color_group)
    RelativeLayout mThemeListColorGroup;

    @BindView(R2.id.theme_menu)
    LinearLayout themeMenu;
    @BindView(R2.id.theme_orginal)
    LinearLayout themeOrginal;
    @BindView(R2.id.theme_theme0)
    LinearLayout themeTheme0;
    @BindView(R2.id.theme_theme1)
    LinearLayout themeTheme1;
    @BindView(R2.id.theme_theme2)
    LinearLayout themeTheme2;
    @BindView(R2.id.theme_theme3)
    LinearLayout themeTheme3;
    @BindView(R2.id.theme_theme4)
    LinearLayout themeTheme4;
    /**
     * Both arrays are indexed by tab position and must keep the same length and order as the
     * fragments added in initViewPager: HomeFragment at 0, ThemeFragment at 1.
     */
    String[] tabNames = {getAppString(R.string.menu_alarms), getAppString(R.string.menu_theme)};
    int[] tabIcons = new int[]{R.drawable.icon_alarm_list, R.drawable.icon_tab_theme};
    /**
     * Loaded in initData before initViewPager, and played on the selected tab's icon on each page
     * change.
     */
    private Animation tabAnimation;
    /**
     * Wall-clock time of the latest touch event of any kind; the idle message hides the bars only
     * when this is more than 5000 ms old.
     */
    private long lastTouchTime = 0;
    List<String> tabTitles;
    List<Fragment> fragments;

    private Calendar calendar;

    /**
     * Started once from bindViews only to send the first minute message; the handler keeps the
     * loop going after that.
     */
    private Thread timeThread;

    /**
     * -1 matches no real minute, so the first updateTime call always builds and posts a snapshot.
     */
    private int lastMinute = -1;

    /**
     * elapsedRealtime of the last back press that showed the exit hint; starting at 0 makes the
     * first press show it.
     */
    private long lastBackTime = 0;
    /**
     * Latest snapshot from updateTime, shared statically so other classes can read the clock
     * without waiting for the next event; null until updateTime first runs.
     */
    public static AlarmSettings currentTime;


    // 0: refresh the clock once a minute; 1: hide the idle tab bar and action bar
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateTime(false);

                    // Waits until the next whole minute, measured from the calendar updateTime
                    // just set: at 12:04:45 the delay is 1000 * (60 - 45) = 15000 ms, and at
                    // second 0 it is a full 60000 ms.
                    sendEmptyMessageDelayed(0, 1000 * (60 - calendar.get(Calendar.SECOND)));
                    break;
                case 1: {
                    // Reposts before checking, so the check repeats every 8000 ms whether or not
                    // the bars get hidden this time.
                    sendEmptyMessageDelayed(1, 8000);
                    // With the bars shown and no touch for over 5000 ms, the tab bar fades over
                    // 600 ms, and both bars are set GONE only when the fade ends.
                    if (mContentMainActionBar.getVisibility() == View.VISIBLE
                            && System.currentTimeMillis() - lastTouchTime > 5000) {
                        tlTab.animate().alpha(0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                tlTab.setVisibility(View.GONE);
                                mContentMainActionBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                }
            }

        }
    };
    /**
     * prefs and the two counters are set in initProgressDialog and read by onKeyDown for the
     * back-key rules.
     */
    private SharedPreferences prefs;
    private int appOpenTimes;
    private int ratePopTimes;
    /**
     * Created in onCreate, so showSettingPopover works only after onCreate has run.
     */
    PopoverDialog popoverDialog;

    /**
     * Builds the settings popover anew each time it opens, with two checkboxes bound to the
     * HOUR_24 and DATE_CHECK flags in RemoteConfig.
     */
    private void showSettingPopover(View view) {
        View rootView = LayoutInflater.from(HomeActivity.this)
                .inflate(R.layout.popup_menu_setting, null);
        CheckBox cb = rootView.findViewById(R.id.set_hour_24_cb);
        // An unset flag is seeded to false before it is read, so setChecked gets a value rather
        // than a null that would fail on unboxing.
        if (RemoteConfig.getValue("HOUR_24") == null) {
            RemoteConfig.setValue("HOUR_24", false);
        }
        cb.setChecked(RemoteConfig.getValue("HOUR_24"));

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RemoteConfig.setValue("HOUR_24", isChecked);
                // Forces a redraw now; without true, updateTime would post nothing until the
                // minute changes.
                updateTime(true);
            }
        });

        if (RemoteConfig.getValue("DATE_CHECK") == null) {
            RemoteConfig.setValue("DATE_CHECK", false);
        }
        CheckBox dateView = rootView.findViewById(R.id.set_date_cb);
        dateView.setChecked(RemoteConfig.getValue("DATE_CHECK"));
        dateView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RemoteConfig.setValue("DATE_CHECK", isChecked);
                updateTime(true);
            }
        });

        // The popover is 182 by 146 dp with a 16 dp margin, each converted to pixels for this
        // display.
        PopoverOptions options = new PopoverOptions();
        options.margin = DisplayUtils.dpToPx(this, 16);

        PopoverSize size = new PopoverSize(
                DisplayUtils.dpToPx(this, 182),
                DisplayUtils.dpToPx(this, 146)
        );

        popoverDialog.show(view, rootView, size, options, PopoverDialog.ScrollOrientation.HORIZONTAL);
    }





    /**
     * Maps a rotation in degrees to a requested orientation. From 10 to 350, only the windows
     * 81–99, 171–189 and 261–279 change anything (reverse landscape, reverse portrait, landscape);
     * other values in that range leave the orientation as it was. Below 10 or above 350 requests
     * portrait.
     */
    private void applyRotation(int rotation) {

        if (rotation >= 10 && rotation <= 350) {

            if (rotation < 100 && rotation > 80) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (rotation < 190 && rotation > 170) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (rotation < 280 && rotation > 260) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Adds two starter alarms on the first run only: INIT_DATA is set before the alarms are added,
     * so later calls from onCreate or onActivityResult find it and do nothing.
     */
    private void initDefaultAlarms() {
        if (RemoteConfig.getValue("INIT_DATA") == null) {
            RemoteConfig.setValue("INIT_DATA", "1");
            // DaysOfWeek starts from an empty set (0); the first alarm sets days 1 to 5 at 08:30,
            // the second days 6 and 7 at 09:30.
            Alarm.DaysOfWeek dow = new Alarm.DaysOfWeek(0);
            dow.set(1, true);
            dow.set(2, true);
            dow.set(3, true);
            dow.set(4, true);
            dow.set(5, true);
            addAlarm("08:30", getAppString(R.string.clock_workday), dow);

            dow = new Alarm.DaysOfWeek(0);
            dow.set(6, true);
            dow.set(7, true);
            addAlarm("09:30", getAppString(R.string.clock_rest), dow);
        }
    }

    /**
     * Replaces each tab's view with an icon and label taken by index from tabIcons and tabNames.
     * The tabs must already exist, so this runs after tlTab.setupWithViewPager in initData;
     * getTabAt returns null for a tab that is not there.
     */
    private void initTabs() {
        for (int i = 0; i < tabNames.length; i++) {
            String tabName = tabNames[i];
            int tabIcon = tabIcons[i];
            View rootView = LayoutInflater.from(this).inflate(R.layout.layout_tab_item, null);
            ((ImageView) rootView.findViewById(R.id.tab_item_icon)).setImageResource(tabIcon);
            ((TextView) rootView.findViewById(R.id.tab_item_name)).setText(tabName);
            tlTab.getTabAt(i).setCustomView(rootView);
        }
    }


    /**
     * Schedules one alarm and appends a matching AlarmClock to the ALARM_CLOCK_LIST kept in
     * RemoteConfig, returning the time in millis that AlarmScheduler reports. timeStr must be
     * "HH:MM": "08:30" splits into hour 8 and minute 30, while a string with no colon or with
     * non-digits throws.
     */
    private long addAlarm(String timeStr, String describe, Alarm.DaysOfWeek dow) {
        String[] timelist = timeStr.split(":");
        long timeInMillis = 0;

        Alarm alarm = new Alarm();
        int id = -1;
        alarm.id = -1;
        alarm.enabled = true;

        alarm.hour = Integer.valueOf(timelist[0]);
        alarm.minute = Integer.valueOf(timelist[1]);
        alarm.daysOfWeek = dow;
        alarm.vibrate = false;
        alarm.message = describe;
        alarm.alert = AlarmScheduler.DEFAULT_ALERT;

        if (alarm.id == -1) {
            timeInMillis = AlarmScheduler.schedule(HomeActivity.this, alarm, false);
            // The id stored with the AlarmClock is read back from alarm.id after schedule returns.
            id = alarm.id;
        } else {
            timeInMillis = AlarmScheduler.update(HomeActivity.this, alarm);
        }

        ArrayList<AlarmClock> list = new ArrayList<>();
        // With no stored list a new empty one is used; otherwise the stored list is appended to
        // and written back under the same key.
        if (RemoteConfig.getValue("ALARM_CLOCK_LIST") != null) {
            list = (ArrayList) RemoteConfig.getValue("ALARM_CLOCK_LIST");
        }

        AlarmClock clock = new AlarmClock();
        clock.setId(id);
        clock.setTime(timeStr);
        clock.setDayDesc(TimeUtils.getTomorrowLabel());
        clock.setDaysOfWeek(dow);
        clock.setRemarks(describe);
        clock.setOpen(false);
        clock.setOpenVibration(false);
        clock.setAlert(alarm.alert.toString());
        clock.setIsampm(true);
        list.add(clock);
        RemoteConfig.setValue("ALARM_CLOCK_LIST", list);

        return timeInMillis;
    }

    /**
     * Builds the two pages and their titles, and wires page changes to the action bar, the color
     * group and the idle-hide timer.
     */
    private void initViewPager() {
        tabTitles = new ArrayList<>();
        for (String tabTitle : tabNames) {
            tabTitles.add(tabTitle);
        }

        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ThemeFragment());
        // The adapter hands out the fragment instances kept in fragments, so its positions must
        // match tabTitles and the tabs.
        mViewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                TabLayout.Tab tab = tlTab.getTabAt(position);
                final View customView = tab.getCustomView();
                // The alarm page hides the action bar and the color group; the theme page shows
                // the action bar, and the color group only for the original theme.
                if (position == 0) {
                    mContentMainActionBar.setVisibility(View.GONE);
                    mThemeListColorGroup.setVisibility(View.GONE);
                    ((ImageView) customView.findViewById(R.id.tab_item_icon)).startAnimation(tabAnimation);
                } else if (position == 1) {
                    mContentMainActionBar.setVisibility(View.VISIBLE);
                    // CURRENT_THEME 0 shows the color group; themes 1 to 5 hide it, and so does a
                    // missing value, which reads as 99.
                    int currentTheme = RemoteConfig.getInteger("CURRENT_THEME", 99);
                    if (currentTheme > 0) {
                        mThemeListColorGroup.setVisibility(View.GONE);
                    } else {
                        mThemeListColorGroup.setVisibility(View.VISIBLE);
                    }

                    ((ImageView) customView.findViewById(R.id.tab_item_icon)).startAnimation(tabAnimation);
                    // Three seconds after the theme page opens, message 1 starts the 8000 ms idle
                    // check that hides the bars.
                    timeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeHandler.sendEmptyMessage(1);
                        }
                    }, 3000);


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 2 keeps both pages alive, since the pager holds only two.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setScroll(false);
    }

    /**
     * Takes a fresh Calendar and, when the minute differs from lastMinute or forceUpdate is true,
     * builds an AlarmSettings snapshot, stores it in currentTime and posts it wrapped in a
     * BeanWrapper. Calls within the same minute without force post nothing. The calendar field set
     * here is what the minute message reads to compute its next delay.
     */
    private void updateTime(boolean forceUpdate) {
        calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        if (lastMinute != minute || forceUpdate) {
            lastMinute = minute;
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January becomes 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // In 12-hour mode, hours 13–23 drop by 12 and hour 0 becomes 12, so 13 shows as 1
            // and noon and midnight show as 12. Hours 1–12 pass through unchanged.
            if (!RemoteConfig.getBoolean("HOUR_24", false) && (hour > 12 || hour == 0)){
                hour  = hour == 0 ? 12 : hour - 12;
            }
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            int ap = calendar.get(Calendar.AM_PM);

            // AlarmSettings fields carry the clock, not alarm settings: month is 1–12, hour is as
            // shown (12- or 24-hour), weekday is the day of week and amPm is AM_PM.
            // Subscribers of the BeanWrapper and readers of currentTime depend on this mapping.
            AlarmSettings time = new AlarmSettings();
            time.setYear(year);
            time.setMonth(month);
            time.setDay(day);
            time.setHour(hour);
            time.setMinute(minute);
            time.setWeekday(week);
            time.setAmPm(ap);
            currentTime = time;
            // Each post carries a new AlarmSettings, and this method never changes a snapshot
            // after posting it.
            EventBus.getDefault().post(new BeanWrapper(time));

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP){
            if (tlTab.getVisibility() == View.GONE){
                tlTab.animate().alpha(1f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The tab bar comes back only in portrait, while the action bar comes
                        // back in any orientation.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            tlTab.setVisibility(View.VISIBLE);
                        }
                        mContentMainActionBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        lastTouchTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        updateTime(false);

        StatusBarTool.appendStatusBarTopMargin(mContentMainActionBar);

        themeMenu.setOnClickListener(this);
        themeOrginal.setOnClickListener(this);
        themeTheme0.setOnClickListener(this);
        themeTheme1.setOnClickListener(this);
        themeTheme2.setOnClickListener(this);
        themeTheme3.setOnClickListener(this);
        themeTheme4.setOnClickListener(this);

        // The menu button toggles the drawer on the END edge, the same edge onClick closes after a
        // theme is picked.
        mContentMainMenuBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END, true);
                } else {
                    mDrawerLayout.openDrawer(Gravity.END, true);
                }
            }
        });

        // The tick button's activated state flips on each press, alongside the TickPlayer start or
        // stop.
        mTickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!TickPlayer.getInstance().isTicking()) {
                    TickPlayer.getInstance().startTicking();
                } else {
                    TickPlayer.getInstance().stopTicking();
                }
                v.setActivated(!v.isActivated());

            }
        });
        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingPopover(v);
            }
        });
        // The orientation button feeds applyRotation a value that falls in one of its windows:
        // landscape sends 5 for portrait, portrait sends 270 for landscape, and any other
        // orientation sends 90 for reverse landscape.
        mOrientationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int rotation = 0;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rotation = 5;
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rotation = 270;
                } else {
                    rotation = 90;
                }
                applyRotation(rotation);
                v.setActivated(!v.isActivated());
            }
        });

        // Each color choice posts an IntHolder with a list-item drawable id on EventBus for
        // subscribers to apply; the pairing of button to drawable is fixed here.
        bgChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.theme_change_color_0:
                        EventBus.getDefault().post(new IntHolder(R.drawable.list_item_color_1));
                        break;
                    case R.id.theme_change_color_1:
                        EventBus.getDefault().post(new IntHolder(R.drawable.list_item_color_4));
                        break;
                    case R.id.theme_change_color_2:
                        EventBus.getDefault().post(new IntHolder(R.drawable.list_item_color_2));
                        break;
                    case R.id.theme_change_color_3:
                        EventBus.getDefault().post(new IntHolder(R.drawable.list_item_color_3));
                        break;
                    case R.id.theme_change_color_4:
                        EventBus.getDefault().post(new IntHolder(R.drawable.list_item_color_0));
                        break;
                    default:
                        break;
                }

            }
        });

        // The thread only sends message 0 once; the Handler was created with the activity on the
        // main thread, so handleMessage runs there, and each minute message schedules the next.
        if (timeThread == null) {
            timeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    timeHandler.sendEmptyMessage(0);

                }
            });
            timeThread.start();
        }
    }

    @Override
    protected void initProgressDialog() {
        prefs = AppPreferences.getPreferences();
        appOpenTimes = prefs.getInt("app_open_times", 0) + 1;
        prefs.edit().putInt("app_open_times", appOpenTimes).apply();
        ratePopTimes = prefs.getInt("rate_pop_times", 0);

        super.initProgressDialog();
    }

    @Override
    protected void initData() {
        super.initData();
        tabAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);

        initViewPager();
        tlTab.setupWithViewPager(mViewPager);
        initTabs();

        // Both bars start hidden; selecting the theme page shows the action bar.
        mContentMainActionBar.setVisibility(View.GONE);
        mThemeListColorGroup.setVisibility(View.GONE);

        startService(new Intent(this, GiveTimeService.class));
        // In landscape the tab bar starts hidden, and dispatchTouchEvent shows it again only in
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tlTab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    initDefaultAlarms();
                }
            } else {
                initDefaultAlarms();
            }
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // A tap on the menu between its choices chooses no theme.
        if (v == themeMenu) {
            return;
        }
        mThemeListColorGroup.setVisibility(View.GONE);
        mOrientationBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn));
        mSettingBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn));
        mTickBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn));
        mContentMainMenuBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn));
        switch (v.getId()) {
            case R.id.theme_orginal:
                Logger.d("snow", "onClick theme_orginal ");
                // ThemeChangeEvent numbers run one above the view name: theme_orginal is 0, theme_theme0
                // is 1, up to theme_theme4 at 5. The same number is stored as CURRENT_THEME.
                EventBus.getDefault().post(new ThemeChangeEvent(0));
                mThemeListColorGroup.setVisibility(View.VISIBLE);
                RemoteConfig.setValue("CURRENT_THEME", 0);

                break;
            case R.id.theme_theme0:
                Logger.d("snow", "onClick theme_theme1 ");
                EventBus.getDefault().post(new ThemeChangeEvent(1));
                RemoteConfig.setValue("CURRENT_THEME", 1);
                mOrientationBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mSettingBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mTickBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mContentMainMenuBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                break;
            case R.id.theme_theme1:
                Logger.d("snow", "onClick theme_theme1 ");
                EventBus.getDefault().post(new ThemeChangeEvent(2));
                RemoteConfig.setValue("CURRENT_THEME", 2);
                break;
            case R.id.theme_theme2:
                Logger.d("snow", "onClick theme_theme2 ");
                EventBus.getDefault().post(new ThemeChangeEvent(3));
                RemoteConfig.setValue("CURRENT_THEME", 3);
                mOrientationBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mSettingBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mTickBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mContentMainMenuBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                break;
            case R.id.theme_theme3:
                Logger.d("snow", "onClick theme_theme3 ");
                EventBus.getDefault().post(new ThemeChangeEvent(4));
                RemoteConfig.setValue("CURRENT_THEME", 4);
                break;
            // Any id not listed above lands here and selects theme 5: theme_theme4.
            default:
                Logger.d("snow", "onClick theme_theme4 ");
                EventBus.getDefault().post(new ThemeChangeEvent(5));
                RemoteConfig.setValue("CURRENT_THEME", 5);
                mOrientationBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mSettingBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mTickBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                mContentMainMenuBtn.setBackground(getResources().getDrawable(R.drawable.basic_btn0));
                break;
        }

        // The drawer closes after any theme choice, but not after a tap on the menu, which returns
        // early.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END, true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The minute and idle messages repost themselves, so they end with the screen.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DisplayUtils.setFullScreen(this);
        setContentView(R.layout.activity_home);
        popoverDialog = new PopoverDialog(this);
        int currentTheme = RemoteConfig.getInteger("CURRENT_THEME", 99);
        if (currentTheme == 99) {
            RemoteConfig.setValue("CURRENT_THEME", 0);
        }

        initDefaultAlarms();
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (appOpenTimes < 2 && ratePopTimes < 1) {
                ratePopTimes = ratePopTimes + 1;
                prefs.edit().putInt("rate_pop_times", ratePopTimes).apply();
                new FeedbackDialog(this).show();
                return true;
            }

            if (InstallUtils.isInstalledOverDays(1)) {
                try {
                    // An exception while building or showing the dialog is dropped, and the back
                    // press is still consumed.
                    ConfirmDialog dialog =
                            new ConfirmDialog(this);
                    dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            finish();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                }
            } else {
                // elapsedRealtime keeps counting when the wall clock is changed. Example: a press
                // at 10000 ms shows the hint; a press at 11500 ms is 1500 ms later and finishes; a
                // press at 13000 ms instead would be 3000 ms later and show the hint again.
                long d = SystemClock.elapsedRealtime();
                if (d - lastBackTime > 2500) {
                    lastBackTime = d;
                    SafeToast.makeText(this, R.string.text_back_press_hint, Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
