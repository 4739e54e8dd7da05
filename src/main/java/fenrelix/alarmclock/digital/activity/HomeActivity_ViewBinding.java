/*
 * Wires HomeActivity's view fields to the views found under a given root, then clears them again.
 * The constructor does every lookup at once and writes straight into the activity's fields, so
 * those fields cannot be private and the root must already hold the inflated layout. unbind is the
 * counterpart: it drops the activity reference and nulls the same fields, after which the activity
 * must not use them. Each binding serves one activity from construction until unbind.
 */
package fenrelix.alarmclock.digital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.utils.NoScrollViewPager;

/**
 * Assigns the home screen's buttons, drawer, tabs, pager and theme menu from the window's views.
 * Each lookup throws if the id is missing or the view's type differs.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private HomeActivity target;

    /**
     * Must run on the UI thread after the layout is set; the first missing id or mismatched type
     * throws partway, leaving earlier fields assigned and later ones unset.
     */
    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;
        target.mOrientationBtn = Utils.findRequiredViewAsType(source, R.id.mOrientationBtn, "field 'mOrientationBtn'", ImageView.class);
        target.mSettingBtn = Utils.findRequiredViewAsType(source, R.id.mSettingBtn, "field 'mSettingBtn'", ImageView.class);
        target.mTickBtn = Utils.findRequiredViewAsType(source, R.id.mTickBtn, "field 'mTickBtn'", ImageView.class);
        target.mContentMainMenuBtn = Utils.findRequiredViewAsType(source, R.id.mContentMain_menu_btn, "field 'mContentMainMenuBtn'", ImageView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.bgChange = Utils.findRequiredViewAsType(source, R.id.theme_content_color_group, "field 'bgChange'", RadioGroup.class);
        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
        // The view_pager element must be a NoScrollViewPager or a subclass; a plain ViewPager in
        // the layout fails the type check.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mContentMainActionBar = Utils.findRequiredViewAsType(source, R.id.theme_content_main_action_bar, "field 'mContentMainActionBar'", RelativeLayout.class);
        target.mThemeListColorGroup = Utils.findRequiredViewAsType(source, R.id.theme_list_color_group, "field 'mThemeListColorGroup'", RelativeLayout.class);
        target.themeMenu = Utils.findRequiredViewAsType(source, R.id.theme_menu, "field 'themeMenu'", LinearLayout.class);
        target.themeOrginal = Utils.findRequiredViewAsType(source, R.id.theme_orginal, "field 'themeOrginal'", LinearLayout.class);
        target.themeTheme0 = Utils.findRequiredViewAsType(source, R.id.theme_theme0, "field 'themeTheme0'", LinearLayout.class);
        target.themeTheme1 = Utils.findRequiredViewAsType(source, R.id.theme_theme1, "field 'themeTheme1'", LinearLayout.class);
        target.themeTheme2 = Utils.findRequiredViewAsType(source, R.id.theme_theme2, "field 'themeTheme2'", LinearLayout.class);
        target.themeTheme3 = Utils.findRequiredViewAsType(source, R.id.theme_theme3, "field 'themeTheme3'", LinearLayout.class);
        target.themeTheme4 = Utils.findRequiredViewAsType(source, R.id.theme_theme4, "field 'themeTheme4'", LinearLayout.class);
    }

    /**
     * Clears every bound field. A second call throws.
     */
    @Override
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means a second call hits the check above
        // instead of nulling the fields twice.
        this.target = null;

        // Nulling the fields drops the activity's hold on the view tree; any later use of them in
        // the activity meets null.
        target.mOrientationBtn = null;
        target.mSettingBtn = null;
        target.mTickBtn = null;
        target.mContentMainMenuBtn = null;
        target.mDrawerLayout = null;
        target.bgChange = null;
        target.tlTab = null;
        target.mViewPager = null;
        target.mContentMainActionBar = null;
        target.mThemeListColorGroup = null;
        target.themeMenu = null;
        target.themeOrginal = null;
        target.themeTheme0 = null;
        target.themeTheme1 = null;
        target.themeTheme2 = null;
        target.themeTheme3 = null;
        target.themeTheme4 = null;
    }
}
