/*
 * Shows the comment messages in a pull-to-refresh list, page by page. A presenter fetches each
 * page and calls back into onDataLoaded or onLoadError. The shared page field ties these together:
 * refresh and first load set it to 1 before calling the presenter, load-more reuses the value
 * stored by the last success, and both callbacks use page == 1 to choose between replacing and
 * appending. Logged-out users see a login prompt instead of the list, and loadFirstPage sends no
 * request for them.
 */
package com.cylerio.zxsq.rebuild.messagecenter

import org.jetbrains.anko.bundleOf
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.api.bean.account.BaseMsgBean
import com.cylerio.api.bean.account.MessageComment
import com.cylerio.common.widget.linearlistview.LinearListView
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.CommentAdapter2
import unnamed.CommentContract
import unnamed.CommentMessagePresenter
import unnamed.EventReporter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.RecyclerSpacingDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.StringUtils3
import unnamed.ToastUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MessageCommentFragment : BaseLazyFragment(), CommentContract.CommentView {

    /**
     * Page number of the next request. A value of 1 means the next response replaces the list, and
     * each successful response overwrites it with the pager's nextPage.
     */
    private var page = 1
    private val adapter = CommentAdapter2()
    /**
     * The presenter is given this fragment as its view, so its results come back through
     * onDataLoaded and onLoadError.
     */
    private val presenter = CommentMessagePresenter(this)

    companion object {
        @JvmStatic
        fun newInstance(): MessageCommentFragment {
            val fragment = MessageCommentFragment()
            val bundle = bundleOf()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onDataLoaded replace the items instead of appending to the
                // old ones.
                page = 1
                presenter.loadCommentMessages(page)
            }
        })
        view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Sends the page stored by the last success. For example, if page 1 returned
                // nextPage 2, this requests page 2 and the result is appended.
                presenter.loadCommentMessages(page)
            }
        })
        // activity!! throws if the fragment has no activity when its view is created.
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity!!)
        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecyclerSpacingDecoration(0, 0, 0, 1))
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).setOnReloadClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadFirstPage()
            }
        })
        // The listener receives the tapped position, which is used both as the reported index and
        // to look up the item in adapter.items.
        adapter.clickListener = ({
            EventReporter.getInstance().reportEventWithMap("MessageCenterV2Activity", "commentItemClick", mapOf("index" to it.toString()))
            var item = adapter.items[it]
            // A tap on an item with t_type "2" opens a diary detail by user id, and "3" opens a
            // house-show detail by t_id. Any other type does nothing.
            when(item.t_type) {
                "2"->{
                    // Without a user id on the comment, the logged-in user's own page is opened
                    PageNavigator2.openDiaryDetail(activity!!, if (StringUtils3.isEmpty(item.user_id)) ZxsqApplication.getInstance().user.user_id else item.user_id)
                }
                "3"->{
                    PageNavigator2.openHouseShowDetail(activity!!, item.t_id)
                }
            }
        })
        // Login state is checked only once, when the view is created. Logged-out users get the
        // login layout and the go-to-circle hint, while the error image, error text, company list
        // and refresh list are hidden.
        ZxsqApplication.getInstance().let {
            when {
                it.isLogged -> {
                    view.findViewById<LinearLayout>(R.id.login_layout)?.visibility = View.GONE
                    view.findViewById<NestedScrollView?>(R.id.failedLayout)?.visibility = View.GONE
                }
                else -> {
                    view.findViewById<LinearLayout>(R.id.login_layout)?.visibility = View.VISIBLE
                    view.findViewById<NestedScrollView?>(R.id.failedLayout)?.visibility = View.VISIBLE
                    view.findViewById<ImageView?>(R.id.iv_photo)?.visibility = View.GONE
                    view.findViewById<TextView?>(R.id.txt_view_error)?.visibility = View.GONE
                    view.findViewById<TextView?>(R.id.ownerCircleHint)?.visibility = View.VISIBLE
                    view.findViewById<TextView?>(R.id.btnGoOwnerCircle)?.visibility = View.VISIBLE
                    view.findViewById<TextView?>(R.id.companyListTitle)?.visibility = View.GONE
                    view.findViewById<LinearListView?>(R.id.companyListView)?.visibility = View.GONE
                    view.findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.visibility = View.GONE
                }
            }
        }
        // Opens MainActivity with a go_home extra of 2 and then reports the click.
        view.findViewById<TextView?>(R.id.btnGoOwnerCircle)?.setOnClickListener {
            val intent = Intent()
            intent.setClass(activity, MainActivity::class.java)
            intent.putExtra("go_home", 2)
            activity?.startActivity(intent)
            EventReporter.getInstance().reportEvent("MessageCenterV2Activity", "btnGoOwnerCircle")
        }
        view.findViewById<TextView?>(R.id.btn_login_message_login)?.setOnClickListener {
            // Starts the login screen expecting a result under request code 153.
            PageNavigator.startLoginForResult(activity, 153)
            EventReporter.getInstance().reportEvent("MessageCenterV2Activity", "btnGoLogin")
        }
    }

    override fun loadData() {
        super.loadData()
        // After the base class's loadData runs, this requests the first page.
        loadFirstPage()
    }

    /**
     * Only a logged-in user triggers a request. The loading indicator is shown right after the
     * first page is requested.
     */
    private fun loadFirstPage() {
        ZxsqApplication.getInstance().let {
            when {
                it.isLogged -> {
                    page = 1
                    presenter.loadCommentMessages(page)
                    view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.showLoading()
                }
                else -> {}
            }
        }
    }

    override fun onDataLoaded(data: BaseMsgBean<MessageComment>) {
        // Returns early when the view or activity is gone, so a late response touches no views and
        // leaves page unchanged.
        if(view?.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout) == null || !isActivityAlive) return
        // Makes the list visible again, because the logged-out state or an earlier first-page
        // error may have hidden it.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.visibility = View.VISIBLE
        view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.hide()
        if (page == 1) {
            adapter.setItems(data._LIST)
            view?.findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishRefresh()
            // The activity's tab badge is updated only when the first page loads, not when more
            // pages are appended.
            notifyActivityTab()
        } else {
            adapter.addItems(data._LIST)
            view?.findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishLoadMore()
        }
        // For example, a response whose pager says nextPage 3 makes the next load-more request
        // page 3.
        page = data._PAGER.nextPage
        // Load-more stays disabled while the pager reports no further page, so onLoadMore cannot
        // run past the end.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(data._PAGER.hasNextPage())
    }

    private fun notifyActivityTab() {
        // The badge is set only when the host is a MessageCenterV2Activity; any other host is left
        // untouched.
        if(activity is MessageCenterV2Activity) {
            (activity as MessageCenterV2Activity).setTabBadge(2)
        }
    }
    /**
     * A first-page failure swaps the list for the failure layout, which shows msg and the
     * go-to-circle hint. A later-page failure keeps the loaded items, ends load-more and shows msg
     * as a toast. page is left unchanged, so the next load-more asks for the same page again.
     */
    override fun onLoadError(isError: Boolean, msg: String) {
        // Same early return as onDataLoaded, so a failure after the view is gone changes nothing.
        if(view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) == null || !isActivityAlive) return
        view?.findViewById<DataLoadingLayout?>(R.id.dataLoadingLayout)?.hide()
        if (page == 1) {
            view?.findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.visibility = View.GONE
            view?.findViewById<NestedScrollView?>(R.id.failedLayout)?.visibility = View.VISIBLE
            view?.findViewById<TextView?>(R.id.txt_view_error)?.text = msg
            view?.findViewById<TextView?>(R.id.ownerCircleHint)?.visibility = View.VISIBLE
            view?.findViewById<TextView?>(R.id.btnGoOwnerCircle)?.visibility = View.VISIBLE
            view?.findViewById<TextView?>(R.id.companyListTitle)?.visibility = View.GONE
            view?.findViewById<LinearListView?>(R.id.companyListView)?.visibility = View.GONE
        } else {
            view?.findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishLoadMore()
            ToastUtils.showCenterText(msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
