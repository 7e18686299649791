/*
 * Lists comments waiting for action of one type, loaded through CommentWaitPresenter. The list
 * reloads on pull-to-refresh and on RefreshCommentList events. onViewCreated wires the list and
 * creates the presenter, then requests the first load. The presenter answers through
 * showCommentWaits or showError, and both end the refresh and update the loading layout only while
 * the host activity is not finishing. Tapping an item opens either the evaluation screen or the
 * comment detail.
 */
package com.cylerio.zxsq.ui.fragment.account

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.api.bean.account.CommentWait
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.account.CommentDetailActivity
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity
import com.cylerio.zxsq.ui.fragment.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_comment_wait.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.CommentWaitAdapter
import unnamed.CommentWaitContract
import unnamed.CommentWaitPresenter
import unnamed.IntentBuilder
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.PageNavigator
import org.jetbrains.anko.bundleOf

class CommentWaitFragment : BaseFragment(), CommentWaitContract.CommentWaitView {
    private lateinit var mPresenter: CommentWaitPresenter
    private lateinit var mAdapter: CommentWaitAdapter
    private var type: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while no view
        // exists; the handler then ignores them.
        EventBus.getDefault().register(this)
        // With no arguments the type stays 1. If arguments exist without "type", getInt yields 0,
        // not 1.
        type = arguments?.getInt("type") ?: 1
        statsExcluded = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment_wait, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smartRefreshLayout
                .setEnableLoadMore(false)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = CommentWaitAdapter()
        recyclerView.adapter = mAdapter
        smartRefreshLayout
                .setOnRefreshListener(OnRefreshListener {
                    // mPresenter is assigned just below. This is only reached on a user pull,
                    // which happens after onViewCreated has finished.
                    mPresenter.loadComments(type)
                })
        mPresenter = CommentWaitPresenter(this)
        mPresenter.loadComments(type)
        loadingLayout.showLoading()
        mAdapter.onCommentClick = {
            activity?.run {
                // The intent is built only to carry order_id and node_id as extras to the
                // evaluation screen. The request code is -1.
                PageNavigator.startActivity(
                        this,
                        NewEvaluationActivity::class.java,
                        IntentBuilder.createIntent(this, NewEvaluationActivity::class.java, arrayOf("order_id" to it.order_id, "node_id" to it.node_id)).extras,
                        -1
                )
            }
        }
        mAdapter.onPhoneClick = {
            activity?.run {
                CommentDetailActivity.startCommentDetail(this@run, it.comment_id)
            }
        }

    }


    override fun showCommentWaits(commentWaitList: List<CommentWait>) {
        // The check is also false when the fragment has no activity, so a result arriving after
        // detach is dropped.
        if (activity?.isFinishing == false) {
            smartRefreshLayout.finishRefresh()
            loadingLayout.hide()
            mAdapter.setWaitList(commentWaitList)
        }
    }

    override fun showError(msg: String) {
        if (activity?.isFinishing == false) {
            smartRefreshLayout
                    .finishRefresh()
            loadingLayout.showErrorText(msg)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int) = CommentWaitFragment().apply {
            // The argument is shifted by one: newInstance(0) stores type 1 and newInstance(1)
            // stores type 2.
            arguments = bundleOf("type" to type + 1)
        }
    }

    @Subscribe
    fun onEventRefreshCommentList(event: EventBusItems.RefreshCommentList) {
        // Events can arrive before onViewCreated has created the presenter or after the view is
        // gone. Both cases return without loading.
        if (view == null || !::mPresenter.isInitialized) return
        mPresenter.loadComments(type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
