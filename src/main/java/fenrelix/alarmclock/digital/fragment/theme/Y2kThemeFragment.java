/*
 * Shows a themed clock screen with an analog clock drawn from this theme's face and hand images,
 * year, date and weekday text, and two star animations that loop forever. The date text is filled
 * from HomeActivity.currentTime in initData. It is then refreshed by each BeanWrapper event posted
 * on the default EventBus, which is delivered on the main thread. The fragment registers with the
 * bus in bindViews and unregisters in onDestroy, which also stops the clock's auto update.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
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

public class Y2kThemeFragment extends BaseFragment {


    @BindView(R.id.viewClock)
    CustomAnalogClock viewClock;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.current_year)
    TextView currentYear;
    @BindView(R.id.current_date)
    TextView currentDate;
    @BindView(R.id.dayofweek)
    TextView dayofweek;
    @BindView(R.id.dateView)
    LinearLayout dateView;

    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.right_star)
    LottieAnimationView rightAnimationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout resource of this theme
        layoutId = R.layout.fragment_theme_y2k;
        // layoutId is assigned before delegating, so the base call receives this theme's layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTimeChangeEvent(BeanWrapper event) {
        // Every BeanWrapper posted on the default bus lands here on the main thread, so the views
        // can be touched directly.
        AlarmSettings alarmSettings = event.getBean();
        updateDisplay(alarmSettings);

    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);

    }



    private void updateDisplay(AlarmSettings alarmSettings) {
        // The year is shown followed by a period, and the weekday name below gets the same
        // trailing period.
        currentYear.setText(alarmSettings.getYear() + ".");
        currentDate.setText(TimeUtils.formatMonthDotDay(alarmSettings.getMonth(), alarmSettings.getDay()));
        dayofweek.setText(TimeUtils.getWeekdayName(alarmSettings.getWeekday()) + ".");
        // The remote flag DATE_CHECK, false when unset, decides whether the date block shows;
        // INVISIBLE still keeps its space in the layout, so the rest of the screen does not shift
        // when it is hidden.
        if(RemoteConfig.getBoolean("DATE_CHECK",false)){
            dateView.setVisibility(View.VISIBLE);
        }else{
            dateView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        viewClock.setAutoUpdate(true);
        viewClock.init(getActivity(), R.mipmap.y2k_clock_face, R.mipmap.y2k_hour_hand, R.mipmap.y2k_minute_hand, 0, false, false);
        // currentTime can be null before any time has been published; the text then keeps its
        // layout defaults until the first event arrives.
        if (HomeActivity.currentTime != null) {
            updateDisplay(HomeActivity.currentTime);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // fragment.
        EventBus.getDefault().register(this);

        // REVERSE with INFINITE makes the animation play forward then backward without end.
        lottieAnimationView.setRepeatMode(ValueAnimator.REVERSE);
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        // Each star reads its frames from its own data.json and its bitmaps from the matching
        // images folder.
        lottieAnimationView.setImageAssetsFolder("left_star/images/");
        lottieAnimationView.setAnimation("left_star/data.json");
        lottieAnimationView.playAnimation();
        rightAnimationView.setRepeatMode(ValueAnimator.REVERSE);
        rightAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        rightAnimationView.setImageAssetsFolder("right_star/images/");
        rightAnimationView.setAnimation("right_star/data.json");
        rightAnimationView.playAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose views were never bound.
        if (viewClock != null)
            viewClock.setAutoUpdate(false);
        EventBus.getDefault().unregister(this);
    }
}
