/*
 * Shows a running countdown for one timer and lets the user pause, resume or cancel it. On create
 * it reads the timer and its total duration from the launching intent and starts
 * CountDownTimerService with that duration. It then listens on the "COUNT_DOWN_TIMER" LiveEventBus
 * channel for seconds-left values. Each tick updates the time text, the progress view and
 * remainingMillis. Pausing stops the service, and resuming starts a new one from remainingMillis.
 * The service is also stopped at zero, on cancel and in onDestroy.
 */
package fenrelix.alarmclock.digital.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Locale

import kotlin.jvm.JvmField

import fenrelix.alarmclock.digital.R
import fenrelix.alarmclock.digital.base.BaseActivity
import fenrelix.alarmclock.digital.bean.UserTimer
import fenrelix.alarmclock.digital.utils.CompletedView
import fenrelix.alarmclock.digital.utils.MyApplication
import fenrelix.alarmclock.digital.utils.DisplayUtils

class TimeCountDownActivity : BaseActivity() {

    /**
     * 倒计时数据
     */
    lateinit var timeCountDownData: UserTimer

    /**
     * Total duration from the launch intent. It is the first value handed to the service, and each
     * tick sets it as the progress view's full scale.
     */
    private var totalTime:Long=0

    fun getTotalTime():Long {
        return totalTime
    }
    lateinit var countDownServiceIntent: Intent
    /**
     * The last tick's value in milliseconds. onPauseClick passes it to the new service on resume,
     * so the count goes on from there instead of restarting from totalTime.
     */
    var remainingMillis: Long = 0

    private fun initCountDownData() {
        // The non-null cast throws if the intent lacks this extra, while a missing long extra
        // below falls back to 0.
        timeCountDownData = intent.getSerializableExtra(extraTimeCountDownKey) as UserTimer
        totalTime=intent.getLongExtra(countDownLongKey,0)
        // The button label doubles as the running flag: onPauseClick treats the pause string as
        // running.
        findViewById<TextView>(R.id.tv_pause).text=getAppString(R.string.pause)
        countDownServiceIntent = Intent(this, CountDownTimerService::class.java)
        countDownServiceIntent.putExtra(CountDownTimerService.extraTimeKey, totalTime)
        startService(countDownServiceIntent)

    }

    /**
     * Ticks arrive as whole seconds, hence the multiplication by 1000. A null value fails on !!
     * and is only logged by the catch below.
     */
    private fun onCountDownTick(activity: TimeCountDownActivity, time: Long?) {
        try{
            //实际时间需要*1000
            val timeMils= time!!*1000
            activity.remainingMillis = timeMils
            // The remaining milliseconds as a plain duration of whole hours. For example, 3725 s
            // becomes 3725000 ms, shown as "01:02:05", and 25 hours stay "25".
            val leftTimeStr = String.format(Locale.US, "%02d:%02d:%02d", timeMils / 3600000, timeMils / 60000 % 60, timeMils / 1000 % 60)
            activity.findViewById<TextView>(R.id.tv_time).text=leftTimeStr
            activity.findViewById<CompletedView>(R.id.cv_progress).setTotalProgress(activity.totalTime)
            activity.findViewById<CompletedView>(R.id.cv_progress).setProgress(timeMils)

            // At zero the toast joins the timer name with the time-up text, and then the service
            // is stopped.
            if(timeMils==0L){
                Toast.makeText(
                    activity.activity,
                    ""+activity.findViewById<TextView>(R.id.tv_name).text+
                            MyApplication.getAppString(R.string.time_up)
                    ,
                    Toast.LENGTH_LONG
                ).show()
                activity.activity.stopService(activity.countDownServiceIntent)
            }
        }catch(e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * One handler for both pause and resume, chosen by the current label. Pause makes the time
     * text blink without end between 10% and full opacity, one second per fade, and stops the
     * service. Resume clears the blink and starts a service from remainingMillis.
     */
    private fun onPauseClick(activity: TimeCountDownActivity, view: View) {
        val pauseDisplay=MyApplication.getAppString(R.string.pause)
        if (activity.findViewById<TextView>(R.id.tv_pause).text.toString() == pauseDisplay) {
            val alphaAnimation = AlphaAnimation(0.1f, 1.0f)
            alphaAnimation.interpolator = LinearInterpolator()
            alphaAnimation.repeatCount = Animation.INFINITE
            alphaAnimation.repeatMode = Animation.REVERSE
            alphaAnimation.duration = 1000
            activity.findViewById<TextView>(R.id.tv_time).startAnimation(alphaAnimation)
            activity.findViewById<TextView>(R.id.tv_pause).text =
                MyApplication.getAppString(R.string.country_down)
            activity.activity.stopService(activity.countDownServiceIntent)
        } else {
            activity.findViewById<TextView>(R.id.tv_time).clearAnimation()
            activity.findViewById<TextView>(R.id.tv_pause).text =pauseDisplay
            // A new intent carries the remaining time rather than the original total.
            // onCancelClick and onDestroy stop whichever intent is stored here.
            activity.countDownServiceIntent = Intent(activity.activity, CountDownTimerService::class.java)
            activity.countDownServiceIntent.putExtra(CountDownTimerService.extraTimeKey, activity.remainingMillis)
            activity.activity.startService(activity.countDownServiceIntent)
        }
    }

    private fun onCancelClick(activity: TimeCountDownActivity, view: View) {
        activity.activity.stopService(activity.countDownServiceIntent)
        activity.findViewById<TextView>(R.id.tv_name).clearAnimation()
        activity.finish();
    }



    private fun initTimerListeners() {
        findViewById<TextView>(R.id.tv_name).text=timeCountDownData.name
        LiveEventBus.get(
            "COUNT_DOWN_TIMER",
            Long::class.java
        ).observe(this, Observer { onCountDownTick(activity, it) })

        findViewById<TextView>(R.id.tv_pause).setOnClickListener({ view -> onPauseClick(activity, view) })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener({ view -> onCancelClick(activity, view) })
    }



    private fun initTitleBar() {
        findViewById<TextView>(R.id.title_bar_text).text =
            getAppString(R.string.time_countdown)
        findViewById<ImageView>(R.id.title_bar_arrow).setOnClickListener({ onBackClick(activity, it) })
    }

    private fun onBackClick(activity: TimeCountDownActivity, view: View) {
        onBackPressed()
    }

    /**
     * Self-reference set at construction and passed as the activity argument to the click and tick
     * handlers.
     */
    val activity: TimeCountDownActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisplayUtils.setFullScreen(activity)
        setContentView(R.layout.alarm_set_activity)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.status_bar_color)
        }
        initTitleBar()
        // initCountDownData must run before initTimerListeners, which reads the lateinit
        // timeCountDownData.
        initCountDownData()
        initTimerListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity.stopService(countDownServiceIntent)
    }

    companion object {
        @JvmField
        val extraTimeCountDownKey = "extra_time_count_down"
        @JvmField
        val countDownLongKey="count_down_long"
    }
}
