/*
 * Renders a cliff-styled clock from the time stored in HomeActivity and repaints it for each
 * BeanWrapper event on the default EventBus. initData subscribes and draws once, onTimeChangeEvent
 * handles later ticks, and onDestroyView unsubscribes. Tapping the root posts an AdShowEvent and
 * does nothing else here.
 */
package fenrelix.alarmclock.digital.fragment.theme

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.biz.adlibs.RemoteConfig
import com.biz.adlibs.AdShowEvent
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

class CliffThemeFragment : SimpleBaseFragment() {
    override val layoutId: Int get() {
        return R.layout.fragment_theme_cliff
    }

    override fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener { onRootClick(it) }

    }
    private fun onRootClick(v: View?) {
        EventBus.getDefault().post(AdShowEvent())
    }
    override fun initData() {
        // Registering an already registered subscriber makes EventBus throw, so a second initData
        // call passes through this guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // If no time has been stored yet, the layout keeps its own text until the first event
        // arrives.
        HomeActivity.currentTime?.let { updateTime(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the register in initData, so no event reaches requireView after the view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers on the UI thread, which the view writes in updateTime need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChangeEvent(event: BeanWrapper){
        updateTime(event.bean)
    }

    private fun updateTime(timeInfo: AlarmSettings) {
        val formattedTime = TimeUtils.formatHourMinute(timeInfo.hour, timeInfo.minute)
        // The hour and minute views take the parts before and after the colon; for example "11:05"
        // becomes "11" and "05".
        val time = formattedTime.split(":")
        requireView().findViewById<TextView>(R.id.tv_time_hour).text = time[0]
        requireView().findViewById<TextView>(R.id.tv_time_min).text = time[1]
        requireView().findViewById<TextView>(R.id.current_date).text = TimeUtils.formatMonthDay(timeInfo.month, timeInfo.day)
        requireView().findViewById<TextView>(R.id.dayofweek).text = "${TimeUtils.getWeekdayName(timeInfo.weekday)}."
        val amPmStrings = DateFormatSymbols().amPmStrings
        // Any amPm other than 0 falls through to index 1, the PM marker of the default locale.
        requireView().findViewById<TextView>(R.id.is_morning).text = if (timeInfo.amPm == 0) amPmStrings[0] else  amPmStrings[1]

        //显示 日期
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)){
            // DATE_CHECK defaults to false, so the date row stays hidden until remote config turns
            // it on; INVISIBLE keeps the layout from reflowing.
            requireView().findViewById<TextView>(R.id.current_date).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_date_divide).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dayofweek).visibility = View.INVISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.current_date).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_date_divide).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dayofweek).visibility = View.VISIBLE
        }
    }


}
