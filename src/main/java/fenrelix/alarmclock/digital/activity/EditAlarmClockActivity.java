/*
 * Lets the user create a new alarm or edit one passed in through the intent. Two wheels pick the
 * hour (0 to 11) and the minute, the AM/PM buttons pick the half of the day, seven checkboxes pick
 * the repeat days, and a system ringtone picker sets the alert sound. The base-class hooks read
 * the intent and build the wheel data (initProgressDialog), fill the controls (initData) and
 * attach the listeners (bindViews). Saving turns the wheels into an "HH:mm" string and schedules
 * it through AlarmScheduler. It then updates alarmClockList, sorts it, hands it to RemoteConfig
 * under ALARM_CLOCK_LIST, and finishes the screen.
 */
package fenrelix.alarmclock.digital.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.biz.adlibs.RemoteConfig;
import com.biz.adlibs.WheelAdapter;
import com.biz.adlibs.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.alarm.manager.Alarm;
import fenrelix.alarmclock.digital.activity.alarm.manager.AlarmScheduler;
import fenrelix.alarmclock.digital.base.BaseActivity;
import fenrelix.alarmclock.digital.bean.AlarmClock;
import fenrelix.alarmclock.digital.bean.AlarmClockComparator;
import fenrelix.alarmclock.digital.bean.Song;
import fenrelix.alarmclock.digital.utils.RingtoneTitles;
import fenrelix.alarmclock.digital.utils.TimeUtils;
import fenrelix.alarmclock.digital.whellview.common.WheelData;
import fenrelix.alarmclock.digital.whellview.widget.WheelView;

/**
 * @Description 创建或修改闹钟界面
 */
