/*
 * Looks up the seven StopwatchFragment views by id in the inflated source view and stores them in
 * the fragment's fields. Butter Knife's Utils.findRequiredViewAsType throws when an id is absent
 * or the view has another type, and it names the field in the message. unbind nulls the same seven
 * fields and drops the target, so a second unbind fails the null check.
 */
package fenrelix.alarmclock.digital.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenrelix.alarmclock.digital.R;

public class StopwatchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its being null is what marks the bindings as cleared.
   */
  private StopwatchFragment target;

  @UiThread
  public StopwatchFragment_ViewBinding(StopwatchFragment target, View source) {
    super();
    this.target = target;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", RelativeLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.ivControl = Utils.findRequiredViewAsType(source, R.id.iv_control, "field 'ivControl'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // llBottom is bound last, though it is declared earlier. Order does not matter, since each
    // lookup is independent.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
  }

  /**
   * Clears the bound fields. A second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    StopwatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.llTime = null;
    target.rvHistory = null;
    target.tvReset = null;
    target.ivControl = null;
    target.tvCount = null;
    target.llBottom = null;
  }
}
