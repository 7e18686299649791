/*
 * Shows the user's own list of homes as a paged list with pull-to-refresh and load-more.
 * currentPage holds the last page that loaded, and 0 means nothing has loaded yet. initListener,
 * onRefresh and onLoadMore each ask the presenter for a page, and results come back through
 * showHomeList. Page 1 replaces the adapter's items and any later page is appended. Failures come
 * back through setDialogMessageForPage, which shows the full-page error only when no page has
 * loaded yet.
 */
package com.cylerio.zxsq.ui.activity.hzone

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cylerio.api.bean.owner.ShowHomeBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity

import kotlinx.android.synthetic.main.activity_my_house_show_list.*

import unnamed.BaseClickListener
import unnamed.HouseShowAdapter
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.ShowHomeListContract
import unnamed.ShowHomeListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class MyHouseShowListActivity : CopyOfBaseActivity(), ShowHomeListContract.ShowHomeListCallback, OnLoadMoreListener, OnRefreshListener {

    private var presenter = ShowHomeListPresenter(this)

    /**
     * Also read by onLoadMore and the reload button to choose the next page, so 0 leads to a
     * request for page 1.
     */
    private var currentPage = 0

    /**
     * Starts empty; showHomeList fills the adapter's own item list in place and then notifies it.
     */
    private var adapter = HouseShowAdapter(ArrayList())

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            val extras = IntentBuilder.createIntent(activity, MyHouseShowListActivity::class.java, emptyArray()).extras
            PageNavigator.startActivity(activity, MyHouseShowListActivity::class.java, extras, -1)
        }
    }

    override fun getLayoutId() = R.layout.activity_my_house_show_list

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
    }

    override fun initView() {
        super.initView()
        action_bar.run {
            setActionBarTitle("我的秀家")
            setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "back") {
                override fun handleClick(v: View) {
                    onBackPressed()
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        srl_layout.run {
            setEnableLoadMore(true)
            setEnableFooterTranslationContent(false)
            setOnRefreshListener(this@MyHouseShowListActivity as OnRefreshListener)
            setOnLoadMoreListener(this@MyHouseShowListActivity as OnLoadMoreListener)
        }
        rcv_list.run {
            layoutManager = LinearLayoutManager(this@MyHouseShowListActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = this@MyHouseShowListActivity.adapter
        }
    }

    override fun initListener() {
        super.initListener()
        data_loading_layout.showLoading()
        // The first request is page 1, because currentPage is still 0.
        presenter.loadShowHomeList(currentPage + 1)
    }

    override fun showHomeList(page: Int, list: List<ShowHomeBean>?) {
        if (isFinishing) return

        data_loading_layout.hide()
        // The page number comes from the result, so a late reply can set it to a page other than
        // the one last requested.
        currentPage = page
        if (currentPage == 1) {
            srl_layout.finishRefresh()
            adapter.getItems().clear()
            // The empty message is shown after the loader is hidden, so it stays visible when page
            // 1 has no items.
            if ((list?.size ?: 0) <= 0) data_loading_layout.showErrorMessage("暂无秀家")
        } else {
            srl_layout.finishLoadMore()
        }
        // A null list appends nothing, but the list is still redrawn.
        adapter.getItems().addAll(list ?: ArrayList())
        adapter.notifyDataSetChanged()
        // Only an empty or null page turns off load-more; a non-empty page keeps it on, so the end
        // is found by one extra request. For example, if page 3 returns 0 items, currentPage
        // becomes 3 and no more data is set.
        srl_layout.setNoMoreData(!((list?.size ?: 0) > 0))
    }

    override fun setDialogMessageForPage(msg: String) {
        if (isFinishing) return

        srl_layout.finishRefresh()
        srl_layout.finishLoadMore()
        // Once any page has loaded, a failure only stops the refresh or load-more indicator and
        // keeps the items already shown.
        if (currentPage == 0) {
            data_loading_layout.showErrorText(msg)
            data_loading_layout.setOnReloadClickListener {
                data_loading_layout.showLoading()
                presenter.loadShowHomeList(currentPage + 1)
            }
        }
    }

    // Refresh: reload from the first page
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // The reply comes back as page 1, so showHomeList clears the old items before adding the
        // new ones.
        presenter.loadShowHomeList(1)
    }

    // Load more: request the page after the current one
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // If no page has loaded yet, this asks for page 1, which showHomeList then handles like a
        // refresh.
        presenter.loadShowHomeList(currentPage + 1)
    }

}
