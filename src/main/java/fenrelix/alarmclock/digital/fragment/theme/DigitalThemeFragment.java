/*
 * Shows the current time as a zero-padded hour and minute, a month-day date, one highlighted label
 * out of seven for the weekday, and a locale AM/PM marker. The views are filled once from the
 * shared HomeActivity.currentTime when data is initialised. After that they are refreshed on the
 * main thread each time a BeanWrapper is posted on the default EventBus. The fragment registers
 * when its views are bound and unregisters in onDestroy, so updates only reach it between those
 * calls. A remote config flag decides whether the date row is shown.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.biz.adlibs.BeanWrapper;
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

public class DigitalThemeFragment extends BaseFragment {
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.currentTimeHour)
    TextView currentTimeHour;

    @BindView(R.id.currentTimeMin)
    TextView currentTimeMin;

    @BindView(R.id.currentDate)
    TextView currentDate;

    /**
     * Seven labels for the week, of which updateTimeDisplay highlights at most one according to
     * the weekday number; dayofweek1 also stands for weekday 8.
     */
    @BindView(R.id.dayofweek1)
    TextView dayofweek1;
    @BindView(R.id.dayofweek2)
    TextView dayofweek2;
    @BindView(R.id.dayofweek3)
    TextView dayofweek3;
    @BindView(R.id.dayofweek4)
    TextView dayofweek4;
    @BindView(R.id.dayofweek5)
    TextView dayofweek5;
    @BindView(R.id.dayofweek6)
    TextView dayofweek6;
    @BindView(R.id.dayofweek7)
    TextView dayofweek7;

    @BindView(R.id.isMorning)
    TextView isMorning;
    @BindView(R.id.dateView)
    LinearLayout dateView;

    /**
     * Writes every part of the settings to the views, so the settings must be non-null and the
     * views already bound. An hour or minute below 10 gets a leading zero: hour 7 and minute 5
     * give "07" and "05", while 12 stays "12".
     */
    private void updateTimeDisplay(AlarmSettings alarmAlarmSetting) {
        String hourv = "";
        if (alarmAlarmSetting.getHour() >= 10) {
            hourv += alarmAlarmSetting.getHour();
        } else {
            hourv = "0" + alarmAlarmSetting.getHour();
        }
        String minutev = "";
        if (alarmAlarmSetting.getMinute() >= 10) {
            minutev += alarmAlarmSetting.getMinute();
        } else {
            minutev = "0" + alarmAlarmSetting.getMinute();
        }

        currentTimeHour.setText(hourv);
        currentTimeMin.setText(minutev);
        currentDate.setText(TimeUtils.formatMonthDotDay(alarmAlarmSetting.getMonth(), alarmAlarmSetting.getDay()));
        int weekday = alarmAlarmSetting.getWeekday();
        // All seven labels are reset to blue_40 first, so a highlight left from an earlier update
        // does not remain. Then at most one of them is switched to blue_ff.
        dayofweek1.setTextColor(getActivity().getResources().getColor(R.color.blue_40));
        dayofweek2.setTextColor(getActivity().getResources().getColor(R.color.blue_40));
        dayofweek3.setTextColor(getActivity().getResources().getColor(R.color.blue_40));
        dayofweek4.setTextColor(getActivity().getResources().getColor(R.color.blue_40));
        dayofweek5.setTextColor(getActivity().getResources().getColor(R.color.blue_40));
        dayofweek6.setTextColor(getActivity().getResources().getColor(R.color.blue_40));
        dayofweek7.setTextColor(getActivity().getResources().getColor(R.color.blue_40));
        // Weekdays 1 and 8 both map to the first label, and weekday 3, for example, lights only
        // dayofweek3. A value outside 1 to 8 leaves every label dimmed.
        if (weekday == 1 || weekday == 8) {
            dayofweek1.setTextColor(getActivity().getResources().getColor(R.color.blue_ff));
        } else if (weekday == 2) {
            dayofweek2.setTextColor(getActivity().getResources().getColor(R.color.blue_ff));
        } else if (weekday == 3) {
            dayofweek3.setTextColor(getActivity().getResources().getColor(R.color.blue_ff));
        } else if (weekday == 4) {
            dayofweek4.setTextColor(getActivity().getResources().getColor(R.color.blue_ff));
        } else if (weekday == 5) {
            dayofweek5.setTextColor(getActivity().getResources().getColor(R.color.blue_ff));
        } else if (weekday == 6) {
            dayofweek6.setTextColor(getActivity().getResources().getColor(R.color.blue_ff));
        } else if (weekday == 7) {
            dayofweek7.setTextColor(getActivity().getResources().getColor(R.color.blue_ff));
        }
        // The AM/PM text follows the default locale. A getAmPm() of 0 picks the first string;
        // any other value picks the second.
        String[] ampmstrings = new DateFormatSymbols().getAmPmStrings();
        isMorning.setText(alarmAlarmSetting.getAmPm() == 0 ? ampmstrings[0] : ampmstrings[1]);
        // The date row is hidden unless the remote flag DATE_CHECK is true, with false as the
        // default; INVISIBLE still keeps the row's space in the layout.
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)) {
            dateView.setVisibility(View.INVISIBLE);
        } else {
            dateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted BeanWrapper, which is needed because
     * it writes to views. The bean is taken as AlarmSettings and shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTimeChangeEvent(BeanWrapper beanWrapper) {
        AlarmSettings alarmAlarmSetting = beanWrapper.getBean();
        updateTimeDisplay(alarmAlarmSetting);
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);

    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the time last stored on HomeActivity. When none is stored yet, the views keep
        // their layout defaults until the first event arrives.
        AlarmSettings currentTime = HomeActivity.currentTime;
        if (currentTime != null) {
            updateTimeDisplay(currentTime);
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Registers only after the views are bound, because the subscriber writes to them; it
        // stays registered until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Chooses the rotate layout id after any configuration change; nothing is inflated here.
        this.layoutId = R.layout.fragment_theme_rotate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every view creation before delegating to the base class, which replaces any
        // rotate layout id left by onConfigurationChanged.
        this.layoutId = R.layout.fragment_theme_digital;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindViews; without it, the default EventBus would keep
        // delivering events to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
