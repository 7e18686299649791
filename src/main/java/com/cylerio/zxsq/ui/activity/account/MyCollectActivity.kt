/*
 * Hosts MyCollectFragment in fl_collect_focus, records a tracking event on each tab selection, and
 * forwards activity results down the whole fragment tree.
 */
package com.cylerio.zxsq.ui.activity.account

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.account.MyCollectFragment
import kotlinx.android.synthetic.main.activity_my_collect.*
import unnamed.OnTabSelectListener

/**
 * 我的关注和收藏页面
 */
class MyCollectActivity : CopyOfBaseFragmentActivity() {
    override fun getLayoutId(): Int = R.layout.activity_my_collect

    override fun initData() {
        common_action_bar.setLeftImgBtn(View.OnClickListener {
            onBackPressed()
        })
    }

    override fun initView() {
        // commitAllowingStateLoss lets this commit run even after the state has been saved, at the
        // cost of losing the change on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_collect_focus, MyCollectFragment())
                .commitAllowingStateLoss()
    }

    override fun initWidget() {
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 0 logs clickSelectFocus, position 1 logs clickSelectCollect, and any
                // other position logs an empty event name.
                trackEvent(when (position) {
                    0 -> "clickSelectFocus"
                    1 -> "clickSelectCollect"
                    else -> ""
                })
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 将结果递归分发给所有Fragment
        for (fragment in supportFragmentManager.fragments) {
            if (fragment != null) {
                dispatchActivityResult(fragment, requestCode, resultCode, data)
            }
        }
    }

    private fun dispatchActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // The walk is depth-first and the parent is called before its children. For example,
        // fragment A with child B and grandchild C is called in the order A, B, C.
        fragment.onActivityResult(requestCode, resultCode, data)

        val fragments = fragment.childFragmentManager.fragments
        for (childFragment in fragments.filterNotNull()) {
            dispatchActivityResult(childFragment, requestCode, resultCode, data)
        }
    }
}
