/*
 * Renders the stars-themed clock screen from an AlarmSettings value, splitting the formatted time
 * into hour and minute views and filling in the date, weekday and AM/PM label. The first paint
 * uses HomeActivity.currentTime when it is non-null. Later BeanWrapper events, delivered on the
 * main thread, repaint the same views. Registering in initData and unregistering in onDestroyView
 * limits repaints to the time when requireView has a view, and a click on the root layout only
 * posts an AdShowEvent.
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

class StarsThemeFragment : SimpleBaseFragment() {
    override val layoutId: Int get() {
        return R.layout.fragment_theme_stars
    }

    private fun onRootClick(v: View) {
        EventBus.getDefault().post(AdShowEvent())

    }

    private fun updateTimeViews(timeInfo: AlarmSettings) {
        val time = TimeUtils.formatHourMinute(timeInfo.hour, timeInfo.minute)
        // For "11:30", index 0 becomes the hour text and index 1 the minute text.
        val split = time.split(":")
        requireView().findViewById<TextView>(R.id.tv_time_hour).text = split[0]
        requireView().findViewById<TextView>(R.id.tv_time_min).text = split[1]

        requireView().findViewById<TextView>(R.id.current_date).text = TimeUtils.formatMonthDay(timeInfo.month, timeInfo.day)
        // A weekday name such as "Tue" is shown as "Tue.", with the period added here.
        requireView().findViewById<TextView>(R.id.dayofweek).text = TimeUtils.getWeekdayName(timeInfo.weekday) + "."
        val amPms = DateFormatSymbols().amPmStrings
        requireView().findViewById<TextView>(R.id.is_morning).text = if (timeInfo.amPm == 0) amPms[0] else amPms[1]

        //设置日期显隐
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)) {
            // When "DATE_CHECK" is false, or the false default passed in applies, the three date
            // views are hidden but keep their layout space. Each repaint applies the flag again.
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
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //初始化时间显示
        val timeInfo = HomeActivity.currentTime
        if (timeInfo != null) {
            updateTimeViews(timeInfo)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery means a time event posted from a background thread still updates the TextViews
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChangeEvent(event: BeanWrapper) {
        val timeInfo = event.bean
        updateTimeViews(timeInfo)
    }
}
