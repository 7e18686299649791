/*
 * Supplies one strategy list page per tab to a ViewPager, at most three, and reports when the
 * visible page changes. Whenever the pager names a primary item, setPrimaryItem shifts the last
 * known fragment into previousFragment and stores the new one. The listener set through
 * setListener is notified only when the two differ. Callers read currentFragment to reach the page
 * on screen.
 */
package com.cylerio.zxsq.ui.adapter.home

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import com.cylerio.zxsq.ui.fragment.home.DecorateStrategyListFragment

/**
 * 装修窍门页viewpager 的适配器
 */

class DecorateStrategyPagerAdapter(fm: FragmentManager, private val tabs: List<DecorateStrategyTabBean>) :
        FragmentStatePagerAdapter(fm) {

    var currentFragment: Fragment? = null
        private set
    private var previousFragment: Fragment? = null
    private var listener: SelectionListener? = null

    /**
     * Each page receives the full tab list plus its own tab. The state adapter calls this only
     * when it holds no fragment for the position.
     */
    override fun getItem(position: Int): Fragment = DecorateStrategyListFragment.newInstance(tabs, tabs[position])

    // At most three pages are shown
    override fun getCount(): Int = if (tabs.size >= 3) 3 else tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].name

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        // ViewPager calls setPrimaryItem on each layout pass, often for the same item, so the
        // comparison below keeps the listener to one call per real page change.
        previousFragment = currentFragment
        currentFragment = item as Fragment
        if (currentFragment != previousFragment) {
            listener?.onFragmentSelected(currentFragment ?: Fragment())
        }
        // The base call runs after the listener and switches menu visibility and the user-visible
        // hint to the new fragment.
        super.setPrimaryItem(container, position, item)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    interface SelectionListener {
        fun onFragmentSelected(fragment: Fragment)
    }


}
