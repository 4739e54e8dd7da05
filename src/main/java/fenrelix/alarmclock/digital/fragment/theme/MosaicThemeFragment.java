/*
 * Shows the current time as a zero-padded hour and minute, a month-day date, the weekday name
 * followed by a period, and a locale AM/PM marker, over an endlessly looping Lottie animation. The
 * views are filled first from the shared HomeActivity.currentTime. They are then refreshed on the
 * main thread from each BeanWrapper posted on the default EventBus. Subscribing and starting the
 * animation both happen when the views are bound, and unsubscribing happens in onDestroy. A remote
 * config flag controls whether the date row is visible.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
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

public class MosaicThemeFragment extends BaseFragment {

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    /**
     * Bound from the view with id rainingView; it plays the mosaic animation from assets.
     */
    @BindView(R.id.rainingView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.currentTimeHour)
    TextView currentTimeHour;
    @BindView(R.id.currentTimeMin)
    TextView currentTimeMin;
    @BindView(R.id.currentDate)
    TextView currentDate;
    @BindView(R.id.dayofweek)
    TextView dayofweek;
    @BindView(R.id.isMorning)
    TextView isMorning;
    @BindView(R.id.dateView)
    RelativeLayout dateView;

    /**
     * A value under 10 gets a leading zero, so minute 9 becomes "09" and minute 45 stays "45".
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
        // TimeUtils turns the weekday number into a name, and a period is appended to it.
        dayofweek.setText(TimeUtils.getWeekdayName(alarmAlarmSetting.getWeekday()) + ".");
        String[] ampmstrings = new DateFormatSymbols().getAmPmStrings();
        // A getAmPm() of 0 selects the first locale string; any other value selects the second.
        isMorning.setText(alarmAlarmSetting.getAmPm() == 0 ? ampmstrings[0] : ampmstrings[1]);
        // Hidden unless DATE_CHECK is true in remote config; INVISIBLE keeps the row's space in
        // the layout.
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)) {
            dateView.setVisibility(View.INVISIBLE);
        } else {
            dateView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs on the main thread because it writes to views; each posted BeanWrapper redraws the
     * whole display.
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
        // Null until HomeActivity has stored a time; in that case the display waits for the first
        // event.
        AlarmSettings currentTime = HomeActivity.currentTime;
        if (currentTime != null) {
            updateTimeDisplay(currentTime);
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        EventBus.getDefault().register(this);
        // The animation view must already be bound when super.bindViews returns, since it is
        // configured right after. REVERSE with INFINITE makes it play forward and back without
        // end. The image folder is set before the JSON is loaded, so the animation's image
        // references resolve under mosaic/images/ in assets.
        lottieAnimationView.setRepeatMode(LottieDrawable.REVERSE);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setImageAssetsFolder("mosaic/images/");
        lottieAnimationView.setAnimation("mosaic/data.json");
        lottieAnimationView.playAnimation();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.layoutId = R.layout.fragment_theme_rotate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every view creation before delegating to the base class, replacing the rotate id
        // that onConfigurationChanged may have set.
        this.layoutId = R.layout.fragment_theme_mosic;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in bindViews.
        EventBus.getDefault().unregister(this);
    }
}
