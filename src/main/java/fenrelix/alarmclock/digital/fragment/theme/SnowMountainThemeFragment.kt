/*
 * Shows a digital clock face with hour and minute in separate views, plus date, weekday and an
 * AM/PM label, and a remote flag shows or hides the date group. initData registers on the default
 * EventBus and paints once from HomeActivity.currentTime if it is set. After that, each
 * BeanWrapper event repaints through the same updateTimeViews path. onDestroyView unregisters, so
 * no event reaches updateTimeViews, which calls requireView, after the view is gone.
 */
package fenrelix.alarmclock.digital.fragment.theme

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.biz.adlibs.AdShowEvent
import com.biz.adlibs.RemoteConfig
import com.biz.adlibs.BeanWrapper
import java.text.DateFormatSymbols
import fenrelix.alarmclock.digital.R
import fenrelix.alarmclock.digital.activity.HomeActivity
import fenrelix.alarmclock.digital.base.SimpleBaseFragment
import fenrelix.alarmclock.digital.bean.AlarmSettings
import fenrelix.alarmclock.digital.utils.TimeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnowMountainThemeFragment : SimpleBaseFragment() {
    override val layoutId: Int get() {
        return R.layout.fragment_theme_snow_mountain
    }

    private fun onRootClick(v: View) {
        EventBus.getDefault().post(AdShowEvent())
    }

    /**
     * formatHourMinute must return text with a ':' between hour and minute, or split[1] throws.
     */
    private fun updateTimeViews(timeInfo: AlarmSettings) {
        // If formatHourMinute returns "07:05", the split puts "07" in the hour view and "05" in
        // the minute view.
        val time = TimeUtils.formatHourMinute(timeInfo.hour, timeInfo.minute)
        val split = time.split(":")
        requireView().findViewById<TextView>(R.id.tv_time_hour).text = split[0]
        requireView().findViewById<TextView>(R.id.tv_time_min).text = split[1]

        requireView().findViewById<TextView>(R.id.current_date).text =
            TimeUtils.formatMonthDay(
                timeInfo.month,
                timeInfo.day
            )
        requireView().findViewById<TextView>(R.id.dayofweek).text =
            TimeUtils.getWeekdayName(timeInfo.weekday) + "."
        // DateFormatSymbols() follows the default locale, so the label uses the device's language.
        // An amPm of 0 picks the first string, and any other value picks the second.
        val amPms = DateFormatSymbols().amPmStrings
        requireView().findViewById<TextView>(R.id.is_morning).text =
            if (timeInfo.amPm == 0) amPms[0] else amPms[1]

        //设置日期显隐
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)) {
            // The date, its divider and the weekday are toggled together. INVISIBLE keeps their
            // space in the layout.
            requireView().findViewById<TextView>(R.id.current_date).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_date_divide).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dayofweek).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.current_date).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_date_divide).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dayofweek).visibility = View.VISIBLE
        }
    }

    override fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener {
            onRootClick(it)
        }
    }

    override fun initData() {
        // The check avoids registering twice, which EventBus rejects with an exception, if
        // initData runs again while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val timeInfo = HomeActivity.currentTime
        if (timeInfo != null) {
            updateTimeViews(timeInfo)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChangeEvent(event: BeanWrapper) {
        val timeInfo = event.bean
        updateTimeViews(timeInfo)

    }
}
