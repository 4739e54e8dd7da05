/*
 * Hosts three child pages, alarm clock, timer and stopwatch, in a NoScrollViewPager linked to a
 * TabLayout. initData first adds tabs from titles, then builds the pager adapter and links the tab
 * strip to it. It also starts GiveTimeService. The settings icon opens SettingActivity.
 */
package fenrelix.alarmclock.digital.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.GiveTimeService;
import fenrelix.alarmclock.digital.activity.SettingActivity;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.utils.MyApplication;
import fenrelix.alarmclock.digital.utils.NoScrollViewPager;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.m_view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    List<String> pageTitles;
    List<Fragment> fragments;
    /**
     * Resolved once, when the fragment object is created; the order must match the page order in
     * setupViewPager.
     */
    String[] titles = new String[]{MyApplication.getAppString(R.string.alarm_clock),
            MyApplication.getAppString(R.string.timer),
            MyApplication.getAppString(R.string.stopwatch)};

    private void addTabs() {
        for (String title : titles) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tl_view_item, null);
            textView.setText(title);
            tlTab.addTab(tlTab.newTab().setCustomView(textView));
        }
    }

    /**
     * Page titles copy titles in order, so page i and title i describe the same screen.
     */
    private void setupViewPager() {
        pageTitles = new ArrayList<>();
        for (String str : titles) {
            pageTitles.add(str);
        }

        fragments = new ArrayList<>();
        // The fragments are created once and returned as-is by getItem, so each page is the same
        // instance for this adapter's life.
        fragments.add(new AlarmClockFragment());
        fragments.add(new TimerFragment());
        fragments.add(new StopwatchFragment());

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return pageTitles.get(i);
            }
        });
        // With three pages, a limit of two keeps every page alive whichever one is showing.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setScroll(false);
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
    }

    @Override
    protected void initData() {
        super.initData();
        addTabs();
        setupViewPager();
        // Called after setupViewPager so the pager already has its adapter; tab selection then
        // switches pages, and getPageTitle supplies the titles from pageTitles.
        tlTab.setupWithViewPager(mViewPager);

        // Started each time initData runs for this fragment.
        getActivity().startService(new Intent(getActivity(), GiveTimeService.class));
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Set before super.onCreateView, which reads layoutId to inflate the view.
        layoutId = R.layout.fragment_home;
        return super.onCreateView(inflater, group, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
