/*
 * Supplies a pager with eleven theme screens in a fixed order. The constructor builds every
 * fragment up front into one list. getCount reports the list's size, and getItem returns the entry
 * at the page position, so page 0 is the blue theme and page 10 the landscape theme.
 */
package fenrelix.alarmclock.digital.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

import fenrelix.alarmclock.digital.fragment.theme.AntumnLeavesThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.BlackThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.BlueThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.BoatThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.CliffThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.GrayThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.GreenThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.LandscapeThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.RedThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.SnowMountainThemeFragment
import fenrelix.alarmclock.digital.fragment.theme.StarsThemeFragment

class ThemeFragmentAdapter : FragmentPagerAdapter {
    private val fragments: ArrayList<Fragment> = ArrayList()
    constructor(fm: FragmentManager) : super(fm) {
        // Insertion order is page order, so moving a line here moves that theme's page.
        fragments.add(BlueThemeFragment())
        fragments.add(RedThemeFragment())
        fragments.add(GrayThemeFragment())
        fragments.add(GreenThemeFragment())
        fragments.add(BlackThemeFragment())
        fragments.add(BoatThemeFragment())
        fragments.add(AntumnLeavesThemeFragment())
        fragments.add(CliffThemeFragment())
        fragments.add(StarsThemeFragment())
        fragments.add(SnowMountainThemeFragment())
        fragments.add(LandscapeThemeFragment())
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returns the same prebuilt instance each time. A position outside 0..10 throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
