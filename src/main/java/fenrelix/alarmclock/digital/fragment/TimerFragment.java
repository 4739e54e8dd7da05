/*
 * Lets the user choose a countdown length on three hour, minute and second wheels or from a row of
 * saved timer tiles, then runs it through CountDownTimerService and shows the time left with a
 * progress ring. The tile list lives in the timers field, which is read from and written back to
 * RemoteConfig under TIMER_LIST. The adapter holds that same list object, so each add, remove or
 * open-flag change is followed by notifyDataSetChanged. A tile's "HH:MM:SS" string and the wheel
 * positions mirror each other: opening a tile moves the wheels, and turning the wheels to a time
 * no tile holds clears every open flag. Start sends the wheel total in milliseconds to the
 * service, which reports seconds left on the COUNT_DOWN_TIMER event; pause stops the service and
 * resume starts it again with the last reported time.
 */
package fenrelix.alarmclock.digital.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.biz.adlibs.RemoteConfig;
import com.biz.adlibs.WheelAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.CountDownTimerService;
import fenrelix.alarmclock.digital.activity.alarm.manager.ConfirmDialog;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.bean.UserTimer;
import fenrelix.alarmclock.digital.utils.CompletedView;
import fenrelix.alarmclock.digital.utils.DisplayUtils;
import fenrelix.alarmclock.digital.utils.MyApplication;
import fenrelix.alarmclock.digital.utils.ThemedDialog;
import fenrelix.alarmclock.digital.whellview.common.WheelData;
import fenrelix.alarmclock.digital.whellview.widget.WheelView;

