/*
 * Fragment page that shows the time, date, weekday and AM/PM as text and follows two EventBus
 * events: BeanWrapper brings a new time and IntHolder a background resource. It registers on the
 * bus once its views are bound and unregisters in onDestroy. On its first data load it copies
 * HomeActivity.currentTime, so it has content before the next event arrives. On every update the
 * DATE_CHECK setting decides whether the date row shows.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.biz.adlibs.BeanWrapper;
import com.biz.adlibs.IntHolder;
import com.biz.adlibs.RemoteConfig;

import java.text.DateFormatSymbols;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.HomeActivity;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.bean.AlarmSettings;
import fenrelix.alarmclock.digital.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plain text clock of the original theme. Its background follows the colour chosen in
 * HomeActivity's colour group.
 */
public class SystemThemeFragment extends BaseFragment {

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.current_time)
    TextView currentTime;
    @BindView(R.id.current_date)
    TextView currentDate;
    @BindView(R.id.text_date)
    TextView dayofweek;
    @BindView(R.id.isMorning)
    TextView isMorning;
    @BindView(R.id.dateView)
    LinearLayout dateView;

    /**
     * Same fields as the sibling pages: getHour() is the hour, getMinute() the minute,
     * getMonth() the month, getDay() the day, getWeekday() the weekday and getAmPm()
     * AM/PM.
     */
    private void updateTimeDisplay(AlarmSettings alarmSettings) {
        currentTime.setText(TimeUtils.formatHourMinute(alarmSettings.getHour(), alarmSettings.getMinute()));
        currentDate.setText(TimeUtils.formatMonthDotDay(alarmSettings.getMonth(), alarmSettings.getDay()));
        dayofweek.setText(TimeUtils.getWeekdayName(alarmSettings.getWeekday()) + ".");
        // These are the default locale's AM and PM strings; getAmPm() 0 picks index 0 and any
        // other value picks index 1.
        String[] ampmstrings = new DateFormatSymbols().getAmPmStrings();
        isMorning.setText(alarmSettings.getAmPm() == 0 ? ampmstrings[0] : ampmstrings[1]);
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)) {
            // INVISIBLE keeps the row's space, so the layout does not shift when the row is
            // toggled.
            dateView.setVisibility(View.INVISIBLE);
        } else {
            dateView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTimeChangeEvent(BeanWrapper beanWrapper) {
        // Any BeanWrapper posted on the default bus lands here, on the main thread.
        updateTimeDisplay(beanWrapper.getBean());
    }

    /**
     * The colour group posts the drawable to show behind the clock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnColorChangeEvent(IntHolder intHolder) {
        // The int is used as a resource id; a value of 0 removes the background.
        rootView.setBackgroundResource(intHolder.getValue());
    }

    @Override
    protected void initData() {
        super.initData();
        // The field is null before HomeActivity has stored a time; the page then waits for the
        // first event.
        if (HomeActivity.currentTime != null) {
            updateTimeDisplay(HomeActivity.currentTime);
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView runs, so the value is in place for that call.
        layoutId = R.layout.fragment_theme_system;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
