/*
 * Shows a grid of saved countdown timers, lets the user pick one, add one or delete one, and
 * starts TimeCountDownActivity for the picked timer. One list, timers, is the adapter's data and
 * is also what gets saved under timerListKey through PrefUtils. Its first entry is a "+"
 * placeholder with id "-1", and that placeholder is saved along with the real timers. Every click
 * that changes a selection, an addition or a deletion writes the whole list back. The Start button
 * reads the list to find the open timer and turns its "HH:MM:SS" time into milliseconds.
 */
package fenrelix.alarmclock.digital.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.biz.adlibs.PrefUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Date
import java.util.Locale

import fenrelix.alarmclock.digital.R
import fenrelix.alarmclock.digital.activity.alarm.manager.ConfirmDialog
import fenrelix.alarmclock.digital.base.BaseActivity
import fenrelix.alarmclock.digital.bean.UserTimer
import fenrelix.alarmclock.digital.utils.AddTimerDialog
import fenrelix.alarmclock.digital.utils.MyApplication
import fenrelix.alarmclock.digital.utils.DisplayUtils

class ShortcutActivity : BaseActivity() {
    /**
     * Index 0 is always the "+" placeholder after loadTimers, and the rest are user or default
     * timers; this same instance is handed to the adapter and to PrefUtils.setValue.
     */
    val timers: ArrayList<UserTimer> = ArrayList()
    lateinit var adapter: CommonAdapter<UserTimer>
    /**
     * Side length in pixels of one grid cell; the adapter uses it as the height and adds 50 for
     * the width. With dpToPx giving 90 and 180 on a 1080-pixel screen, it is (1080 - 90 - 180) / 4
     * = 202.
     */
    var itemWidth = 0
        private set
    /**
     * Replaced each time the add dialog opens; the confirm and cancel handlers close whichever
     * dialog is stored here last.
     */
    lateinit var dialogAddTimer: AddTimerDialog
    private val self = this

    companion object {
        /**
         * Key under which the full timer list, placeholder included, is read and written.
         */
        const val timerListKey = "TIMER_LIST"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DisplayUtils.setFullScreen(this)
        setContentView(R.layout.activity_shortcut)
        // Window.statusBarColor only exists from API 21, so older devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = resources.getColor(R.color.colorTiem)
        }
        
        setupTitleBar()
        super.onCreate(savedInstanceState)
        
