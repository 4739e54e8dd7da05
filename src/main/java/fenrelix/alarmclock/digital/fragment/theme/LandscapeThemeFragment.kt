/*
 * Drives the landscape clock face through one path, updateTimeViews, which runs once at setup with
 * HomeActivity's stored time and again for each BeanWrapper the default EventBus delivers. The
 * register in initData and the unregister in onDestroyView bound the period when updates arrive. A
 * tap on the root only posts an AdShowEvent and never changes the face.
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

/**
 * Clock face filled from HomeActivity.currentTime during setup, then refreshed by every
 * TimeChangeEvent.
 */
class LandscapeThemeFragment : SimpleBaseFragment() {
    override val layoutId: Int get() {
        return R.layout.fragment_digital_landscape_theme
    }

    private fun onRootClick(view: View) {
        // The clicked view is ignored; each tap on root_view posts one AdShowEvent on the default
        // bus for whatever subscriber handles it.
        EventBus.getDefault().post(AdShowEvent())
    }

    override fun initView() {
        view!!.findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener { v ->
            onRootClick(
                v
            )
        }
    }


    override fun initData() {
        // Checking isRegistered first stops a second initData from registering again, which
        // EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val timeInfoEntity = HomeActivity.currentTime

        // currentTime may be null; in that case the face shows its layout defaults until the first
        // event arrives.
        if (timeInfoEntity != null) {
            updateTimeViews(timeInfoEntity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN mode moves each delivery onto the UI thread, which the TextView updates below need even
     * if the event was posted from a worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChangeEvent(event: BeanWrapper) {
        val timeInfo = event.bean
        updateTimeViews(timeInfo)
    }

    private fun updateTimeViews(timeInfo: AlarmSettings) {
        val time = TimeUtils.formatHourMinute(timeInfo.hour, timeInfo.minute)

        // Expects formatHourMinute to put one ':' between hour and minute, e.g. "23:40" gives ["23",
        // "40"]; with no ':' hm.get(1) throws.
        val hm = time.split(":")
        view!!.findViewById<TextView>(R.id.tv_time_hour).setText(hm.get(0))
        view!!.findViewById<TextView>(R.id.tv_time_min).setText(hm.get(1))
        view!!.findViewById<TextView>(R.id.current_date)
            .setText(TimeUtils.formatMonthDay(timeInfo.month, timeInfo.day))
        view!!.findViewById<TextView>(R.id.dayofweek)
            .setText(TimeUtils.getWeekdayName(timeInfo.weekday) + ".")
        // DateFormatSymbols() uses the default locale, so the label follows the device language;
        // amPm 0 selects index 0, e.g. "AM" in English, and any other value selects index 1.
        val symbols = DateFormatSymbols()
        val amPmStrings = symbols.amPmStrings
        view!!.findViewById<TextView>(R.id.is_morning)
            .setText(if (timeInfo.amPm == 0) amPmStrings[0] else amPmStrings[1])

        // The flag defaults to false, so the date, divider and weekday stay hidden unless remote
        // config enables DATE_CHECK; INVISIBLE keeps their space in the layout, unlike GONE.
        if (!RemoteConfig.getBoolean("DATE_CHECK", false)) {
            view!!.findViewById<TextView>(R.id.current_date).setVisibility(View.INVISIBLE)
            view!!.findViewById<TextView>(R.id.tv_date_divide).setVisibility(View.INVISIBLE)
            view!!.findViewById<TextView>(R.id.dayofweek).setVisibility(View.INVISIBLE)
        } else {
            view!!.findViewById<TextView>(R.id.current_date).setVisibility(View.VISIBLE)
            view!!.findViewById<TextView>(R.id.tv_date_divide).setVisibility(View.VISIBLE)
            view!!.findViewById<TextView>(R.id.dayofweek).setVisibility(View.VISIBLE)
        }
    }
}
