/*
 * Looks up HomeFragment's tab strip, pager and settings icon in the inflated view and stores them
 * in its fields. findRequiredViewAsType throws if a view is missing or has another type. No
 * reference to the fragment is kept.
 */
package fenrelix.alarmclock.digital.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.utils.NoScrollViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment homeFragment, View view) {
        homeFragment.tlTab = Utils.findRequiredViewAsType(view, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
        homeFragment.mViewPager = Utils.findRequiredViewAsType(view, R.id.m_view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        homeFragment.ivSetting = Utils.findRequiredViewAsType(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    }

    /**
     * Does nothing, so the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
