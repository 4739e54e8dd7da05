/*
 * Binds the theme pager and the tab layout of ThemeFragment by id through Butter Knife's required
 * lookup, which throws if either view is missing or of another type.
 */
package fenrelix.alarmclock.digital.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.utils.NoScrollViewPager;

public class ThemeFragment_ViewBinding implements Unbinder {
  @UiThread
  public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
    super();
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.theme_view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
  }

  /**
   * No target is kept and nothing is cleared, so the fragment's fields stay set and this may be
   * called any number of times.
   */
  @Override
  public void unbind() {
  }
}
