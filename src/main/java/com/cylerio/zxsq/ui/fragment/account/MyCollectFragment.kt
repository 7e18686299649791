/*
 * Shows the user's collected items as six swipeable pages under a tab strip, with one child
 * fragment for each category. initData builds a pager adapter whose getItem, getCount and
 * getPageTitle must agree on the same six positions, then binds the tab strip to the pager.
 * initListeners reports an analytics event for each tab the user selects.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import kotlinx.android.synthetic.main.fragment_collect_layout.*
import unnamed.OnTabSelectListener

class MyCollectFragment:BaseIdFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the host activity's simple name when there is an activity and keeps the existing
        // className otherwise. Both fields are assigned before super.onCreate, so they are already
        // set when the base class's onCreate runs.
        className = activity?.javaClass?.simpleName ?: className
        statsExcluded = true
        super.onCreate(savedInstanceState)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_layout
    }

    override fun initViews() {

    }

    override fun initData() {
        // Keeps up to three pages on each side of the current one attached, so from page 0 the
        // pages 1 to 3 stay attached while pages 4 and 5 do not.
        viewpager.setOffscreenPageLimit(3)
        viewpager.adapter = object:FragmentPagerAdapter(childFragmentManager){
            override fun getItem(position: Int): Fragment {
                return when(position){
                    0->MyCollecCompanyFragment()
                    1->MyCollectArticleFragment()
                    2->MyCollectRecommendMoreFragment()
                    3->MyCollectDiaryFragment()
                    4->MyCollecCardFragment()
                    else-> MyCollectBeautifulFragment()
                }
            }

            override fun getCount(): Int {
                // Must stay six to match the when branches: position 5 reaches the else branch in
                // both getItem and getPageTitle, which gives MyCollectBeautifulFragment and its
                // title.
                return 6
            }

            override fun getPageTitle(position: Int): CharSequence {
                return when(position){
                    0->"公司"
                    1->"文章"
                    2->"案例"
                    3->"日记"
                    4->"讨论"
                    else->"美图"
                }
            }
        }
        tab_layout.setViewPager(viewpager)
    }

    override fun initListeners() {
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(pos: Int) {
                // Positions 0 to 5 follow the pager order, and any other position yields an empty
                // string, which is still passed to trackPageEvent.
                var eventStatus=when(pos){
                    0->"clickSelectCompany"
                    1->"clickSelectArticle"
                    2->"clickSelectRecommend"
                    3->"clickSelectDiary"
                    4->"clickSelectCard"
                    5-> "clickSelectBeautiful"
                    else-> ""
                }
               trackPageEvent(eventStatus)
            }

            override fun onTabReselect(position: Int) {

            }

        })
    }

    override fun initExtras() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
