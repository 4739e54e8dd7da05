/*
 * Displays a themed clock page and keeps it current. When the view is created, initData registers
 * with the default EventBus and draws HomeActivity.currentTime if set. From then on every
 * BeanWrapper event redraws through updateTime until onDestroyView unregisters. A tap on the root
 * layout posts an AdShowEvent, and the date labels are visible only when the remote DATE_CHECK
 * flag is true.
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

class BlueThemeFragment : SimpleBaseFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_theme_blue

    private fun onRootClick(view: View) {
        EventBus.getDefault().post(AdShowEvent())
    }

    /**
     * Sets every label from a single AlarmSettings snapshot. It requires a live view, and it runs
     * only from initData or from events that arrive while the view exists.
     */
    private fun updateTime(timeInfo: AlarmSettings) {
        var time: String? = null
        time = TimeUtils.formatHourMinute(timeInfo.getHour(), timeInfo.getMinute())
        // This expects formatHourMinute to return "hour:minute"; if the result has no ':', arrayTime[1]
        // throws.
        val arrayTime = time.split(":")
        // For example, a result of "09:45" sends "09" to the hour label and "45" to the minute
        // label.
        view!!.findViewById<TextView>(R.id.tv_time_hour)!!.text = arrayTime[0]
        view!!.findViewById<TextView>(R.id.tv_time_min)!!.text = arrayTime[1]

        view!!.findViewById<TextView>(R.id.current_date)!!.text = TimeUtils.formatMonthDay(timeInfo.getMonth(), timeInfo.getDay())
        view!!.findViewById<TextView>(R.id.dayofweek)!!.text = TimeUtils.getWeekdayName(timeInfo.getWeekday()) + "."

        // Uses the default locale's AM/PM names: an AM/PM value of 0 means the first name, and
        // anything else means the second.
        val amPmStrings = DateFormatSymbols().getAmPmStrings()
        view!!.findViewById<TextView>(R.id.is_morning)!!.text =
            if ((timeInfo.getAmPm() == 0)) amPmStrings.get(0)
            else amPmStrings.get(1)

        // Because the default is false, the date, divider and weekday remain hidden until remote
        // config yields true. INVISIBLE preserves their layout space, so the time does not move.
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)!!) {
            view!!.findViewById<TextView>(R.id.current_date)!!.visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.tv_date_divide)!!.visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.dayofweek)!!.visibility = View.INVISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.current_date)!!.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_date_divide)!!.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.dayofweek)!!.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        val root_view: ConstraintLayout = view!!.findViewById(R.id.root_view)!!
        root_view.setOnClickListener(View.OnClickListener { view -> onRootClick(view) })
    }

    override fun initData() {
        // initData runs on every onViewCreated and onDestroyView unregisters, so a page takes
        // events only while it has a view. The check avoids EventBus throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // When nothing has been stored yet, the labels keep their layout text until an event
        // arrives.
        val timeInfoEntity = HomeActivity.currentTime
        if (timeInfoEntity != null) {
            updateTime(timeInfoEntity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread whichever thread posts it, which lets updateTime change views,
     * and it is received only while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChangeEvent(event: BeanWrapper) {
        updateTime(event.bean)
    }
}
