/*
 * Shows three tabs of CompanyAddSheetFragment for one order: paid, awaiting payment and awaiting
 * confirmation items. Each tab gets the order id plus the status string "2", "1" or "0".
 * parseIntent takes the order id and the starting tab from the intent. initView binds the adapter
 * to the ViewPager, links the sliding tab bar to it and selects that tab. The companion start
 * method packs the extras and launches the activity. refreshFragments and setCurrentPage let
 * callers act on the live fragments and the pager.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.company.CompanyAddSheetFragment
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_company_add_sheet.*
import unnamed.IntentBuilder
import unnamed.PageNavigator

class CompanyAddSheetActivity : CopyOfBaseFragmentActivity() {

    private var orderId: String = ""

    private var initialPosition: Int = 0

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // Missing extras give an empty order id and tab 0, though start itself defaults to tab 2.
        orderId = intent?.getStringExtra("order_id") ?: ""
        initialPosition = intent?.getIntExtra("position", 0) ?: 0
    }

    override fun initData() {
        findViewById<CommonActionBar>(R.id.common_action_bar).apply {
            setLeftImgBtn(View.OnClickListener {
                trackEvent("back")
                finish()
            })
        }
    }

    /**
     * getItem reads orderId only when the pager asks for a page, so it sees the value parseIntent
     * stored.
     */
    private val pagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
        // Tab 0 maps to status "2", tab 1 to "1" and tab 2 to "0"; getCount limits positions to
        // 0..2, so the empty Fragment branch is never taken by the pager.
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> CompanyAddSheetFragment.newInstance(orderId, "2")
            1 -> CompanyAddSheetFragment.newInstance(orderId, "1")
            2 -> CompanyAddSheetFragment.newInstance(orderId, "0")
            else -> {
                Fragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> "已支付项目"
            1 -> "待支付项目"
            2 -> "待确认项目"
            else -> ""
        }

        override fun getCount(): Int = 3
    }

    override fun initView() {
        super.initView()
        viewpager.apply {
            // A limit of 4 is above the 3 pages, so once created all three fragments stay
            // attached, which lets refreshFragments reach every tab.
            offscreenPageLimit = 4
            adapter = pagerAdapter
        }
        slidingTabLayout.apply {
            setViewPager(viewpager)
            // Selecting the tab after setViewPager also moves the pager to that page.
            setCurrentTab(initialPosition)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_company_add_sheet

    /**
     * Calls finishLoadMore(true) on each CompanyAddSheetFragment that is added and not detached;
     * other fragments are skipped.
     */
    fun refreshFragments() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is CompanyAddSheetFragment) {
                if (!fragment.isDetached && fragment.isAdded) {
                    fragment.finishLoadMore(true)
                }
            }
        }
    }

    fun setCurrentPage(position: Int) {
        // Positions of 3 or more are ignored.
        if (position < pagerAdapter.count) {
            viewpager.currentItem = position
        }
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, orderid: String, position: Int = 2) {
            // The intent is built only to carry the two extras; PageNavigator performs the actual
            // launch with them.
            val extras = IntentBuilder.createIntent(activity, CompanyAddSheetActivity::class.java,
                    arrayOf("order_id" to orderid, "position" to position)).extras
            PageNavigator.startActivity(activity, CompanyAddSheetActivity::class.java, extras, -1)
        }
    }
}
