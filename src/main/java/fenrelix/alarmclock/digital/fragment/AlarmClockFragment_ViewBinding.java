/*
 * Assigns AlarmClockFragment's rvClock and ivAdd from the inflated view, and clears them again on
 * unbind.
 */
package fenrelix.alarmclock.digital.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenrelix.alarmclock.digital.R;

public class AlarmClockFragment_ViewBinding implements Unbinder {
    private AlarmClockFragment target;

    @UiThread
    public AlarmClockFragment_ViewBinding(AlarmClockFragment alarmClockFragment, View view) {
        this.target = alarmClockFragment;
        alarmClockFragment.rvClock = Utils.findRequiredViewAsType(view, R.id.rv_clock, "field 'rvClock'", RecyclerView.class);
        alarmClockFragment.ivAdd = Utils.findRequiredViewAsType(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlarmClockFragment target = this.target;
        // Nulling target first makes a second unbind throw IllegalStateException instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvClock = null;
        target.ivAdd = null;
    }
}