public class EditAlarmClockActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.time_hour)
    WheelView wheelViewHour;
    @BindView(R.id.time_min)
    WheelView wheelViewMinute;
    @BindView(R.id.tv_am)
    TextView vAM;
    @BindView(R.id.tv_pm)
    TextView vPM;
    @BindView(R.id.bt_save)
    Button btnSave;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_top_bar)
    LinearLayout llTopBar;
    @BindView(R.id.ampm_rl)
    RelativeLayout ampmView;
    @BindView(R.id.cb_week_1)
    CheckBox cbWeek1;
    @BindView(R.id.cb_week_2)
    CheckBox cbWeek2;
    @BindView(R.id.cb_week_3)
    CheckBox cbWeek3;
    @BindView(R.id.cb_week_4)
    CheckBox cbWeek4;
    @BindView(R.id.cb_week_5)
    CheckBox cbWeek5;
    @BindView(R.id.cb_week_6)
    CheckBox cbWeek6;
    @BindView(R.id.cb_week_7)
    CheckBox cbWeek7;
    @BindView(R.id.ll_repeat)
    LinearLayout llRepeat;
    @BindView(R.id.tv_sound_name)
    TextView tvSoundName;
    @BindView(R.id.ll_select_music)
    LinearLayout llSelectMusic;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.cb_shock)
    CheckBox cbShock;
    /**
     * Twelve wheel entries named "00" to "11". A wheel position therefore equals the hour within
     * the half-day, and saveAlarm and updateDateText both read getCurrentPosition as that hour.
     */
    private List<WheelData> hourData;
    /**
     * Sixty entries named "00" to "59", so the minute wheel's position is the minute itself.
     */
    private List<WheelData> minuteData;
    /**
     * True means the hour wheel is read as 0 to 11. False means 12 is added, so PM with wheel
     * position 3 gives hour 15.
     */
    private boolean isAm = true;
    /**
     * The wall-clock hour (0 to 23) and minute taken once in initData. The "today or tomorrow"
     * label compares the wheels against these values, and they are not refreshed while the screen
     * stays open.
     */
    private int currentHour;
    private int currentMinute;
    @BindView(R.id.ll_ring)
    LinearLayout llSet;
    @BindView(R.id.et_name)
    EditText etName;
    private Song selectedSong;
    /**
     * -1 marks a new alarm, and addAlarm then asks AlarmScheduler.add for an entry. When editing,
     * initData sets this to the passed alarm's id.
     */
    private int alarmId = -1;
    /**
     * Replaced in initProgressDialog by the list passed in the intent. The same list is changed in
     * place and handed back to RemoteConfig on save.
     */
    private ArrayList<AlarmClock> alarmClockList = new ArrayList<>();
    /**
     * The alert sound saved with the alarm. It keeps this "silent" URI until an edited alarm's
     * alert is loaded or the picker returns a sound, and the picker result falls back to the same
     * URI when it returns none.
     */
    private Uri alertUri = Uri.parse("silent");
    /**
     * Null means this screen creates a new alarm. Otherwise it is the alarm being edited, and its
     * id selects both the scheduler entry and the list item to change.
     */
    private AlarmClock alarmClock; // 获取外部传递的闹钟数据对象

    // 添加闹钟
    private long addAlarm(String tempTime) {

        // tempTime comes from saveAlarm as zero-padded 24-hour "HH:mm". For example "15:05" splits
        // into "15" and "05", which Integer.valueOf reads as 15 and 5.
        String[] newTime = tempTime.split(":");
        Alarm alarm = new Alarm();
        alarm.id = alarmId;
        alarm.enabled = true;
        alarm.hour = Integer.valueOf(newTime[0]);
        alarm.minute = Integer.valueOf(newTime[1]);
        alarm.daysOfWeek = getSelectedDays();
        alarm.vibrate = cbShock.isChecked();
        alarm.message = etName.getText().toString();
        alarm.alert = alertUri;

        long timeInMillis = 0;
        // The id decides between creating a new scheduler entry and updating an existing one.
        // After add, alarm.id is read back, so the id set on the object is the one stored in the
        // list entry below.
        if (alarm.id == -1) {
            timeInMillis = AlarmScheduler.add(EditAlarmClockActivity.this, alarm);
            alarmId = alarm.id;
        } else {
            timeInMillis = AlarmScheduler.update(EditAlarmClockActivity.this, alarm);
        }

        // A second, list-side record of the same alarm. It keeps the label text, the song and the
        // AM/PM flag, which the scheduler object does not carry, so initData can restore the
        // screen later.
        AlarmClock alarmClock = new AlarmClock();
        alarmClock.setId(alarmId);
        alarmClock.setTime(tempTime);
        alarmClock.setDayDesc(tvDate.getText().toString());
        alarmClock.setDaysOfWeek(getSelectedDays());
        alarmClock.setRemarks(etName.getText().toString());
        alarmClock.setOpen(true);
        alarmClock.setOpenVibration(cbShock.isChecked());
        alarmClock.setSong(selectedSong);
        alarmClock.setAlert(alertUri.toString());
        alarmClock.setIsampm(isAm);
        alarmClockList.add(alarmClock);
        // The list is sorted with AlarmClockComparator before it is handed to RemoteConfig, so the
        // stored order follows that comparator and not the order in which alarms were added.
        Collections.sort(alarmClockList, new AlarmClockComparator());
        RemoteConfig.setValue("ALARM_CLOCK_LIST", alarmClockList);
        // 提示添加成功
        Toast.makeText(EditAlarmClockActivity.this, getAppString(R.string.add_success), Toast.LENGTH_LONG).show();
        return timeInMillis;
    }

    /*
     * 获取今天的标签
     */
    private String getTodayDesc() {
        Calendar mCalendar = Calendar.getInstance();
        String month = (mCalendar.get(Calendar.MONTH) + 1) + "";
        // The day is zero-padded and the month is not. For example 7 March gives month "3" and day
        // "07", so the label reads the today string, then ", 3-07,  ", then the weekday name.
        String day = ((mCalendar.get(Calendar.DATE) < 10) ? "0" : "") + mCalendar.get(Calendar.DATE);
        int week = mCalendar.get(Calendar.DAY_OF_WEEK);
        return getAppString(R.string.today)  + ", " + month + "-" + day + ",  " + TimeUtils.getWeekdayName(week);
    }

    // 保存和退出
    private void saveAndExit() {
        // saveAlarm swallows its own exceptions, so the screen closes even when saving fails.
        saveAlarm();
        finish();
    }

    /**
     * Checkbox n sets day bit n-1. updateDateText labels cbWeek1 as Sunday through cbWeek7 as
     * Saturday, so bit 0 goes with the Sunday box. With no box checked the result is
     * DaysOfWeek(0), meaning no repeat day.
     */
    private Alarm.DaysOfWeek getSelectedDays() {
        Alarm.DaysOfWeek selectedDays = new Alarm.DaysOfWeek(0);
        if (cbWeek1.isChecked()) {
            selectedDays.set(0, true);
        }
        if (cbWeek2.isChecked()) {
            selectedDays.set(1, true);
        }
        if (cbWeek3.isChecked()) {
            selectedDays.set(2, true);
        }
        if (cbWeek4.isChecked()) {
            selectedDays.set(3, true);
        }
        if (cbWeek5.isChecked()) {
            selectedDays.set(4, true);
        }
        if (cbWeek6.isChecked()) {
            selectedDays.set(5, true);
        }
        if (cbWeek7.isChecked()) {
            selectedDays.set(6, true);
        }

        return selectedDays;
    }

    /**
     * 滚轮的相关配置
     */
    private void initWheelViews() {
        //小时
        wheelViewHour.setWheelAdapter(new WheelAdapter(this)); // 文本数据源
        // Five rows are shown, with the selected row in the middle. Looping is off, so the hour
        // wheel stops at "00" and "11" instead of wrapping around.
        wheelViewHour.setWheelSize(5); // 显示数据个数
        wheelViewHour.setWheelData(hourData); // 数据集合
        WheelView.Style style = new WheelView.Style();
        style.selectedTextColor = Color.parseColor("#6253e4");
        style.textColor = Color.parseColor("#abaab3");
        style.textSize = 22;
        style.selectedTextSize = 26;
        wheelViewHour.setStyle(style); // 样式
        wheelViewHour.setSkin(WheelView.Skin.None); // 皮肤
        wheelViewHour.setLoop(false);//循环关闭
        wheelViewHour.setWheelClickable(true);
        //分钟
        wheelViewMinute.setWheelAdapter(new WheelAdapter(this)); // 文本数据源
        wheelViewMinute.setWheelSize(5); // 显示数据个数
        wheelViewMinute.setWheelData(minuteData); // 数据集合
        WheelView.Style minuteStyle = new WheelView.Style();
        minuteStyle.selectedTextColor = Color.parseColor("#6253e4");
        minuteStyle.textColor = Color.parseColor("#abaab3");
        minuteStyle.textSize = 22;
        minuteStyle.selectedTextSize = 26;
        wheelViewMinute.setStyle(minuteStyle); // 样式
        wheelViewMinute.setSkin(WheelView.Skin.None); // 皮肤
        wheelViewMinute.setLoop(false);//循环关闭
        wheelViewMinute.setWheelClickable(true);
    }

    private void updateDateText(){
        // choosenday counts the checked boxes and d collects their day names, each followed by a
        // space. d only grows when a box is checked.
        int choosenday = 0;
        String d = "";
        if (cbWeek1.isChecked()) {
            choosenday++;
            d += getAppString(R.string.sunday) + " ";
        }
        if (cbWeek2.isChecked()) {
            choosenday++;
            d += getAppString(R.string.monday) + " ";
        }
        if (cbWeek3.isChecked()) {
            choosenday++;
            d += getAppString(R.string.tuesday) + " ";
        }
        if (cbWeek4.isChecked()) {
            choosenday++;
            d += getAppString(R.string.wednesday) + " ";
        }
        if (cbWeek5.isChecked()) {
            choosenday++;
            d += getAppString(R.string.thursday) + " ";
        }
        if (cbWeek6.isChecked()) {
            choosenday++;
            d += getAppString(R.string.friday) + " ";
        }
        if (cbWeek7.isChecked()) {
            choosenday++;
            d += getAppString(R.string.saturday) + " ";
        }

        if (d.length() > 1) {
            // All seven boxes show the single "everyday" string instead of seven names. Any other
            // set shows the names in Sunday-to-Saturday order.
            if(choosenday == 7){
                tvDate.setText(getAppString(R.string.everyday) + " ");
            }else{
                tvDate.setText(d);
            }
        } else {
            // With no repeat day, the label says whether the next ring is today or tomorrow. The
            // wheels' time, 12 added for PM, is compared with the present currentHour and minute.
            if (currentHour > wheelViewHour.getCurrentPosition() + (isAm ? 0 : 12)
                    || (currentHour == wheelViewHour.getCurrentPosition() + (isAm ? 0 : 12) && currentMinute > wheelViewMinute.getCurrentPosition())) {
                tvDate.setText(TimeUtils.getTomorrowLabel());
            } else {
                tvDate.setText(getTodayDesc());
            }
        }
    }

    private void updateAlarm(String tempTime) {
        String[] newTime = tempTime.split(":");
        // The scheduler entry is fetched by the edited alarm's id, and only its fields are
        // overwritten, so anything not set here keeps its stored value.
        Alarm alarm = AlarmScheduler.getAlarm(getContentResolver(), alarmClock.getId());

        alarm.enabled = true;
        alarm.hour = Integer.valueOf(newTime[0]);
        alarm.minute = Integer.valueOf(newTime[1]);
        alarm.daysOfWeek = getSelectedDays();
        alarm.vibrate = cbShock.isChecked();
        alarm.message = etName.getText().toString();
        alarm.alert = alertUri;
        AlarmScheduler.update(EditAlarmClockActivity.this, alarm);

        // The loop variable shadows the field, so this.alarmClock is the alarm being edited. Each
        // list entry with its id is rewritten in place, and alarmId was set from that same id in
        // initData, so the id does not change.
        for (AlarmClock alarmClock : alarmClockList) {
            if (alarmClock != null && alarmClock.getId() == this.alarmClock.getId()) {
                alarmClock.setId(alarmId);
                alarmClock.setTime(tempTime);
                alarmClock.setDayDesc(tvDate.getText().toString());
                alarmClock.setDaysOfWeek(getSelectedDays());
                alarmClock.setRemarks(etName.getText().toString());
                alarmClock.setOpen(true);
                alarmClock.setOpenVibration(cbShock.isChecked());
                alarmClock.setSong(selectedSong);
                alarmClock.setAlert(alertUri.toString());
                alarmClock.setIsampm(isAm);
            }
        }
        Collections.sort(alarmClockList, new AlarmClockComparator());
        RemoteConfig.setValue("ALARM_CLOCK_LIST", alarmClockList);

        // Editing shows the same add_success message as creating.
        Toast.makeText(EditAlarmClockActivity.this, getAppString(R.string.add_success), Toast.LENGTH_LONG).show();

    }

    /**
     * 保存/更新闹钟
     */
    private void saveAlarm() {
        try{
            // Converts the 12-hour wheel to 24-hour time: position 3 with PM gives 15, and
            // position 0 with AM gives 0.
            int hour = wheelViewHour.getCurrentPosition();
            if (!isAm) {
                hour += 12;
            }

            // Both parts are padded to two digits: hour 15 and minute 5 give "15:05", and hour 0
            // and minute 0 give "00:00". addAlarm and updateAlarm split on the colon.
            String timeStr = (hour < 10 ? "0" + hour : hour) + ":" + (wheelViewMinute.getCurrentPosition() < 10 ? "0" + wheelViewMinute.getCurrentPosition() : wheelViewMinute.getCurrentPosition());
            if (!TextUtils.isEmpty(timeStr)) {
                // A null alarmClock means the screen was opened to create an alarm. Otherwise the
                // passed alarm is updated.
                if (alarmClock == null) {
                    addAlarm(timeStr);
                } else {
                    updateAlarm(timeStr);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initProgressDialog() {
        super.initProgressDialog();

        // Both extras come from the caller. initData needs alarmClock to be set here, and it needs
        // the wheel lists built below, before it can fill the screen.
        alarmClockList = (ArrayList) getIntent().getSerializableExtra("ALARM_CLOCK_LIST_DATA_SOURCE");
        alarmClock = (AlarmClock) getIntent().getSerializableExtra("ALARM_CLOCK_DATA_SOURCE");
        //时间
        hourData = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            WheelData data = new WheelData();
            data.setName((i < 10 ? "0" + i : String.valueOf(i)));
            hourData.add(data);
        }
        minuteData = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            WheelData data = new WheelData();
            data.setName((i < 10 ? "0" + i : String.valueOf(i)));
            minuteData.add(data);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initWheelViews();
        Calendar mCalendar = Calendar.getInstance();
        // 24小时制
        currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = mCalendar.get(Calendar.MINUTE);

        if (alarmClock == null) {
            // 显示日期
            tvDate.setText(getTodayDesc());
            // currentHour % 12 turns the 24-hour clock into a wheel position, for example 14
            // becomes 2.
            wheelViewHour.setSelection(currentHour % 12);
            wheelViewMinute.setSelection(currentMinute);
            vAM.setActivated(true);
        } else {
            tvDate.setText(alarmClock.getDayDesc());
            // Stored times are 24-hour "HH:mm". With the PM flag, 12 is subtracted for hours above
            // 11 so the wheel shows the half-day hour: "15:05" selects 3 and 5.
            String[] time = alarmClock.getTime().split(":");
            alarmId = alarmClock.getId();
            int hour = Integer.valueOf(time[0]);
            if(alarmClock.getIsampm()){
                vAM.setActivated(true);
                vPM.setActivated(false);
                isAm = true;
            }else{
                vAM.setActivated(false);
                vPM.setActivated(true);
                isAm = false;
                if (hour > 11) {
                    hour = hour - 12;
                }
            }

            wheelViewHour.setSelection(hour);
            wheelViewMinute.setSelection(Integer.valueOf(time[1]));
            // Each set day bit re-checks its box. Checking a box fires the listeners from
            // bindViews, which rebuild the date label.
            try {
                Alarm.DaysOfWeek daysOfWeek = alarmClock.getDaysOfWeek();
                if (daysOfWeek.isSet(0)) {
                    cbWeek1.setChecked(true);
                }
                if (daysOfWeek.isSet(1)) {
                    cbWeek2.setChecked(true);
                }
                if (daysOfWeek.isSet(2)) {
                    cbWeek3.setChecked(true);
                }
                if (daysOfWeek.isSet(3)) {
                    cbWeek4.setChecked(true);
                }
                if (daysOfWeek.isSet(4)) {
                    cbWeek5.setChecked(true);
                }
                if (daysOfWeek.isSet(5)) {
                    cbWeek6.setChecked(true);
                }
                if (daysOfWeek.isSet(6)) {
                    cbWeek7.setChecked(true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            cbShock.setChecked(alarmClock.isOpenVibration());
            etName.setText(alarmClock.getRemarks());
            // The sound name and alertUri both come from the stored alert string, so saving again
            // without picking keeps the same sound.
            String title = RingtoneTitles.getRingtoneTitle(Uri.parse(alarmClock.getAlert()));
            tvSoundName.setText(title);
            alertUri = Uri.parse(alarmClock.getAlert());
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Switching AM/PM changes which 24-hour time the wheels stand for, so the date label is
        // recomputed. Without a repeat day, this can move the next ring between today and
        // tomorrow.
        vAM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAm = true;
                vAM.setActivated(true);
                vPM.setActivated(false);
                updateDateText();
            }
        });
        vPM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAm = false;
                vAM.setActivated(false);
                vPM.setActivated(true);
                updateDateText();
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API 23 and above, saving needs the system-settings write permission. Without
                // it, the user is sent to this package's settings page with request code 1.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.System.canWrite(getApplicationContext())) {
                        saveAndExit();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1);
                    }
                }else{
                    saveAndExit();
                }
            }
        });

        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // getWindowVisibleDisplayFrame fills r with the part of the window still visible,
                // so the space below r.bottom is covered, for example by the soft keyboard.
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getHeight();

                int heightDifference = screenHeight - r.bottom;
                int bottom = screenHeight - btnSave.getBottom();
                // scrollPadding is how far the covered area reaches above the save button's bottom
                // edge. For example, screen 2000, r.bottom 1200 and button bottom 1800 give 800 -
                // 200 = 600.
                int scrollPadding = heightDifference - bottom;

                if(scrollPadding > 0){
                    // The container scrolls up by the overlap plus 60 pixels so the save button
                    // stays above the covered area. When nothing overlaps, the scroll is reset to
                    // zero.
                    container.scrollTo(0, scrollPadding + 60);
                }else{
                    container.scrollTo(0, 0);
                }

            }
        });
        cbWeek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });
        cbWeek7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDateText();
            }
        });


        wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                ListUtils.log("selected:" + position);
                // This repeats the today/tomorrow test from updateDateText, but only when no
                // repeat day is checked. It reads the newly selected hour from the item name, for
                // example "07" gives 7, together with the minute wheel's position.
                if(!cbWeek1.isChecked() && !cbWeek2.isChecked() && !cbWeek3.isChecked() && !cbWeek4.isChecked() && !cbWeek5.isChecked() && !cbWeek6.isChecked() && !cbWeek7.isChecked()){
                    // With the time now 14:30 and AM selected, choosing 9 gives 14 > 9, so the
                    // label says tomorrow. With PM selected, 9 becomes 21 and the label says
                    // today.
                    if (currentHour > Integer.valueOf(data.getName()) + (isAm ? 0 : 12)
                            || (currentHour == Integer.valueOf(data.getName()) + (isAm ? 0 : 12) && currentMinute > wheelViewMinute.getCurrentPosition())) {
                        tvDate.setText(TimeUtils.getTomorrowLabel());
                    } else {
                        tvDate.setText(getTodayDesc());
                    }
                }

            }
        });

        wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                ListUtils.log("selected:" + position);
                if(!cbWeek1.isChecked() && !cbWeek2.isChecked() && !cbWeek3.isChecked() && !cbWeek4.isChecked() && !cbWeek5.isChecked() && !cbWeek6.isChecked() && !cbWeek7.isChecked()){
                    // Same test as the hour listener, but the new minute comes from the selected
                    // item's name and the hour from the hour wheel's position.
                    if (currentHour > wheelViewHour.getCurrentPosition() + (isAm ? 0 : 12)
                            || (currentHour == wheelViewHour.getCurrentPosition() + (isAm ? 0 : 12) && currentMinute > Integer.valueOf(data.getName()))) {
                        tvDate.setText(TimeUtils.getTomorrowLabel());
                    } else {
                        tvDate.setText(getTodayDesc());
                    }
                }
            }
        });

        llSelectMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRingtonePicker();
            }
        });
    }

    public void startRingtonePicker() {
        // The picker opens with the current alertUri marked as the existing choice.
        Uri defaultUri = alertUri;
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultUri);
        // The picker lists alarm sounds. The "Default" entry is hidden by the next extra.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        // Request code 5 routes the picked sound to onActivityResult.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            // Request code 1 is the return from the write-settings page. saveAndExit runs whatever
            // the result code is.
            saveAndExit();
        }else if(requestCode == 5){
            // 取消选择时没有返回数据
            if(data == null){
                return;
            }
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A result with no picked URI becomes the same "silent" URI the alert starts with.
            if(uri == null){
                uri = Uri.parse("silent");
            }
            alertUri = uri;
            tvSoundName.setText(RingtoneTitles.getRingtoneTitle(uri));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_edit_alarm_clock);
        super.onCreate(savedInstanceState);
    }
}
