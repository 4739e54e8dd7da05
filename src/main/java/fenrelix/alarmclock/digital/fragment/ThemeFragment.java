/*
 * Shows six theme pages in a NoScrollViewPager, with a TabLayout built from the pager. initData
 * fills the page and title lists, attaches a FragmentPagerAdapter on the child fragment manager,
 * selects the page index read from RemoteConfig under CURRENT_THEME, then links the tabs. The
 * fragment registers with the default EventBus in bindViews and unregisters in onDestroy; in
 * between, each ThemeChangeEvent moves the pager to the event's index.
 */
package fenrelix.alarmclock.digital.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.biz.adlibs.ThemeChangeEvent;
import com.biz.adlibs.RemoteConfig;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.fragment.theme.DigitalThemeFragment;
import fenrelix.alarmclock.digital.fragment.theme.MosaicThemeFragment;
import fenrelix.alarmclock.digital.fragment.theme.PagesThemeFragment;
import fenrelix.alarmclock.digital.fragment.theme.PowderThemeFragment;
import fenrelix.alarmclock.digital.fragment.theme.SystemThemeFragment;
import fenrelix.alarmclock.digital.fragment.theme.Y2kThemeFragment;
import fenrelix.alarmclock.digital.utils.NoScrollViewPager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemeFragment extends BaseFragment {

    @BindView(R.id.theme_view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;

    List<Fragment> fragments;
    List<String> titles;

    /**
     * The order must match the fragments list built in setupPages, because titles and pages are
     * paired by index.
     */
    String[] tabNames = new String[]{"System", "Page", "Digital", "Mosaic", "Y2K", "Powder"};


    private void setupTabs() {
        for (String t : tabNames) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_theme_tab, null);
            TextView textView = (TextView) view;
            textView.setText(t);
        }

    }

    private void setupPages() {

        titles = new ArrayList<>();
        for (String t : tabNames) {
            titles.add(t);
        }

        fragments = new ArrayList<>();
        fragments.add(new SystemThemeFragment());
        fragments.add(new PagesThemeFragment());
        fragments.add(new DigitalThemeFragment());
        fragments.add(new MosaicThemeFragment());
        fragments.add(new Y2kThemeFragment());
        fragments.add(new PowderThemeFragment());

        // The fragments are built once here and returned by position. Child fragments are used
        // because the pages are nested in this fragment.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };

        mViewPager.setAdapter(fragmentPagerAdapter);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);


        mViewPager.setScroll(false);



        // The value read under CURRENT_THEME, with 99 as the supplied fallback, is used directly
        // as a page index in tabNames order.
        int saveTheme = RemoteConfig.getInteger(
                "CURRENT_THEME", 99);

        mViewPager.setCurrentItem(saveTheme);

    }

    @Override
    protected void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);

    }

    @Override
    protected void initData() {
        super.initData();
        setupTabs();
        setupPages();
        // Must come after setupPages, because setupWithViewPager builds the tabs from the pager's
        // adapter and its getPageTitle values.
        tlTab.setupWithViewPager(mViewPager);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the pager is changed there
     * whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnThemeChangeEvent(ThemeChangeEvent themeChangeEvent) {

        int index = themeChangeEvent.getThemeIndex();

        mViewPager.setCurrentItem(index);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutId = R.layout.fragment_theme;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in bindViews, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