public class TimerFragment extends BaseFragment {
    @BindView(R.id.rv_timer)
    RecyclerView rvTimer;
    /**
     * Idle view with the tiles and wheels; rlStartCountDown replaces it during a run, and each
     * place that shows one hides the other.
     */
    @BindView(R.id.rv_default)
    RelativeLayout rvDefault;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.rl_start_countdown)
    RelativeLayout rlStartCountDown;
    @BindView(R.id.cv_progress)
    CompletedView cvProgress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Cancel button of the running view; showAddTimerDialog declares a local of the same name for
     * the dialog's own button.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    /**
     * Its label doubles as the run state: the pause text means the countdown is running, any other
     * text means it is paused.
     */
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.btn_start)
    Button btnStart;

    /**
     * On all three wheels a position equals the value it shows, so positions are read and set
     * directly as hours, minutes and seconds.
     */
    @BindView(R.id.wheelView_hour)
    WheelView wheelViewHour;
    @BindView(R.id.wheelView_minute)
    WheelView wheelViewMinute;
    @BindView(R.id.wheelView_second)
    WheelView wheelViewSecond;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Built in initData over the same list object as timers, so it must not be reassigned
     * afterwards without a new adapter.
     */
    private CommonAdapter<UserTimer> timerAdapter;
    /**
     * Tiles in display order; the "+" tile with id "-1" is kept as the last entry, and at most one
     * tile is meant to be open.
     */
    private ArrayList<UserTimer> timers = new ArrayList<>();
    /**
     * Side of each square tile in pixels, set in onViewInflated and applied to width and height in
     * convert.
     */
    private int itemWidth;
    private Dialog addTimerDialog;
    /**
     * Intent of the most recent start, reused to stop that service; it is null until the first
     * start, which is why each stop call checks it.
     */
    private Intent serviceIntent;
    /**
     * Milliseconds of the run set by Start; resume leaves it unchanged, so the ring stays measured
     * against the original length.
     */
    private long totalTime;
    /**
     * Milliseconds left as of the last event, the value resume hands back to the service.
     */
    private long remainingTime;
    private String timerName;

    /**
     * Fills timers from RemoteConfig, or with four preset tiles plus the "+" tile when nothing is
     * stored; the presets are not saved until a later change calls setValue.
     */
    private void loadTimers() {
        timers = RemoteConfig.getValue("TIMER_LIST");
        if (timers == null) {
            timers = new ArrayList<>();
            UserTimer userTimer = new UserTimer();
            userTimer.setId("0");
            userTimer.setName(MyApplication.getAppString(R.string.egg_timer));
            userTimer.setTime("00:15:00");
            timers.add(userTimer);

            userTimer = new UserTimer();
            userTimer.setId("1");
            userTimer.setName(MyApplication.getAppString(R.string.sports_timer));
            userTimer.setTime("00:20:00");
            timers.add(userTimer);

            userTimer = new UserTimer();
            userTimer.setId("2");
            userTimer.setName(MyApplication.getAppString(R.string.clean_timer));
            userTimer.setTime("00:30:00");
            timers.add(userTimer);

            userTimer = new UserTimer();
            userTimer.setId("3");
            userTimer.setName(MyApplication.getAppString(R.string.brush_timer));
            userTimer.setTime("00:03:00");
            timers.add(userTimer);

            // Id "-1" is the marker convert and the reordering below use to recognise the add
            // tile; its empty time is never parsed.
            userTimer = new UserTimer();
            userTimer.setId("-1");
            userTimer.setName("+");
            userTimer.setTime("");
            timers.add(userTimer);
        } else {
            // The shortcut screen saves the "+" tile first: move it back to the end.
            for (int i = timers.size() - 2; i >= 0; i--) {
                // Walks backwards from the second-to-last entry, since a "+" already last needs no
                // move; with [+, A, B] it ends as [A, B, +].
                if (timers.get(i).getId().equals("-1")) timers.add(timers.remove(i));
            }
            // Moves the wheels to the stored open tile; if several were stored open, the last one
            // in the list wins.
            for (UserTimer timer : timers) {
                if (timer.isOpen()) {
                    setWheelsFromTime(timer.getTime());
                }
            }
        }
    }

    /**
     * Builds and shows the add-timer dialog; a valid entry becomes a new tile just before "+",
     * opened, loaded into the wheels and saved.
     */
    private void showAddTimerDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_timer, null);
        EditText editTextHour = view.findViewById(R.id.edt_hour);
        EditText editTextMinute = view.findViewById(R.id.edt_minute);
        EditText editTextSecond = view.findViewById(R.id.edt_second);

        EditText editTextName = view.findViewById(R.id.edt_name);

        // Local views of the dialog; this tvCancel shadows the fragment field, so clicks set below
        // close the dialog, not the countdown.
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvTip = view.findViewById(R.id.tv_tip);

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 适时响应编辑框里的内容改变事件
                if (editable.length() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }
        });

        editTextHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 适时响应编辑框里的内容改变事件
                if (editable.length() == 0) {
                    // Appending to an emptied field makes it "0"; the append fires this watcher
                    // again, but length is then 1, so it does not repeat.
                    editable.append('0');
                }
            }
        });


        editTextMinute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 适时响应编辑框里的内容改变事件
                if (editable.length() == 0) {
                    editable.append('0');
                }
            }
        });

        editTextSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 适时响应编辑框里的内容改变事件
                if (editable.length() == 0) {
                    editable.append('0');
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name is required before any time check, and the tip text is switched to say
                // so.
                if (TextUtils.isEmpty(editTextName.getText().toString())) {
                    tvTip.setText(MyApplication.getAppString(R.string.please_enter_your_timer_name));
                    tvTip.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvTip.setVisibility(View.GONE);
                }
                // The watchers refill an emptied field with "0", so the emptiness checks rarely
                // trip. The all-zero check compares numbers, so "0" and "00" are both refused, and
                // so is a value the wheels do not hold (hour 99, minute or second 60 and up).
                if ((TextUtils.isEmpty(editTextHour.getText().toString()) || TextUtils.isEmpty(editTextMinute.getText().toString()) || TextUtils.isEmpty(editTextSecond.getText().toString())) || (Integer.parseInt(editTextHour.getText().toString()) == 0 && Integer.parseInt(editTextMinute.getText().toString()) == 0 && Integer.parseInt(editTextSecond.getText().toString()) == 0)
                        || Integer.parseInt(editTextHour.getText().toString()) > 98 || Integer.parseInt(editTextMinute.getText().toString()) > 59 || Integer.parseInt(editTextSecond.getText().toString()) > 59) {
                    tvTip.setText(MyApplication.getAppString(R.string.please_enter_your_timer_time));
                    tvTip.setVisibility(View.VISIBLE);
                    return;
                }
                UserTimer timer = new UserTimer();
                // Current epoch milliseconds as the id, which keeps it apart from the preset ids
                // "0" to "3" and from "-1".
                timer.setId(String.valueOf(new Date().getTime()));
                timer.setName(editTextName.getText().toString());


                // Stored zero-padded ("00:05:00"), the form updateOpenTimer compares against.
                timer.setTime(String.format(Locale.US, "%02d:%02d:%02d", Integer.parseInt(editTextHour.getText().toString()), Integer.parseInt(editTextMinute.getText().toString()), Integer.parseInt(editTextSecond.getText().toString())));

                timer.setOpen(false);
                // Inserts just before the last entry, the "+" tile: [A, B, +] of size 3 gains the
                // new tile at index 2 and becomes [A, B, new, +].
                timers.add(timers.size() - 1, timer);

                timerAdapter.notifyDataSetChanged();

                // Opens only the tile whose id matches the new one, closing whichever was open
                // before.
                for (UserTimer other : timers) {
                    other.setOpen(other.getId().equals(timer.getId()));
                }
                timerAdapter.notifyDataSetChanged();


                setWheelsFromTime(timer.getTime());

                // Saves the whole list, including the new open flags, under the same key
                // loadTimers reads.
                RemoteConfig.setValue("TIMER_LIST", timers);

                addTimerDialog.cancel();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimerDialog.cancel();
            }
        });

        // Stored in the field so the OK and cancel handlers above, created before it, can close it
        // when clicked.
        addTimerDialog = new ThemedDialog(getContext(), 0, 0, view, R.style.CommonDialog);
        addTimerDialog.setCancelable(true);
        addTimerDialog.show();
    }

    /**
     * Expects "HH:MM:SS" and uses each part as a wheel position; "00:15:00" selects hour 0, minute
     * 15, second 0.
     */
    private void setWheelsFromTime(String time) {
        String array[] = time.split(":");
        wheelViewHour.setSelection(Integer.parseInt(array[0]));
        wheelViewMinute.setSelection(Integer.parseInt(array[1]));
        wheelViewSecond.setSelection(Integer.parseInt(array[2]));
    }

    /**
     * Called whenever a wheel settles; closes all tiles when the chosen time matches none of them,
     * so no tile looks selected for a custom time.
     */
    private void updateOpenTimer() {
        int hour = wheelViewHour.getCurrentPosition();
        int minute = wheelViewMinute.getCurrentPosition();
        int second = wheelViewSecond.getCurrentPosition();
        // Zero-pads each part to the stored tile format, so wheel positions 0, 3, 0 give
        // "00:03:00".
        String time = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" + (second < 10 ? "0" + second : String.valueOf(second));

        boolean isOpened = false;
        // Any tile with that time stops the method, open or not, so the open flags are then left
        // exactly as they were.
        for (UserTimer timer : timers) {
            if (timer != null && time.equals(timer.getTime())) {
                isOpened = true;
                break;
            }
        }
        if (isOpened) {
            return;
        }
        // Flags are cleared in memory only; they reach RemoteConfig with the next setValue call.
        for (UserTimer timer : timers) {
            timer.setOpen(false);
        }
        timerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Quarter of the screen width after 30dp and 60dp are taken off; a 1080px screen at
        // density 3 gives (1080 - 90 - 180) / 4 = 202, with integer division.
        itemWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 30) - DisplayUtils.dpToPx(getContext(), 60)) / 4;
    }

    @Override
    protected void initData() {
        super.initData();
        rvTimer.setNestedScrollingEnabled(false);
        // Wheels get their data before loadTimers, which may select positions on them for the open
        // tile.
        initWheels();
        loadTimers();
        timerAdapter = new TimerAdapter(getContext(), R.layout.item_timer, timers);
        rvTimer.setAdapter(timerAdapter);
    }

    private void initWheels() {
        // Two 20px separators plus three wheels fill the screen: on 1080px each wheel is (1080 -
        // 40) / 3 = 346px.
        int width = (DisplayUtils.getScreenWidth(getContext()) - 40) / 3;

        ViewGroup.LayoutParams layoutParams = tvLeft.getLayoutParams();
        layoutParams.width = 20;
        layoutParams = tvRight.getLayoutParams();
        layoutParams.width = 20;

        List<WheelData> wheelHourList = new ArrayList<>();
        int hour;
        // Hours 0 to 98, matching the limit of 98 in the add dialog and keeping Start's int
        // arithmetic in range.
        for (hour = 0; hour < 99; hour++) {
            WheelData wheelData = new WheelData();
            wheelData.setName(hour < 10 ? "0" + hour : String.valueOf(hour));
            wheelHourList.add(wheelData);
        }
        layoutParams = wheelViewHour.getLayoutParams();
        layoutParams.width = width;
        wheelViewHour.setWheelAdapter(new WheelAdapter(getContext()));
        wheelViewHour.setWheelSize(5);
        wheelViewHour.setWheelData(wheelHourList);
        WheelView.Style hourStyle = new WheelView.Style();
        hourStyle.selectedTextColor = Color.parseColor("#20bea8");
        hourStyle.textColor = Color.parseColor("#abaab3");
        hourStyle.textSize = 22;// 未选中时的字体大小
        hourStyle.selectedTextSize = 26;  // 被选中时的字体大小
        wheelViewHour.setStyle(hourStyle);
        wheelViewHour.setSkin(WheelView.Skin.None);

        wheelViewHour.setLoop(false);
        wheelViewHour.setWheelClickable(true);

        List<WheelData> wheelMinuteList = new ArrayList<>();
        int minute;
        for (minute = 0; minute < 60; minute++) {
            WheelData wheelData = new WheelData();
            wheelData.setName(minute < 10 ? "0" + minute : String.valueOf(minute));
            wheelMinuteList.add(wheelData);
        }
        layoutParams = wheelViewMinute.getLayoutParams();
        layoutParams.width = width;
        wheelViewMinute.setWheelAdapter(new WheelAdapter(getContext()));
        wheelViewMinute.setWheelSize(5);
        wheelViewMinute.setWheelData(wheelMinuteList);
        WheelView.Style minuteStyle = new WheelView.Style();
        minuteStyle.selectedTextColor = Color.parseColor("#20bea8");
        minuteStyle.textColor = Color.parseColor("#abaab3");
        minuteStyle.textSize = 22;// 未选中时的字体大小
        minuteStyle.selectedTextSize = 26;  // 被选中时的字体大小
        wheelViewMinute.setStyle(minuteStyle);
        wheelViewMinute.setSkin(WheelView.Skin.None);
        wheelViewMinute.setLoop(false);
        wheelViewMinute.setWheelClickable(true);

        List<WheelData> wheelSecondList = new ArrayList<>();
        int second;
        for (second = 0; second < 60; second++) {
            WheelData wheelData = new WheelData();
            wheelData.setName(second < 10 ? "0" + second : String.valueOf(second));
            wheelSecondList.add(wheelData);
        }
        layoutParams = wheelViewSecond.getLayoutParams();
        layoutParams.width = width;
        wheelViewSecond.setWheelAdapter(new WheelAdapter(getContext()));
        wheelViewSecond.setWheelSize(5);
        wheelViewSecond.setWheelData(wheelSecondList);
        WheelView.Style secondStyle = new WheelView.Style();
        secondStyle.selectedTextColor = Color.parseColor("#20bea8");
        secondStyle.textColor = Color.parseColor("#abaab3");
        secondStyle.textSize = 22;// 未选中时的字体大小
        secondStyle.selectedTextSize = 26;  // 被选中时的字体大小
        wheelViewSecond.setStyle(secondStyle);
        wheelViewSecond.setSkin(WheelView.Skin.None);
        wheelViewSecond.setLoop(false);
        wheelViewSecond.setWheelClickable(true);

        // Starts every wheel at zero; loadTimers may then move them to the open tile.
        setWheelsFromTime("00:00:00");
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        // Bound to the fragment's lifecycle; the value is the seconds left of the run.
        LiveEventBus.get("COUNT_DOWN_TIMER", Long.class).observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long time) {
                try {
                    // Seconds to milliseconds: 3905 becomes 3,905,000, shown below as 01:05:05; a
                    // null value fails on unboxing and ends in the catch.
                    time = time * 1000;
                    remainingTime = time;
                    // The value is a duration, not a time of day: its whole hours are shown, as the
                    // tiles show them, so 26:05:00 stays 26 hours.
                    String dateFormatted = String.format(Locale.US, "%02d:%02d:%02d", time / 3600000, time / 60000 % 60, time / 1000 % 60);
                    tvName.setText(timerName);
                    tvTime.setText(dateFormatted);

                    // The ring gets the run's total each time, then the milliseconds left as its
                    // progress.
                    cvProgress.setTotalProgress(totalTime);
                    cvProgress.setProgress(time);

                    // Zero marks the end: a toast with the timer's name, the idle view back, and
                    // the service stopped through the saved intent.
                    if (time == 0) {
                        Toast.makeText(getContext(), tvName.getText().toString() + MyApplication.getAppString(R.string.finsihed), Toast.LENGTH_LONG).show();
                        rvDefault.setVisibility(View.VISIBLE);
                        rlStartCountDown.setVisibility(View.GONE);
                        if (serviceIntent != null) {
                            getActivity().stopService(serviceIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the name of the first open tile; if none is open, timerName keeps its
                // earlier value.
                for (UserTimer timer : timers) {
                    if (timer.isOpen()) {
                        timerName = timer.getName();
                        break;
                    }
                }
                // Resets the label so the pause handler starts from the running state even if the
                // last run ended while paused.
                tvPause.setText(MyApplication.getAppString(R.string.pause));

                int hour = wheelViewHour.getCurrentPosition();
                int minute = wheelViewMinute.getCurrentPosition();
                int second = wheelViewSecond.getCurrentPosition();
                // Computed in int; the largest wheel time, 98:59:59, is 359,999,000 ms, below the
                // int limit. 00:15:00 gives 900,000.
                totalTime = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
                serviceIntent = new Intent(getContext(), CountDownTimerService.class);
                serviceIntent.putExtra(CountDownTimerService.extraTimeKey, totalTime);
                getActivity().startService(serviceIntent);

                rvDefault.setVisibility(View.GONE);
                rlStartCountDown.setVisibility(View.VISIBLE);

            }
        });

        // Leaves the run: idle view back, service stopped, and any pause blinking on the time
        // removed.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvDefault.setVisibility(View.VISIBLE);
                rlStartCountDown.setVisibility(View.GONE);

                if (serviceIntent != null) {
                    getActivity().stopService(serviceIntent);
                }
                tvTime.clearAnimation();
            }
        });

        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Running state: the time blinks between 0.1 and full opacity once a second, and
                // stopping the service freezes remainingTime at its last event.
                if (tvPause.getText().toString().equals(MyApplication.getAppString(R.string.pause))) {
                    Animation anim = new AlphaAnimation(0.1f, 1.0f);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setDuration(1000);
                    tvTime.startAnimation(anim);
                    tvPause.setText(MyApplication.getAppString(R.string.resume));
                    if (serviceIntent != null) {
                        getActivity().stopService(serviceIntent);
                    }
                } else {
                    tvTime.clearAnimation();
                    tvPause.setText(MyApplication.getAppString(R.string.pause));
                    serviceIntent = new Intent(getContext(), CountDownTimerService.class);
                    // Resumes from the last reported milliseconds; a run paused with 5:12 left
                    // restarts at 312,000.
                    serviceIntent.putExtra(CountDownTimerService.extraTimeKey, remainingTime);
                    getActivity().startService(serviceIntent);
                }

            }
        });

        // Each wheel reports its settled position through updateOpenTimer, which reads all three
        // wheels itself.
        wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData item) {
                updateOpenTimer();
            }
        });

        wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData item) {
                updateOpenTimer();
            }
        });

        wheelViewSecond.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData item) {
                updateOpenTimer();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_timer;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds tiles: the "+" entry shows the add view, every other entry shows its name and time,
     * open tiles in the white, open style.
     */
    class TimerAdapter extends CommonAdapter<UserTimer> {

        public TimerAdapter(Context context, int layoutId, ArrayList<UserTimer> timers) {
            super(context, layoutId, timers);
        }

        @Override
        protected void convert(ViewHolder viewHolder, UserTimer userTimer, int position) {
            // Both views are set on every bind because a recycled holder may still show the other
            // kind of tile.
            if (userTimer.getId().equals("-1")) {
                viewHolder.setVisible(R.id.ll_add, true);
                viewHolder.setVisible(R.id.rl_timer_bg, false);
            } else {
                viewHolder.setVisible(R.id.ll_add, false);
                viewHolder.setVisible(R.id.rl_timer_bg, true);
            }
            // Makes the tile square at the width computed in onViewInflated.
            viewHolder.getView(R.id.fl_timer).getLayoutParams().width = itemWidth;
            viewHolder.getView(R.id.fl_timer).getLayoutParams().height = itemWidth;

            viewHolder.setText(R.id.tv_timer_name, userTimer.getName());
            viewHolder.setTextColor(R.id.tv_timer_name, userTimer.isOpen() ? getContext().getResources().getColor(R.color.text_color_white) : getContext().getResources().getColor(R.color.text_color_title));

            viewHolder.setText(R.id.tv_timer_time, userTimer.getTime());
            viewHolder.setTextColor(R.id.tv_timer_time, userTimer.isOpen() ? getContext().getResources().getColor(R.color.text_color_white) : getContext().getResources().getColor(R.color.text_color_title));

            viewHolder.setBackgroundRes(R.id.rl_timer_bg, userTimer.isOpen() ? R.drawable.bg_timer_open : R.drawable.bg_timer);
            viewHolder.setOnClickListener(R.id.rl_timer_bg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the tapped tile by id and closes the rest, then saves and loads its
                    // time into the wheels.
                    for (UserTimer timer : timers) {
                        timer.setOpen(timer.getId().equals(userTimer.getId()));
                    }
                    timerAdapter.notifyDataSetChanged();

                    RemoteConfig.setValue("TIMER_LIST", timers);
                    setWheelsFromTime(userTimer.getTime());

                }
            });
            viewHolder.setOnClickListener(R.id.ll_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddTimerDialog();
                }
            });

            viewHolder.setOnLongClickListener(R.id.rl_timer_bg, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), R.style.common_alert_dialog);
                    confirmDialog.show();
                    confirmDialog.setTitle(MyApplication.getAppString(R.string.delete));
                    confirmDialog.setMessage(MyApplication.getAppString(R.string.alter_delete_timer));
                    confirmDialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmDialog.tvCancel == v) {
                                confirmDialog.dismiss();
                            }
                            if (confirmDialog.tvConfirm == v) {
                                // Removes by the position captured at bind time;
                                // notifyDataSetChanged rebinds the tiles, so each captured
                                // position is refreshed after every removal.
                                timers.remove(position);
                                RemoteConfig.setValue("TIMER_LIST", timers);
                                timerAdapter.notifyDataSetChanged();

                                confirmDialog.dismiss();
                            }
                        }
                    });

                    // Consumed, so lifting the finger does not also open the timer and save the
                    // list.
                    return true;
                }
            });
        }
    }
}
