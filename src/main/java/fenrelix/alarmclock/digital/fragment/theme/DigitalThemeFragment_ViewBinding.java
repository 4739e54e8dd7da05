/*
 * Looks up each view of the digital theme layout by id under the given source view and stores it
 * in the matching DigitalThemeFragment field, checking that it has the expected widget type. All
 * thirteen fields are assigned in the constructor, so the fragment's views can be used as soon as
 * the binding has been constructed.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenrelix.alarmclock.digital.R;

public class DigitalThemeFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread. Each lookup fails with an exception that names the field given in
     * the string when the id is missing or the view is of another type.
     */
    @UiThread
    public DigitalThemeFragment_ViewBinding(DigitalThemeFragment target, View source) {
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.currentTimeHour = Utils.findRequiredViewAsType(source, R.id.currentTimeHour, "field 'currentTimeHour'", TextView.class);
        target.currentTimeMin = Utils.findRequiredViewAsType(source, R.id.currentTimeMin, "field 'currentTimeMin'", TextView.class);
        target.currentDate = Utils.findRequiredViewAsType(source, R.id.currentDate, "field 'currentDate'", TextView.class);
        // The seven day labels map one to one onto the ids dayofweek1 to dayofweek7.
        target.dayofweek1 = Utils.findRequiredViewAsType(source, R.id.dayofweek1, "field 'dayofweek1'", TextView.class);
        target.dayofweek2 = Utils.findRequiredViewAsType(source, R.id.dayofweek2, "field 'dayofweek2'", TextView.class);
        target.dayofweek3 = Utils.findRequiredViewAsType(source, R.id.dayofweek3, "field 'dayofweek3'", TextView.class);
        target.dayofweek4 = Utils.findRequiredViewAsType(source, R.id.dayofweek4, "field 'dayofweek4'", TextView.class);
        target.dayofweek5 = Utils.findRequiredViewAsType(source, R.id.dayofweek5, "field 'dayofweek5'", TextView.class);
        target.dayofweek6 = Utils.findRequiredViewAsType(source, R.id.dayofweek6, "field 'dayofweek6'", TextView.class);
        target.dayofweek7 = Utils.findRequiredViewAsType(source, R.id.dayofweek7, "field 'dayofweek7'", TextView.class);
        target.isMorning = Utils.findRequiredViewAsType(source, R.id.isMorning, "field 'isMorning'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'dateView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
