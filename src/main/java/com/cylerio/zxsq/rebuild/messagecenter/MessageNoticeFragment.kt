/*
 * Shows a paged list of broadcast messages for category "1" when the user is logged in. Otherwise,
 * or when the first page fails, it shows a login prompt or error area and falls back to a list of
 * companies. The presenter is built with this fragment, which implements
 * MessageContract2.NoticeView, and results arrive through the callbacks below. The shared page
 * field tells those callbacks whether a response replaces the list and ends a refresh, or appends
 * items and ends a load-more. Tapping a message opens a plain detail screen or a typed handler,
 * and tapping a company opens its detail page.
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
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.msgcenter.ComplaintDetailActivity

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_message_notice.*

import org.jetbrains.anko.bundleOf
import unnamed.CompanyListAdapter
import unnamed.CompanyListPresenter2
import unnamed.EventReporter
import unnamed.MessageAdapter
import unnamed.MessageContract2
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.PageNavigator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.StringUtils3
import unnamed.ToastUtils

class MessageNoticeFragment : BaseLazyFragment(), MessageContract2.NoticeView {

    /**
     * Next page to request. It is reset to 1 on refresh and initial load, and otherwise taken from
     * the pager of the last successful response, so a failed load-more leaves it unchanged and a
     * retry asks for the same page.
     */
    private var page = 1
    /**
     * Category sent with every broadcast request.
     */
    private val category = "1"
    val messageAdapter = MessageAdapter()
    private val presenter = CompanyListPresenter2(this)

    // 相关公司列表适配器
    private var companyAdapter: CompanyListAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(): MessageNoticeFragment {
            val fragment = MessageNoticeFragment()
            // The fragment takes no parameters, so an empty bundle is set as its arguments.
            fragment.arguments = bundleOf()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化SmartRefreshLayout
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Restarting from page 1 makes onMessagesLoaded replace the list instead of
                // appending to it.
                page = 1
                presenter.loadMessageBroadcast(category, page)
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Sends the current page, which the last successful response already advanced to
                // the pager's next page.
                presenter.loadMessageBroadcast(category, page)
            }
        })

        // 初始化RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.adapter = messageAdapter
        messageAdapter.clickListener = { position ->
            // 消息中心-活动公告点击统计
            EventReporter.getInstance().reportEventWithMap("MessageCenterV2Activity", "noticeItemClick",
                    mapOf(
                            "index" to position.toString()
                    ))
            val item = messageAdapter.items[position]
            val extras = item.extras
            if (extras == null || StringUtils3.isEmpty(extras.type)) {
                // Messages with no extras or an empty extras type open the plain detail screen
                // with title, content and time; typed messages go to
                // PageNavigator.handleMessageBroadcast.
                val bundle = Bundle()
                bundle.putString("title", item.title)
                bundle.putString("content", item.content)
                bundle.putString("time", item.add_time)
                PageNavigator.startActivity(activity!!, ComplaintDetailActivity::class.java, bundle, false)
            } else {
                PageNavigator.handleMessageBroadcast(activity!!, item)
            }
        }

        txt_view_error?.textSize = 14f

        // 根据登录状态设置UI
        val app = ZxsqApplication.getInstance()
        // When logged out, the login prompt and failedLayout are shown and the message list, error
        // views, company section and owner-circle hints are hidden. loadMessages then requests
        // companies, and onCompanyListLoaded makes that section visible again.
        if (app.isLogged) {
            // 已登录状态，隐藏登录提示
            login_layout?.visibility = View.GONE
            failedLayout?.visibility = View.GONE
        } else {
            // 未登录状态，显示登录提示
            login_layout?.visibility = View.VISIBLE
            failedLayout?.visibility = View.VISIBLE
            smartRefreshLayout?.visibility = View.GONE
            iv_photo?.visibility = View.GONE
            txt_view_error?.visibility = View.GONE

            // 隐藏公司列表和业主圈相关提示
            companyListTitle?.visibility = View.GONE
            companyListView?.visibility = View.GONE
            ownerCircleHint?.visibility = View.GONE
            btnGoOwnerCircle?.visibility = View.GONE
        }

        // 设置登录按钮点击事件
        btn_login_message_login?.setOnClickListener {
            // 消息中心-未登录-去登陆点击统计
            PageNavigator.startLoginForResult(activity, 153)
            EventReporter.getInstance().reportEvent("MessageCenterV2Activity", "btnGoLogin")
        }

        // 初始化公司列表适配器
        companyAdapter = CompanyListAdapter(activity)
        companyListView?.adapter = companyAdapter

        // 设置公司列表点击事件
        companyListView.setOnItemClickListener { parent, view, position, id ->
            val item = companyAdapter?.getItem(position)
            // A null item is ignored, and navigation only happens while attached to an activity.
            // The shop id is passed as a string both to the event report and to the detail screen.
            item?.let {
                if (activity != null) {
                    // 消息中心-暂无活动公告页面相关公司点击统计
                    EventReporter.getInstance().reportEventWithMap("MessageCenterV2Activity", "btnCompany",
                            mapOf(
                                    "companyID" to it.shop_id.toString()
                            ))
                    CompanyDetailActivity.start(activity!!, it.shop_id.toString(),
                            "app_info_companylist")
                }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        loadMessages()
    }

    private fun loadMessages() {
        val app = ZxsqApplication.getInstance()
        // Logged in, the first page is requested and the loading layout shown; logged out, only
        // the company list is requested, with no loading indicator.
        if (app.isLogged) {
            // 已登录状态，加载活动消息
            page = 1
            presenter.loadMessageBroadcast(category, page)
            dataLoadingLayout?.showLoading()
        } else {
            // 未登录状态，加载公司列表
            presenter.loadCompanyList()
        }
    }

    override fun onMessagesLoaded(data: BaseMsgBean<MessageBroadcast>) {
        // Callbacks can arrive after the view is destroyed or the activity has finished, when the
        // synthetic view properties are null; such results are dropped.
        if (dataLoadingLayout == null || !isActivityAlive) {
            return
        }
        dataLoadingLayout?.hide()

        // 隐藏登录提示区域
        login_layout?.visibility = View.GONE
        failedLayout?.visibility = View.GONE

        // A page still equal to 1 means this answers a refresh or initial load: items are
        // replaced, the refresh ends and the host tab badge is set. Any later page is appended and
        // the load-more ends.
        if (page == 1) {
            messageAdapter.setItems(data._LIST)
            smartRefreshLayout?.finishRefresh()
            switchToNoticeTab()
        } else {
            messageAdapter.addItems(data._LIST)
            smartRefreshLayout?.finishLoadMore()
        }

        // For example, if the pager reports next page 2 and a next page exists, load-more stays
        // enabled and the next pull asks for page 2; once hasNextPage is false, load-more is
        // turned off.
        page = data._PAGER.nextPage
        smartRefreshLayout?.setEnableLoadMore(data._PAGER.hasNextPage())
    }

    private fun switchToNoticeTab() {
        val activity = activity
        // The badge is only set when the host is MessageCenterV2Activity; any other host is left
        // alone.
        if (activity is MessageCenterV2Activity) {
            activity.setTabBadge(1)
        }
    }

    override fun onMessagesFailed(flag: Boolean, msg: String) {
        if (smartRefreshLayout == null || !isActivityAlive) {
            return
        }
        dataLoadingLayout?.hide()

        // A first-page failure shows the message in the error area, hides the owner-circle hints
        // and falls back to the company list. A later-page failure only ends the load-more and
        // shows a toast, keeping the items already loaded.
        if (page == 1) {
            smartRefreshLayout?.finishRefresh()

            // 显示错误提示区域
            failedLayout?.visibility = View.VISIBLE
            iv_photo?.visibility = View.VISIBLE
            txt_view_error?.visibility = View.VISIBLE
            txt_view_error?.text = msg

            // 隐藏业主圈相关提示
            ownerCircleHint?.visibility = View.GONE
            btnGoOwnerCircle?.visibility = View.GONE

            // 加载公司列表
            presenter.loadCompanyList()
        } else {
            smartRefreshLayout?.finishLoadMore()
            ToastUtils.showCenterText(msg)
        }
    }

    override fun onCompanyListLoaded(list: List<CompanyListResult.CompanyListBean>) {
        // 加载公司列表成功
        companyAdapter?.setItems(list)

        // 显示公司列表标题
        companyListTitle?.text = "有${list.size}家公司希望为您免费设计报价"
        // The title text embeds list.size, so an empty list still shows the section with a count
        // of 0.
        companyListTitle?.visibility = View.VISIBLE
        companyListView?.visibility = View.VISIBLE
    }

    override fun onCompanyListFailed(msg: String) {
        // 加载公司列表失败，隐藏公司列表
        companyListTitle?.visibility = View.GONE
        // The failure message is not shown; only the company section is hidden.
        companyListView?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
