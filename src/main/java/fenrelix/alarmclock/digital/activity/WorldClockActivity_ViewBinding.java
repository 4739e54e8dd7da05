/*
 * Binds WorldClockActivity's four view fields to views looked up in a given root view and sets
 * those fields back to null on unbind.
 */
package fenrelix.alarmclock.digital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import fenrelix.alarmclock.digital.R;

public class WorldClockActivity_ViewBinding implements Unbinder {
    private WorldClockActivity target;

    @UiThread
    public WorldClockActivity_ViewBinding(
            WorldClockActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, and it names the
        // field in the message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.llTopBar = Utils.findRequiredViewAsType(source, R.id.llTopBar, "field 'llTopBar'", LinearLayout.class);
        target.rvArea = Utils.findRequiredViewAsType(source, R.id.rvArea, "field 'rvArea'", RecyclerView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", WaveSideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorldClockActivity target = this.target;
        // A second unbind throws, because target is set to null here before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.llTopBar = null;
        target.rvArea = null;
        target.sideBar = null;
    }

}
