/*
 * initView wires the action bar and looks up the tab strip and the pager; initData depends on
 * those views. initData builds the three fragments, attaches them to the pager through a
 * FragmentPagerAdapter and then requests unread counts. The counts only ever map to tab indices 1
 * and 2, so tab 0 never gets a dot from this class. The order of fragments, titles and those
 * indices must therefore stay aligned.
 */
package com.cylerio.zxsq.rebuild.messagecenter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.user.UnReadMsg
import com.cylerio.common.widget.tablayout.SlidingTabLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import unnamed.ApiManager
import unnamed.BaseClickListener
import unnamed.NumberParser
import unnamed.ResponseCallback

/**
 * 消息中心：消息（广播）、通知、评论三个页签。有未读时页签显示红点，页签的第一页加载后由其 Fragment 调 setTabBadge 清除。
 */
class MessageCenterV2Activity : CopyOfBaseActivity() {

    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager

    /**
     * Titles are read by the same position as the fragments array, so both must list the tabs in
     * the same order.
     */
    private val titles = arrayOf("消息", "通知", "评论")

    override fun getLayoutId(): Int {
        return R.layout.activity_message_center_v2
    }

    override fun initView() {
        super.initView()
        val actionBar = findViewById<View>(R.id.message_center_action_bar) as CommonActionBar
        actionBar.setActionBarTitle(R.string.txt_my_message_center)
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "goBack") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })
        tabLayout = findViewById<View>(R.id.message_center_tab) as SlidingTabLayout
        viewPager = findViewById<View>(R.id.message_center_pager) as ViewPager
    }

    override fun initData() {
        super.initData()
        val fragments = arrayOf<Fragment>(
                MessageBroadcastFragment.newInstance(),
                MessageNoticeFragment.newInstance(),
                MessageCommentFragment.newInstance())
        // The limit equals the page count, so once all three fragments are created, switching tabs
        // does not destroy any of them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Returns the prebuilt instances; FragmentPagerAdapter calls getItem only when it
            // holds no fragment for that position yet.
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        tabLayout.setViewPager(viewPager)
        loadUnRead()
    }

    /**
     * 未读数：通知页签看 notic，评论页签看 discuss 与 praise。
     */
    private fun loadUnRead() {
        // A logged-out user sends no request, so no tab gets a dot from here.
        if (!ZxsqApplication.getInstance().isLogged) {
            return
        }
        val userId = ZxsqApplication.getInstance().user.user_id
        ApiManager.getInstance().getUnreadMsg(userId).enqueue(object : ResponseCallback<BaseResponse<UnReadMsg>>() {
            override fun onSuccess(response: BaseResponse<UnReadMsg>) {
                // A response without data, or one that arrives after the activity has started
                // finishing, changes no badge.
                val data = response.data ?: return
                if (isFinishing) return
                showBadge(1, NumberParser.parseInt(data.notic, 0))
                // The comment tab adds discuss and praise. For example, discuss "2" and praise "0"
                // give 2, so the dot shows; "0" and "0" give 0, so it hides.
                showBadge(2, NumberParser.parseInt(data.discuss, 0) + NumberParser.parseInt(data.praise, 0))
            }
        })
    }

    private fun showBadge(page: Int, count: Int) {
        // Any positive count shows the dot; zero or a negative count hides it, so a refresh can
        // also clear an old dot.
        if (count > 0) {
            tabLayout.showDot(page)
        } else {
            tabLayout.hideDot(page)
        }
    }

    /**
     * 页签 page 的消息已看过，清除它的红点。
     */
    fun setTabBadge(page: Int) {
        // Guards against a call from a fragment before initView has assigned tabLayout, which
        // would otherwise throw UninitializedPropertyAccessException.
        if (::tabLayout.isInitialized) {
            tabLayout.hideDot(page)
        }
    }
}
