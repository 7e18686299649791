/*
 * Maps home tabs to list pages by tab id and shows at most the first two tabs. Tab id "1" gives
 * the case list, "2" gives the article list, and any other id gives a blank Fragment. Selection
 * tracking mirrors the other pager adapters: setPrimaryItem records the current fragment and calls
 * the listener only when it differs from the previous one.
 */
package com.cylerio.zxsq.ui.adapter.home

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.cylerio.api.bean.common.home.HomeTabBean
import com.cylerio.zxsq.ui.fragment.home.HomeArticleListFragment
import com.cylerio.zxsq.ui.fragment.home.HomeCaseListFragment

class HomeViewPagerAdapter(fm: FragmentManager, private val tabs: List<HomeTabBean>) : FragmentStatePagerAdapter(fm) {

    var currentFragment: Fragment? = null
        private set
    private var previousFragment: Fragment? = null
    private var listener: SelectionListener? = null


    override fun getItem(position: Int): Fragment =
            when (tabs[position].id) {
                "1" -> HomeCaseListFragment()
                "2" -> HomeArticleListFragment()
                else -> Fragment()
            }


    /**
     * Three tabs give 2 pages, one tab gives 1, and an empty list gives 0, so getItem and
     * getPageTitle never index past tabs.
     */
    override fun getCount(): Int = if (tabs.size < 2) tabs.size else 2

    override fun getPageTitle(position: Int): CharSequence = tabs[position].name

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        previousFragment = currentFragment
        // A non-Fragment item becomes null here, and the listener then receives a new empty
        // Fragment in its place.
        currentFragment = item as? Fragment
        if (currentFragment != previousFragment) {
            listener?.onFragmentSelected(currentFragment ?: Fragment())
        }
        super.setPrimaryItem(container, position, item)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    interface SelectionListener {
        fun onFragmentSelected(fragment: Fragment)
    }
}
