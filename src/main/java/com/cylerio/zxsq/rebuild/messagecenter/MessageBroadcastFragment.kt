/*
 * Shows a paged list of broadcast messages and opens each one when tapped. The presenter fetches
 * pages for a fixed category and calls back into onMessageBroadcastLoaded or
 * onMessageBroadcastFailed. The shared page field holds the page to request next: it is reset to 1
 * for the first load or a pull-to-refresh and otherwise taken from the server's pager. A first
 * page replaces the adapter's items and clears the parent activity's tab badge, while later pages
 * are appended. The company-list callbacks required by the contract are left empty.
 */
package com.cylerio.zxsq.rebuild.messagecenter

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageBroadcast
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.msgcenter.ComplaintDetailActivity

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_message_notice.*

import org.jetbrains.anko.support.v4.withArguments

import unnamed.BroadcastAdapter
import unnamed.CompanyListPresenter2
import unnamed.EventReporter
import unnamed.MessageContract2
import unnamed.PageNavigator
import unnamed.StringUtils3
import unnamed.ToastUtils

class MessageBroadcastFragment : BaseLazyFragment(), MessageContract2.View {

    val adapter = BroadcastAdapter()
    private val presenter = CompanyListPresenter2(this)
    /**
     * Page number for the next request; 1 means a fresh load, and after each success it holds the
     * pager's next page.
     */
    private var page = 1
    private val category = "0"

    companion object {
        @JvmStatic
        fun newInstance() = MessageBroadcastFragment().withArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smartRefreshLayout.setOnRefreshListener {
            page = 1
            presenter.loadMessageBroadcast(category, page)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Load more reuses page, which the last successful response already advanced, so after
            // page 1 loads it requests whatever nextPage the server reported.
            presenter.loadMessageBroadcast(category, page)
        }
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.adapter = adapter
        // it is the tapped position in adapter.items, reported as the index and used to pick the
        // message.
        adapter.clickListener = {
            EventReporter.getInstance().reportEventWithMap("MessageCenterV2Activity", "broadcastItemClick",
                    hashMapOf("index" to it.toString()))
            val messageBroadcast = adapter.items[it]
            val extras = messageBroadcast.extras
            if (extras == null || StringUtils3.isEmpty(extras.type)) {
                // Messages with no extras or an empty extras type open in the plain detail screen
                // with title, content and time; all others are routed by PageNavigator.
                val bundle = Bundle()
                bundle.putString("title", messageBroadcast.title)
                bundle.putString("content", messageBroadcast.content)
                bundle.putString("time", messageBroadcast.add_time)
                PageNavigator.startActivity(activity!!, ComplaintDetailActivity::class.java, bundle, false)
            } else {
                PageNavigator.handleMessageBroadcast(activity!!, messageBroadcast)
            }
        }
        login_layout?.visibility = View.GONE
        failedLayout?.visibility = View.GONE
    }

    override fun loadData() {
        super.loadData()
        loadFirstPage()
    }

    private fun loadFirstPage() {
        page = 1
        presenter.loadMessageBroadcast(category, page)
        dataLoadingLayout?.showLoading()
    }

    override fun onMessageBroadcastLoaded(data: BaseMsgBean<MessageBroadcast>) {
        // Responses that arrive after the view is gone or the activity is no longer alive are
        // dropped.
        if (dataLoadingLayout == null || !isActivityAlive) return
        dataLoadingLayout?.hide()
        // page still holds the number that was requested, so this separates a first page from a
        // later one before page is overwritten below.
        if (page == 1) {
            adapter.setItems(data._LIST)
            smartRefreshLayout?.finishRefresh()
            updateParentTab()
        } else {
            adapter.addItems(data._LIST)
            smartRefreshLayout?.finishLoadMore()
        }
        page = data._PAGER.nextPage
        // Load more is switched off once the pager reports no further page.
        smartRefreshLayout?.setEnableLoadMore(data._PAGER.hasNextPage())
    }

    private fun updateParentTab() {
        if (activity != null && activity is MessageCenterV2Activity) {
            (activity as MessageCenterV2Activity).setTabBadge(page = 0)
        }
    }

    override fun onMessageBroadcastFailed(isRefresh: Boolean, msg: String) {
        if (smartRefreshLayout == null || !isActivityAlive) return
        // Both first-page branches end the refresh and show the error text. Only a failed refresh
        // also makes the reload button start the first page again. A failed later page just ends
        // load more and shows a centred toast.
        if (!isRefresh && page == 1) {
            smartRefreshLayout?.finishRefresh()
            dataLoadingLayout?.showErrorText(msg)
        } else if (page == 1) {
            smartRefreshLayout?.finishRefresh()
            dataLoadingLayout?.showErrorText(msg)
            dataLoadingLayout?.setOnReloadClickListener {
                loadFirstPage()
            }
        } else {
            smartRefreshLayout?.finishLoadMore()
            ToastUtils.showCenterText(msg)
        }
    }

    override fun onCompanyListLoaded(data: MutableList<CompanyListResult.CompanyListBean>) {
    }

    override fun onCompanyListFailed(msg: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
