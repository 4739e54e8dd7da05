/*
 * Finds each view of the mosaic theme layout by id under the source view and assigns it to the
 * matching MosaicThemeFragment field, checking its widget type. The animation field takes the view
 * with id rainingView, the one place where the field name and the id differ.
 */
package fenrelix.alarmclock.digital.fragment.theme;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import fenrelix.alarmclock.digital.R;

public class MosaicThemeFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread; any missing id or wrong widget type throws an exception whose
     * message names the field.
     */
    @UiThread
    public MosaicThemeFragment_ViewBinding(MosaicThemeFragment target, View source) {
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.currentTimeHour = Utils.findRequiredViewAsType(source, R.id.currentTimeHour, "field 'currentTimeHour'", TextView.class);
        target.currentTimeMin = Utils.findRequiredViewAsType(source, R.id.currentTimeMin, "field 'currentTimeMin'", TextView.class);
        target.currentDate = Utils.findRequiredViewAsType(source, R.id.currentDate, "field 'currentDate'", TextView.class);
        target.dayofweek = Utils.findRequiredViewAsType(source, R.id.dayofweek, "field 'dayofweek'", TextView.class);
        target.isMorning = Utils.findRequiredViewAsType(source, R.id.isMorning, "field 'isMorning'", TextView.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.rainingView, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'dateView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
