/*
 * Shows a self-updating analog clock together with a date row holding the day number and weekday.
 * initData starts the clock with the powder face and hand images, and draws
 * HomeActivity.currentTime when it is set. After that, main-thread EventBus events redraw the date
 * through updateDate, which also reads the DATE_CHECK remote flag to decide whether the date row
 * is visible. onDestroy stops the clock and unregisters from EventBus.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.biz.adlibs.BeanWrapper;
import com.biz.adlibs.RemoteConfig;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.HomeActivity;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.bean.AlarmSettings;
import fenrelix.alarmclock.digital.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowderThemeFragment extends BaseFragment {


    @BindView(R.id.view_clock)
    CustomAnalogClock viewClock;
    @BindView(R.id.current_date)
    TextView          currentDate;


@BindView(R.id.text_date)
TextView                                dayofweek;
/**
 * Here dateView is a RelativeLayout, unlike the LinearLayout in PagesThemeFragment, and the
 * binding class must cast to this same type.
 */
@BindView(R.id.dateView)
RelativeLayout                          dateView;


    @BindView(R.id.rootView)
    RelativeLayout                          rootView;
    private void updateDate(final AlarmSettings alarmSettings) {
        // Shows getDay() as plain number text, and the weekday comes from getWeekday(). There
        // are no null checks, so these views must be bound before any event is delivered.
        currentDate.setText(alarmSettings.getDay() + "");

        final String dayOfWeek =
            TimeUtils.getWeekdayName(alarmSettings.getWeekday()) + ".";


        dayofweek.setText(dayOfWeek);


        // The default of false keeps the date row INVISIBLE when no remote value is set.
        boolean b = RemoteConfig.getBoolean("DATE_CHECK", Boolean.FALSE).booleanValue();
        if (!b) {
            dateView.setVisibility(View.INVISIBLE);
        }
        else {
            dateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread while registered. The wrapped bean goes straight to updateDate,
     * so a null bean would throw there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTimeChangeEvent(BeanWrapper alarmSettingsBeanWrapper) {
        final AlarmSettings alarmSettings = alarmSettingsBeanWrapper.getBean();
        updateDate(alarmSettings);
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
    }

    @Override
    protected void initData() {
        super.initData();
        // Auto-update is turned on before init and stays on until onDestroy turns it off.
        viewClock.setAutoUpdate(true);
        // clock face and hand images
        viewClock.init(getActivity(),
                       R.mipmap.powder_clock_face,
                       R.mipmap.powder_hour_hand,
                       R.mipmap.powder_minute_hand,
                       0,
                       false,
                       false);

        final AlarmSettings alarmSettings = HomeActivity.currentTime;
        if (alarmSettings != null) {
            updateDate(alarmSettings);
        }
    }
    @Override


    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutId = R.layout.fragment_eve_pag;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets this run even when viewClock was never bound.
        if (viewClock != null) {
            viewClock.setAutoUpdate(false);
        }
        EventBus.getDefault().unregister(this);
    }


}
