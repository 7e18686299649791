/*
 * Builds the owner-circle pages from the server's navigation, or from two fixed pages while no
 * navigation tab is known. setNavList stores the list, filters the tabs and notifies the pager.
 * Because getItemPosition always answers POSITION_NONE, each notify makes the pager drop and
 * rebuild its fragments to match the new tabs. getCount, getItem and getPageTitle all branch on
 * whether tabList is empty, so they must change together. Selection is tracked as in the other
 * adapters, with the listener supplied as a lambda.
 */
package com.cylerio.zxsq.ui.adapter.owner

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.ViewGroup
import com.cylerio.api.bean.owner.OwnerCircleNav
import com.cylerio.zxsq.ui.fragment.hzone.DiaryListFragment
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleFragment
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleOtherFragment
import com.cylerio.zxsq.ui.fragment.hzone.ShowHomeFragment

class OwnerCircleHomeViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private var listener: SelectionListener? = null

    var currentFragment: Fragment? = null
        private set
    private var previousFragment: Fragment? = null

    /**
     * The circle's navigation as the server sends it; the tabs are the entries whose type the pager
     * shows (1 posts, 2 diaries, 4 articles), the others open elsewhere.
     */
    private var navList: List<OwnerCircleNav> = ArrayList()
    private var tabList: List<OwnerCircleNav> = ArrayList()

    fun setNavList(list: List<OwnerCircleNav>) {
        navList = list
        // For types [1, 3, 2, 5] the tabs are [1, 2] and getCount is 2. Type 3 and 5 stay only in
        // navList. If no entry passes the filter, the adapter falls back to the two fixed pages.
        tabList = list.filter { it.type == 1 || it.type == 2 || it.type == 4 }
        notifyDataSetChanged()
    }

    fun getNavList(): List<OwnerCircleNav> = navList

    fun getTabList(): List<OwnerCircleNav> = tabList

    /**
     * This checks tabList, so a type present only in navList answers false.
     */
    fun containsType(type: Int): Boolean = tabList.any { it.type == type }

    /**
     * Without a navigation only positions 0 and 1 are reachable because getCount() is then 2;
     * anything else falls back to an empty Fragment.
     */
    override fun getItem(position: Int): Fragment {
        if (tabList.isNotEmpty()) {
            val nav = tabList[position]
            return when (nav.type) {
                1 -> OwnerCircleFragment()
                2 -> DiaryListFragment.newInstance("")
                else -> OwnerCircleOtherFragment.newInstance(nav, 1, "", position.toString())
            }
        }
        val fragment: Fragment = when (position) {
            0 -> {
                DiaryListFragment.newInstance("")
            }
            1 -> {
                ShowHomeFragment.newInstance()
            }
            else -> Fragment()
        }
        return fragment
    }

    /**
     * Titles come from custom_title when tabs exist. Otherwise the two fixed pages get built-in
     * titles, and any other position gets an empty string.
     */
    override fun getPageTitle(position: Int): CharSequence = if (tabList.isNotEmpty()) tabList[position].custom_title else when (position) {
        0 -> "业主日记"
        1 -> "秀家晒家"
        else -> ""
    }

    override fun getCount(): Int = if (tabList.isNotEmpty()) tabList.size else 2

    /**
     * Every existing fragment is reported as gone, so notifyDataSetChanged recreates all pages
     * instead of keeping stale ones.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position) as Fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        previousFragment = currentFragment
        currentFragment = item as? Fragment
        if (currentFragment != previousFragment) {
            listener?.onFragmentSelected(currentFragment?:Fragment())
        }
        super.setPrimaryItem(container, position, item)
    }

    /**
     * The lambda replaces any earlier listener. Its return value is ignored.
     */
    fun setListener(block: (Fragment) -> Any) {
        this.listener = object : SelectionListener {
            override fun onFragmentSelected(mCurrentFragment: Fragment) {
                block(mCurrentFragment)
            }
        }
    }

    interface SelectionListener {
        fun onFragmentSelected(fragment: Fragment)
    }
}
