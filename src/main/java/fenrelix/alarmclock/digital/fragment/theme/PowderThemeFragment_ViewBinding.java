/*
 * Binds the five view fields of PowderThemeFragment from an inflated view, looking each up by id
 * and casting it to the field's type. The fields are the analog clock, the root layout, the
 * day-number and weekday texts, and the date row.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import fenrelix.alarmclock.digital.R;

public class PowderThemeFragment_ViewBinding implements Unbinder {

    @UiThread
    public PowderThemeFragment_ViewBinding(PowderThemeFragment target, View source) {
        target.viewClock  =
            Utils.findRequiredViewAsType(source,
                                         R.id.view_clock,
                                         "field 'viewClock'",
                                         CustomAnalogClock.class);
        target.rootView   =
            Utils.findRequiredViewAsType(source,
                                         R.id.rootView,
                                         "field 'rootView'",
                                         RelativeLayout.class);
        target.currentDate =
            Utils.findRequiredViewAsType(source,
                                         R.id.current_date,
                                         "field 'currentDate'",
                                         TextView.class);
        target.dayofweek = Utils.findRequiredViewAsType(
            source, R.id.text_date, "field 'dayofweek'", TextView.class);
        // dateView is cast to RelativeLayout to match the field in PowderThemeFragment. Any other
        // view type under R.id.dateView makes this lookup throw.
        target.dateView = Utils.findRequiredViewAsType(
            source, R.id.dateView, "field 'dateView'", RelativeLayout.class);
    }

    /**
     * Empty, so the bound fields still hold their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
