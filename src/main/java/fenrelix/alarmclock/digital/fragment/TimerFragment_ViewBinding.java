/*
 * Binds sixteen TimerFragment fields by id from the inflated source view: three WheelViews, text
 * views, layouts, a RecyclerView, a Button and a CompletedView. Each lookup goes through Butter
 * Knife's Utils.findRequiredViewAsType, which throws when the id is absent or the view has another
 * type, and names the field in the message. unbind nulls all sixteen fields and drops the target,
 * so a second call fails the null check.
 */
package fenrelix.alarmclock.digital.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.utils.CompletedView;
import fenrelix.alarmclock.digital.whellview.widget.WheelView;

public class TimerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to refuse a second call.
   */
  private TimerFragment target;

  @UiThread
  public TimerFragment_ViewBinding(TimerFragment target, View source) {
    super();
    this.target = target;

    // The three WheelViews are bound alongside tvLeft and tvRight, which sit between them in the
    // binding order.
    target.wheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheelView_hour, "field 'wheelViewHour'", WheelView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.wheelViewMinute = Utils.findRequiredViewAsType(source, R.id.wheelView_minute, "field 'wheelViewMinute'", WheelView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.wheelViewSecond = Utils.findRequiredViewAsType(source, R.id.wheelView_second, "field 'wheelViewSecond'", WheelView.class);
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    // rvTimer is the only RecyclerView bound here.
    target.rvTimer = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'rvTimer'", RecyclerView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    // rvDefault is bound as a RelativeLayout, not a RecyclerView, so the fragment can only use it
    // through layout methods.
    target.rvDefault = Utils.findRequiredViewAsType(source, R.id.rv_default, "field 'rvDefault'", RelativeLayout.class);
    target.rlStartCountDown = Utils.findRequiredViewAsType(source, R.id.rl_start_countdown, "field 'rlStartCountDown'", RelativeLayout.class);
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cv_progress, "field 'cvProgress'", CompletedView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The id tv_time is also bound in StopwatchFragment. Ids are looked up only within this source
    // view, so the two do not clash.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  /**
   * Clears every bound field. A second call throws.
   */
  @Override
  public void unbind() {
    TimerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so even an exception partway through
    // leaves the bindings marked as cleared.
    this.target = null;

    target.wheelViewHour = null;
    target.tvLeft = null;
    target.wheelViewMinute = null;
    target.tvRight = null;
    target.wheelViewSecond = null;
    target.llTip = null;
    target.rlTime = null;
    target.rvTimer = null;
    target.btnStart = null;
    target.rvDefault = null;
    target.rlStartCountDown = null;
    target.cvProgress = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvPause = null;
    target.tvCancel = null;
  }
}
