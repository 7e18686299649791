/*
 * Shows one comment, identified by the commentID extra, in a list. The presenter created in
 * initListener fetches it and calls back either showCompanyComments or showError. The loading
 * layout shows a spinner while a request runs, hides when data arrives, and on failure shows the
 * error text with a reload action. startCommentDetail is the entry point that packs the ID into
 * the extras.
 */
package com.cylerio.zxsq.ui.activity.account

import android.app.Activity
import android.content.Intent
import android.view.View
import com.cylerio.api.bean.company.CompanyCommentResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_comment_detail.*
import unnamed.PageNavigator
import unnamed.CompanyCommentAdapter
import unnamed.CompanyCommentContract
import unnamed.CompanyCommentPresenter
import unnamed.DialogButtonListener
import unnamed.IntentBuilder
import unnamed.PairFactory

/**
 * 查看我的评价页面
 */
class CommentDetailActivity : CopyOfBaseFragmentActivity(), CompanyCommentContract.CompanyCommentView {

    private lateinit var mAdapter: CompanyCommentAdapter
    private lateinit var mPresenter: CompanyCommentPresenter

    private var commentId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_detail
    }

    /**
     * 获取参数
     * @param intent 传递进来的intent
     */
    override fun parseIntent(intent: Intent?) {
        // A missing extra leaves the ID empty, and that empty ID is still passed to loadComment.
        commentId = intent?.getStringExtra("commentID") ?: ""
    }

    /**
     * 初始化标题栏
     */
    override fun initData() {
        common_action_bar.setActionBarTitle("查看评价")
        common_action_bar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                object : DialogButtonListener(pageName, "goBack") {
                    override fun handleClick(view: View?) {
                        onBackPressed()
                    }
                })
    }

    /**
     * 初始化View
     */
    override fun initView() {
        // The adapter starts empty, and its data arrives later through showCompanyComments.
        mAdapter = CompanyCommentAdapter(this, ArrayList(), 2)
        xListView.adapter = mAdapter
    }

    /**
     * 加载评价数据
     */
    override fun initListener() {
        // mPresenter is set here, and the reload action in showError reuses this same instance.
        mPresenter = CompanyCommentPresenter(this)
        mPresenter.loadComment(commentId)
        loadingLayout.showLoading()
    }

    /**
     * 显示评论数据
     */
    override fun showCompanyComments(data: MutableList<CompanyCommentResult.ListBean>) {
        // The fetched data replaces the adapter content, and the loading state is then hidden.
        mAdapter.replaceItems(data)
        loadingLayout.hide()
    }

    override fun showError(msg: String) {
        loadingLayout.showErrorText(msg)
        // Each error installs a new reload listener, which repeats the request with the same
        // commentId and shows the spinner again.
        loadingLayout.setOnReloadClickListener {
            mPresenter.loadComment(commentId)
            loadingLayout.showLoading()
        }
    }

    companion object Launcher {
        @JvmStatic
        fun startCommentDetail(ac: Activity, commentID: String) {
            // The intent is built only to pack commentID into a Bundle. PageNavigator receives the
            // class and those extras and performs the launch itself.
            val intent = IntentBuilder.createIntent(ac, CommentDetailActivity::class.java,
                    arrayOf(PairFactory.to("commentID", commentID)))
            PageNavigator.startActivity(ac, CommentDetailActivity::class.java, intent.extras, -1)
        }
    }
}
