/*
 * Looks up each view the fragment needs under the given root, by resource id, and assigns it to
 * the matching field after checking its class. The quoted field name is used in the error raised
 * when a view is missing or has another type. unbind clears nothing, so the fields keep their
 * views afterwards.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import fenrelix.alarmclock.digital.R;

public class Y2kThemeFragment_ViewBinding implements Unbinder {
  @UiThread
  public Y2kThemeFragment_ViewBinding(Y2kThemeFragment target, View source) {
    // Butter Knife's findRequiredViewAsType throws instead of returning null, so a layout without
    // one of these ids fails at bind time.
    target.viewClock = Utils.findRequiredViewAsType(source, R.id.viewClock, "field 'viewClock'", CustomAnalogClock.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.currentYear = Utils.findRequiredViewAsType(source, R.id.current_year, "field 'currentYear'", TextView.class);
    target.currentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'currentDate'", TextView.class);
    target.dayofweek = Utils.findRequiredViewAsType(source, R.id.dayofweek, "field 'dayofweek'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'dateView'", LinearLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    // The id right_star feeds the field rightAnimationView; the ids and field names differ here.
    target.rightAnimationView = Utils.findRequiredViewAsType(source, R.id.right_star, "field 'rightAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
  }
}
