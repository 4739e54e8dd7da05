/*
 * Shows a flip-card clock. Each incoming time value is split into four digits, and only the digits
 * that changed are redrawn with a two-stage flip animation. Values arrive once in initData from
 * HomeActivity.currentTime, and later as main-thread EventBus events. Both paths go through
 * resetTime, which also sets the weekday and locale AM/PM labels and shows or hides the date row
 * from the DATE_CHECK remote flag. The four last-digit fields are the state kept between calls,
 * and FlipListener starts the second half of each flip after the first half ends.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;

import butterknife.BindView;

import com.biz.adlibs.BeanWrapper;
import com.biz.adlibs.RemoteConfig;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.HomeActivity;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.bean.AlarmSettings;
import fenrelix.alarmclock.digital.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagesThemeFragment extends BaseFragment {

    /**
     * These views are filled by PagesThemeFragment_ViewBinding; resetTime treats a null dayofweek
     * as the sign to skip the digit and label updates.
     */
    @BindView(R.id.text_date)
    TextView                                dayofweek;
    @BindView(R.id.isMorning)
    TextView                                isMorning;
    @BindView(R.id.rootView)
    RelativeLayout                          rootView;
    @BindView(R.id.dateView)
    LinearLayout                            dateView;
    // last digits shown, -1 until the first update
    private int lastHourTens   = -1;
    private int lastHourOnes   = -1;
    private int lastMinuteTens = -1;
    private int lastMinuteOnes = -1;

    /**
     * Renders one AlarmSettings value and is called from initData and from each OnTimeChangeEvent.
     * Calls that come through the event run on the main thread because of ThreadMode.MAIN.
     */
    private void resetTime(AlarmSettings alarmSettings) {

        // You may prefer to use SimpleDateFormat here for i18n.
        final String timeStr =
            String.format("%02d%02d", alarmSettings.getHour(), alarmSettings.getMinute());

        // getHour() fills the two hour digits and getMinute() fills the two minute digits. For
        // example, 7 and 5 give "0705", which yields 0,7,0,5. Each value must be 0..99: a negative
        // value puts '-' in the string and parseInt throws, and a value over 99 shifts the digits
        // (123 and 5 give "12305", read as 1,2,3,0).
        final char[] timeChars = timeStr.toCharArray();
        // While dayofweek is null the whole digit, weekday and AM/PM block is skipped, but the
        // dateView visibility below still runs, so dateView must be bound whenever this is called.
        if (dayofweek != null) {
            @IntRange(from = 0, to = 9) final int hourTens = Integer.parseInt(String.valueOf(
                timeChars[0]));
            @IntRange(from = 0, to = 9) final int hourOnes = Integer.parseInt(String.valueOf(
                timeChars[1]));
            // The IntRange annotations are lint hints only and nothing checks them at run time, so
            // a minute value of 75 still yields a tens digit of 7.
            @IntRange(from = 0, to = 5) final int minuteTens = Integer.parseInt(String.valueOf(
                timeChars[2]));
            @IntRange(from = 0, to = 9) final int minuteOnes = Integer.parseInt(String.valueOf(
                timeChars[3]));

            // Every parsed digit is 0..9 and the fields start at -1, so the first call flips all
            // four digits. Later calls flip only the digits that changed: going from 07:05 to
            // 07:06 flips just the minute ones.
            if (lastHourTens != hourTens) {
                lastHourTens = hourTens;
                // Arguments are passed as up, up-next, down, down-next. Inside flipDigit, the down
                // id therefore lands in downNextViewId, which becomes the final target, and the
                // down-next id lands in downViewId, which is the animated view.
                flipDigit(hourTens, R.id.hourTensUp, R.id.hourTensUpNext, R.id.hourTensDown,
                          R.id.hourTensDownNext);
            }
            if (lastHourOnes != hourOnes) {
                lastHourOnes = hourOnes;
                flipDigit(hourOnes, R.id.hourOnesUp, R.id.hourOnesUpNext, R.id.hourOnesDown,
                          R.id.hourOnesDownNext);
            }
            if (lastMinuteTens != minuteTens) {
                lastMinuteTens = minuteTens;
                flipDigit(minuteTens, R.id.minutesTensUp, R.id.minutesTensUpNext,
                          R.id.minutesTensDown, R.id.minutesTensDownNext);
            }
            if (lastMinuteOnes != minuteOnes) {
                lastMinuteOnes = minuteOnes;
                flipDigit(minuteOnes, R.id.minutesOnesUp, R.id.minutesOnesUpNext,
                          R.id.minutesOnesDown, R.id.minutesOnesDownNext);
            }

            // A period is appended to whatever name getWeekdayName returns.
            final String day =
                TimeUtils.getWeekdayName(alarmSettings.getWeekday()) + ".";


            dayofweek.setText(day);

            // DateFormatSymbols follows the default locale and is indexed by Calendar.AM (0) or
            // Calendar.PM (1). getAmPm() == 0 selects AM, and any other value selects PM.
            final DateFormatSymbols symbols = new DateFormatSymbols();
            final String[] amPmStrings = symbols.getAmPmStrings();
            int apm = alarmSettings.getAmPm();
            final String timeData = apm == 0 ? amPmStrings[Calendar.AM] : amPmStrings[Calendar.PM];
            isMorning.setText(timeData);

        }
        // DATE_CHECK defaults to false, so with no remote value the date row is INVISIBLE: it is
        // hidden but keeps its layout space. The flag is read on every call, so a changed remote
        // value takes effect on the next update.
        boolean b = RemoteConfig.getBoolean("DATE_CHECK", Boolean.FALSE).booleanValue();
        if (!b) {
            dateView.setVisibility(View.INVISIBLE);
        }
        else {
            dateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls this for each posted BeanWrapper while the fragment is registered, from
     * bindViews until onDestroy. The wrapped bean is passed on as the AlarmSettings to render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTimeChangeEvent(BeanWrapper alarmSettingsBeanWrapper) {
        resetTime(alarmSettingsBeanWrapper.getBean());
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
    }

    @Override
    protected void initData() {
        super.initData();
        // When HomeActivity.currentTime is null nothing is drawn here, and the digits stay as laid
        // out until the first event arrives.
        final AlarmSettings alarmSettings = HomeActivity.currentTime;
        if (alarmSettings != null) {
            resetTime(alarmSettings);
        }
    }

    /**
     * 数字翻转
     *  即给 ImageView设置 png 就可以了
     *
     */
    public void flipDigit(final int number, final int flipViewId, final int flipNextViewId,
                          final int downNextViewId, final int downViewId) {

        // The current upper image is copied to the up-next view before the new image is set. This
        // lets the old digit's upper half fold away while the new upper half is already showing
        // underneath.
        final ImageView flipView = rootView.findViewById(flipViewId);
        final Drawable  front    =
            flipView.getDrawable();                                             //设置翻转的笔画是第一张图片的原始笔画。 即原始数字是几，就使用几的原始图片

        final ImageView nextFlipView = rootView.findViewById(flipNextViewId);
        nextFlipView.setImageDrawable(front);
        nextFlipView.setVisibility(View.INVISIBLE);                             //进入set 状态时。先将第二张图片设置为不可见。

        // At every call site this is the ...DownNext view. It is hidden and given the new lower
        // half before the second animation runs.
        final ImageView downView = rootView.findViewById(downViewId);
        downView.setVisibility(View.INVISIBLE);                                 //第一次进入时，先将第二张图片设置为不可见。

        // Drawables are looked up by name, so number 7 loads up_7 and down_7. A number with no
        // such drawable gives id 0, and getDrawable then throws Resources.NotFoundException.
        // getActivity() must be non-null, so this works only while the fragment is attached.
        @DrawableRes final int backId =
            getResources().getIdentifier("up_" + number, "drawable", getActivity().getPackageName());
        final Drawable back = getResources().getDrawable(backId);
        flipView.setImageDrawable(back);

        //底部图片为依次为 下一张图片
        @DrawableRes final int backId_down = getResources().getIdentifier("down_" + number,
                                                                          "drawable",
                                                                          getActivity().getPackageName());
        final Drawable back_down = getResources().getDrawable(backId_down);
        downView.setImageDrawable(back_down);

        // First half of the flip: Y scales from 1 to 0 over 200 ms, folding the old upper half
        // down onto its bottom edge.
        final Animation anim =
            new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f,
                               Animation.RELATIVE_TO_SELF, 1f);//中心点在底部

        anim.setDuration(200L);                                                       //需要分成两个了啊。 前半部分。后半部分。
        // The listener starts the second half only when this animation ends, so the two 200 ms
        // halves run back to back, about 400 ms per digit.
        anim.setAnimationListener(
            new FlipListener(downNextViewId, downView));                  //需要将 底部下一张的图片成了
        nextFlipView.startAnimation(anim);
    }

    /**
     * Registration happens here and unregistration in onDestroy, so events are received between
     * these two points.
     */
    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // layoutId is assigned before delegating so that it is in place when the base onCreateView
        // runs.
        layoutId = R.layout.fragment_deg_pag;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the second half of a flip. It holds the animated lower view and the id of the view that
     * receives the final lower image.
     */
    private class FlipListener implements Animation.AnimationListener {

        final ImageView downView;

        final int targetId;


        FlipListener(int targetId, ImageView downView) {
            this.targetId = targetId;
            this.downView = downView;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Second half: Y scales from 0 to 1 around the top edge (pivot Y 0) over 200 ms,
            // unfolding the new lower half downward.
            final Animation anim =
                new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
                                   Animation.RELATIVE_TO_SELF,
                                   0f);//动起来的第二张图片
            anim.setDuration(200L);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end, the target view is found in rootView by targetId and takes
                    // downView's drawable, so the resting lower half shows the new digit.
                    final ImageView view = rootView.findViewById(targetId);
                    view.setImageDrawable(downView.getDrawable());                  //将底部的图片设置给 nextView
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            downView.startAnimation(anim);                                        //将底部的图片设置过去。
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
