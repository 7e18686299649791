/*
 * Shows the full list of comments for one company. The company id comes from the launch intent and
 * is passed to a CompanyCommentFragment placed in the list container. The screen sits under an
 * action bar titled for all reviews, with a back button.
 */
package com.cylerio.zxsq.ui.activity.company

import android.content.Intent
import android.view.View
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.company.CompanyCommentFragment
import kotlinx.android.synthetic.main.activity_company_comment.*

class CompanyCommentActivity: CopyOfBaseFragmentActivity() {

    private var companyId: String = ""

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // A missing extra becomes an empty string, which is still passed to the fragment.
        companyId = intent.getStringExtra("company_id") ?: ""
    }

    override fun initData() {
        super.initData()
        this.common_action_bar.setActionBarTitle("全部评价")
        this.common_action_bar.setLeftImgBtnWithListener(R.drawable.back, View.OnClickListener { this.finish() })
    }

    override fun initView() {
        super.initView()
        // After recreation the fragment manager restores the fragment in this container, so a
        // second copy is not added.
        if (supportFragmentManager.findFragmentById(this.ll_comment_list.id) != null) return
        val fragment = CompanyCommentFragment.create(companyId)
        with(supportFragmentManager.beginTransaction()) {
            add(this@CompanyCommentActivity.ll_comment_list.id, fragment)
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_company_comment
}
