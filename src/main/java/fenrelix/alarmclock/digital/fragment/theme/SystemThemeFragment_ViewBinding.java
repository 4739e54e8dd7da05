/*
 * Binds six view fields of SystemThemeFragment from an inflated view, each looked up by id and
 * cast to its field type. The fields are rootView, currentTime, currentDate, dayofweek, isMorning
 * and a LinearLayout dateView.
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

public class SystemThemeFragment_ViewBinding implements Unbinder {
    @UiThread
    public SystemThemeFragment_ViewBinding(SystemThemeFragment target, View source) {
        // Each lookup throws IllegalStateException if its id is absent from source or holds
        // another view type, so the layout must contain all six views.
        target.rootView = Utils.findRequiredViewAsType(
            source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.currentTime =
            Utils.findRequiredViewAsType(source,
                                         R.id.current_time,
                                         "field 'currentTime'",
                                         TextView.class);
        target.currentDate =
            Utils.findRequiredViewAsType(source,
                                         R.id.current_date,
                                         "field 'currentDate'",
                                         TextView.class);
        target.dayofweek = Utils.findRequiredViewAsType(
            source, R.id.text_date, "field 'dayofweek'", TextView.class);
        target.isMorning = Utils.findRequiredViewAsType(
            source, R.id.isMorning, "field 'isMorning'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(
            source, R.id.dateView, "field 'dateView'", LinearLayout.class);
    }

    /**
     * Does nothing, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
