/*
 * Hosts two comment tabs in a ViewPager fed by CommentWaitPagerAdapter. tabLayout is bound to the
 * pager, so its tabs follow the adapter's page titles and the current selection.
 */
package com.cylerio.zxsq.ui.activity.account

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_comment_wait_list.*
import unnamed.PageNavigator
import unnamed.DialogButtonListener

class CommentWaitListActivity : CopyOfBaseFragmentActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_wait_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        common_action_bar.setActionBarTitle("我的评价")
        common_action_bar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                object : DialogButtonListener(pageName, "goBack") {
                    override fun handleClick(view: View?) {
                        onBackPressed()
                    }
                })
    }

    override fun initView() {
        // The pages are created through the activity's supportFragmentManager, so they follow the
        // activity's lifecycle.
        viewPager.adapter = CommentWaitPagerAdapter(supportFragmentManager)
        tabLayout.setViewPager(viewPager)
    }

    companion object Launcher {
        @JvmStatic
        fun startCommentWaitList(ac: Activity) {
            // The launch needs no extras, because both tabs are always present.
            PageNavigator.startActivity(ac, CommentWaitListActivity::class.java)
        }
    }
}