        loadTimers()
        setupAdapter()
    }

    override fun initData() {
        super.initData()
        itemWidth = (DisplayUtils.getScreenWidth(this) - 
                    DisplayUtils.dpToPx(self, 30) - 
                    DisplayUtils.dpToPx(self, 60)) / 4
    }

    private fun setupTitleBar() {
        findViewById<TextView>(R.id.title_bar_text).text = getAppString(R.string.shortcut_str)
        findViewById<ImageView>(R.id.title_bar_arrow).setOnClickListener { onBackPressed() }
    }

    private fun loadTimers() {
        // Stored lists hold the saved "+" entry too, so any "-1" entries are stripped before a
        // single new placeholder is put in front; otherwise each launch would add one more "+"
        // cell.
        val timerList = PrefUtils.getValue(timerListKey) as ArrayList<UserTimer>?
        
        if (timerList != null) {
            // Clean up any existing "+" timers
            for (i in timerList.indices.reversed()) {
                if (timerList[i].id == "-1") {
                    timerList.removeAt(i)
                }
            }
            
            // Add the "+" button
            val addTimer = UserTimer().apply {
                id = "-1"
                name = "+"
                time = ""
            }
            timers.add(addTimer)
            
            // Add all saved timers
            timers.addAll(timerList)
        } else {
            // Add the "+" button
            val addTimer = UserTimer().apply {
                id = "-1"
                name = "+"
                time = ""
            }
            // With nothing saved yet, the list starts with the placeholder and four default timers
            // with ids "0" to "3"; they are not saved until the first change.
            timers.add(addTimer)
            
            // Add default timers
            timers.add(UserTimer().apply {
                id = "0"
                name = MyApplication.getAppString(R.string.cooking_timer)
                time = "00:15:00"
            })
            
            timers.add(UserTimer().apply {
                id = "1"
                name = MyApplication.getAppString(R.string.workout)
                time = "00:20:00"
            })
            
            timers.add(UserTimer().apply {
                id = "2"
                name = MyApplication.getAppString(R.string.social_media)
                time = "00:30:00"
            })
            
            timers.add(UserTimer().apply {
                id = "3"
                name = MyApplication.getAppString(R.string.meditation)
                time = "00:03:00"
            })
        }
    }

    private fun setupAdapter() {
        // Create adapter
        adapter = object : CommonAdapter<UserTimer>(this, R.layout.item_timer, timers) {
            override fun convert(holder: ViewHolder, userTimer: UserTimer, position: Int) {
                // Set visibility
                holder.setVisible(R.id.iv_corner, false)
                // The select icon is hidden on the "+" cell and the add area is shown only there,
                // so the placeholder cannot be opened or long-pressed for deletion.
                holder.setVisible(R.id.iv_select, userTimer.id != "-1")
                holder.setVisible(R.id.ll_add, userTimer.id == "-1")
                
                // Set item size
                holder.getView<View>(R.id.widget).layoutParams.height = itemWidth
                holder.getView<View>(R.id.widget).layoutParams.width = itemWidth + 50
                
                // Set text
                holder.setText(R.id.tv_name, userTimer.name)
                // An open timer is drawn with white text and a selected icon, every other timer
                // with black text and the normal icon.
                holder.setTextColor(R.id.tv_name, 
                    if (userTimer.isOpen) mContext.resources.getColor(R.color.white)
                    else mContext.resources.getColor(R.color.black)
                )
                
                holder.setText(R.id.tv_time, userTimer.time)
                holder.setTextColor(R.id.tv_time, 
                    if (userTimer.isOpen) mContext.resources.getColor(R.color.white)
                    else mContext.resources.getColor(R.color.black)
                )
                
                // Set image
                holder.setImageResource(R.id.iv_select, 
                    if (userTimer.isOpen) R.mipmap.ic_timer_select_selected
                    else R.mipmap.ic_timer_select_normal
                )
                
                // Set click listeners
                holder.setOnClickListener(R.id.iv_select) { view ->
                    timers.forEach { it.isOpen = it.id == userTimer.id }
                    adapter.notifyDataSetChanged()
                    PrefUtils.setValue(timerListKey, timers)
                }
                
                holder.setOnClickListener(R.id.ll_add) { view ->
                    showAddTimerDialog()
                }
                
                // Set long click listener
                holder.setOnLongClickListener(R.id.iv_select) { view ->
                    val confirmDialog = ConfirmDialog(mContext, R.style.dialog_confirm)
                    confirmDialog.show()
                    confirmDialog.setMessage(MyApplication.getAppString(R.string.delete_timer_confirm_message))
                    confirmDialog.setConfirmText(MyApplication.getAppString(R.string.okay))
                    confirmDialog.setOnButtonClickListener { v ->
                        if (confirmDialog.tvCancel == v) {
                            confirmDialog.dismiss()
                        }
                        if (confirmDialog.tvConfirm == v) {
                            // Removes by the position this cell was bound with;
                            // notifyDataSetChanged afterwards rebinds every cell so the next
                            // handlers get current positions.
                            timers.removeAt(position)
                            PrefUtils.setValue(timerListKey, timers)
                            adapter.notifyDataSetChanged()
                            confirmDialog.dismiss()
                        }
                    }
                    // Consumed, so lifting the finger does not also select the timer and save
                    // the list.
                    true
                }
            }
        }
        
        findViewById<RecyclerView>(R.id.rv_timer).adapter = adapter
        
        // Set up start button
        findViewById<Button>(R.id.btn_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts the first open timer and stops; if none is open, the click does nothing.
                for (timer in timers) {
                    if (timer.isOpen) {
                        val intent = Intent(self, TimeCountDownActivity::class.java)
                        val timeArray = timer.time.split(":")
                        // "00:15:00" gives 15 * 60 * 1000 = 900000 ms. The sum is an Int; the
                        // largest time the add dialog accepts, 98:59:59, gives 356399000, below
                        // Int.MAX_VALUE.
                        val countDownLong = timeArray[0].toInt() * 60 * 60 * 1000 +
                                           timeArray[1].toInt() * 60 * 1000 +
                                           timeArray[2].toInt() * 1000
                        
                        intent.putExtra(TimeCountDownActivity.countDownLongKey, countDownLong.toLong())
                        // The timer itself is passed too, alongside its length in milliseconds.
                        intent.putExtra(TimeCountDownActivity.extraTimeCountDownKey, timer)
                        startActivity(intent)
                        break
                    }
                }
            }
        })
    }

    private fun showAddTimerDialog() {
        // Fresh views and watchers are built on every call, so nothing from an earlier dialog
        // carries over.
        val contentView = layoutInflater.inflate(R.layout.layout_add_timer_dialog, null)
        val et_hour = contentView.findViewById<EditText>(R.id.et_hour)
        val et_minute = contentView.findViewById<EditText>(R.id.et_minute)
        val et_second = contentView.findViewById<EditText>(R.id.et_second)
        val et_name = contentView.findViewById<EditText>(R.id.et_name)
        val tv_cancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        val tv_ok = contentView.findViewById<TextView>(R.id.tv_ok)
        val tv_error_message = contentView.findViewById<TextView>(R.id.tv_error_message)
        
        // Set up text watchers
        et_name.addTextChangedListener(VisibilityWatcher(tv_error_message))
        // The three time fields refill themselves with "0" when cleared, so an edited field is not
        // left empty.
        et_hour.addTextChangedListener(HourZeroFillWatcher())
        et_minute.addTextChangedListener(MinuteZeroFillWatcher())
        et_second.addTextChangedListener(SecondZeroFillWatcher())
        
        // Set up confirm button
        tv_ok.setOnClickListener { view ->
            onAddTimerConfirm(view, et_name, et_hour, et_minute, et_second, tv_error_message)
        }
        
        // Set up cancel button
        tv_cancel.setOnClickListener { view ->
            onAddTimerCancel(view)
        }
        
        // Create and show dialog
        dialogAddTimer = AddTimerDialog(self, 0, 0, contentView, R.style.dialog)
        dialogAddTimer.setCancelable(true)
        dialogAddTimer.show()
    }

    private fun onAddTimerConfirm(
        view: View,
        etName: EditText, 
        etHour: EditText, 
        etMinute: EditText, 
        etSecond: EditText, 
        tvErrorMessage: TextView
    ) {
        // The name is checked first; only when it is present is the time checked, so at most one
        // error message shows.
        if (TextUtils.isEmpty(etName.text.toString())) {
            tvErrorMessage.text = MyApplication.getAppString(R.string.timer_name_empty_error_msg)
            tvErrorMessage.visibility = View.VISIBLE
            return
        } else {
            tvErrorMessage.visibility = View.GONE
        }
        
        // An empty field, all three fields reading zero ("0" or "00"), or a value the Timer tab's
        // wheels do not hold (hour 99, minute or second 60 and up) is rejected with the
        // invalid-time message.
        if (TextUtils.isEmpty(etHour.text.toString()) || 
            TextUtils.isEmpty(etMinute.text.toString()) || 
            TextUtils.isEmpty(etSecond.text.toString()) || 
            (etHour.text.toString().toInt() == 0 && 
             etMinute.text.toString().toInt() == 0 && 
             etSecond.text.toString().toInt() == 0) ||
            etHour.text.toString().toInt() > 98 ||
            etMinute.text.toString().toInt() > 59 ||
            etSecond.text.toString().toInt() > 59) {
            
            tvErrorMessage.text = MyApplication.getAppString(R.string.timer_time_invalid_error_msg)
            tvErrorMessage.visibility = View.VISIBLE
            return
        }
        
        // Create a new timer
        val userTimer = UserTimer().apply {
            // The id is the current time in milliseconds, which keeps it apart from "-1" and the
            // default ids "0" to "3".
            id = Date().time.toString()
            name = etName.text.toString()
            // Each field is parsed and zero-padded: hour "5", minute "7", second "0" give
            // "05:07:00", the form the Start button splits on ":".
            time = String.format(Locale.US, "%02d:%02d:%02d", etHour.text.toString().toInt(), etMinute.text.toString().toInt(), etSecond.text.toString().toInt())
            isOpen = false
        }
        
        // Inserting at timers.size appends the new timer after every existing entry.
        timers.add(timers.size, userTimer)
        adapter.notifyDataSetChanged()
        
        // Update selections
        timers.forEach { it.isOpen = it.id == userTimer.id }
        adapter.notifyDataSetChanged()
        
        // The whole list, placeholder included, is saved before the dialog closes.
        PrefUtils.setValue(timerListKey, timers)
        dialogAddTimer.cancel()
    }

    private fun onAddTimerCancel(v: View) {
        dialogAddTimer.cancel()
    }
    
    // Puts "0" back into a time field that has been emptied
    class HourZeroFillWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        
        
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            if (editable.isNotEmpty()) return
            editable.append('0')
        }
    }

    class SecondZeroFillWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        
        
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            if (editable.isNotEmpty()) return
            editable.append('0')
        }
    }

    class MinuteZeroFillWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        
        
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            if (editable.isNotEmpty()) return
            editable.append('0')
        }
    }

    /**
     * Shows the error view whenever the name field becomes empty and hides it once text is typed;
     * the view keeps whatever message it was last given.
     */
    class VisibilityWatcher(private val tvErrorMessage: TextView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        
        
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            tvErrorMessage.visibility = if (s.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
