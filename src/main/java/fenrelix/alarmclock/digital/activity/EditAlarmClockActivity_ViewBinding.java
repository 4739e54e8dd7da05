/*
 * Connects the fields of an EditAlarmClockActivity to the views of its layout in the ButterKnife
 * style, and disconnects them again. The constructor looks up every view by id inside source and
 * stores it on the activity, cast to the field's type. unbind nulls the same fields so the
 * activity stops holding its views. Binding must come before any use of those fields, and unbind
 * may run only once per binding.
 */
package fenrelix.alarmclock.digital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.whellview.widget.WheelView;

/**
 * 添加闹钟
 */

public class EditAlarmClockActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which is how a second unbind is detected.
     */
    private EditAlarmClockActivity target;

    /**
     * Meant for the main thread. source is the root view whose subtree must contain every id
     * looked up below.
     */
    @UiThread
    public EditAlarmClockActivity_ViewBinding(EditAlarmClockActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when an id is missing or the view
        // has another type. The quoted field name goes into that message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'llTopBar'", LinearLayout.class);
        target.wheelViewHour = Utils.findRequiredViewAsType(source, R.id.time_hour, "field 'wheelViewHour'", WheelView.class);
        target.wheelViewMinute = Utils.findRequiredViewAsType(source, R.id.time_min, "field 'wheelViewMinute'", WheelView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
        // Seven repeat-day checkboxes. The binding only maps cb_week_1 to cbWeek1 and so on, up to
        // 7.
        target.cbWeek1 = Utils.findRequiredViewAsType(source, R.id.cb_week_1, "field 'cbWeek1'", CheckBox.class);
        target.cbWeek2 = Utils.findRequiredViewAsType(source, R.id.cb_week_2, "field 'cbWeek2'", CheckBox.class);
        target.cbWeek3 = Utils.findRequiredViewAsType(source, R.id.cb_week_3, "field 'cbWeek3'", CheckBox.class);
        target.cbWeek4 = Utils.findRequiredViewAsType(source, R.id.cb_week_4, "field 'cbWeek4'", CheckBox.class);
        target.cbWeek5 = Utils.findRequiredViewAsType(source, R.id.cb_week_5, "field 'cbWeek5'", CheckBox.class);
        target.cbWeek6 = Utils.findRequiredViewAsType(source, R.id.cb_week_6, "field 'cbWeek6'", CheckBox.class);
        target.cbWeek7 = Utils.findRequiredViewAsType(source, R.id.cb_week_7, "field 'cbWeek7'", CheckBox.class);
        target.llRepeat = Utils.findRequiredViewAsType(source, R.id.ll_repeat, "field 'llRepeat'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.tvSoundName = Utils.findRequiredViewAsType(source, R.id.tv_sound_name, "field 'tvSoundName'", TextView.class);
        target.cbShock = Utils.findRequiredViewAsType(source, R.id.cb_shock, "field 'cbShock'", CheckBox.class);
        // llSet is bound to the ll_ring view. The field name and id differ, so search by id when
        // changing the layout.
        target.llSet = Utils.findRequiredViewAsType(source, R.id.ll_ring, "field 'llSet'", LinearLayout.class);
        target.llSelectMusic = Utils.findRequiredViewAsType(source, R.id.ll_select_music, "field 'llSelectMusic'", LinearLayout.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btnSave'", Button.class);
        target.ampmView = Utils.findRequiredViewAsType(source, R.id.ampm_rl, "field 'ampmView'", RelativeLayout.class);
        target.vAM = Utils.findRequiredViewAsType(source, R.id.tv_am, "field 'vAM'", TextView.class);
        target.vPM = Utils.findRequiredViewAsType(source, R.id.tv_pm, "field 'vPM'", TextView.class);
        // This id comes from the Material library's R class rather than the app's, so the layout
        // must use that id for the container.
        target.container = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EditAlarmClockActivity target = this.target;
        // A second call fails loudly instead of quietly nulling an activity that is already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is cleared here. A field added there must also be
        // cleared here, or the activity keeps holding that view.
        target.ivBack = null;
        target.llTopBar = target.llDate = target.llRepeat = target.llSet = target.llSelectMusic = null;
        target.wheelViewHour = target.wheelViewMinute = null;
        target.tvDate = target.tvSoundName = target.vAM = target.vPM = null;
        target.cbWeek1 = target.cbWeek2 = target.cbWeek3 = target.cbWeek4 = target.cbWeek5 = target.cbWeek6 = target.cbWeek7 = target.cbShock = null;
        target.rlTop = target.ampmView = target.container = null;
        target.etName = null;
        target.btnSave = null;
    }

}
