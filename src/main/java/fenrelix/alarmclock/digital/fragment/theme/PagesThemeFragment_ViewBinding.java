/*
 * Binds the four view fields of PagesThemeFragment from an inflated view: rootView, dayofweek,
 * isMorning and dateView, each looked up by id and cast to its field's type.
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

public class PagesThemeFragment_ViewBinding implements Unbinder {

    @UiThread
    public PagesThemeFragment_ViewBinding(PagesThemeFragment target, View source) {
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type, and its message names the field from the description string.
        target.rootView = Utils.findRequiredViewAsType(
            source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.dayofweek =
            Utils.findRequiredViewAsType(source,
                                         R.id.text_date,
                                         "field 'dayofweek'",
                                         TextView.class);
        target.isMorning = Utils.findRequiredViewAsType(
            source, R.id.isMorning, "field 'isMorning'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(
            source, R.id.dateView, "field 'dateView'", LinearLayout.class);
    }

    /**
     * Nothing is cleared here, so the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
