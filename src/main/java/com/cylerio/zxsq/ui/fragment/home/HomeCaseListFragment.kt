/*
 * Shows home cases as a paged list and reports visible ids. Ads (item_type "2") are reported under
 * status type "2", and other cases are reported under "1". loadData asks the presenter for page
 * pageIndex, and the presenter answers through showHomeCases or showHomeCasesError. Those
 * callbacks fill the cases list, which the adapter shares, advance pageIndex and update the parent
 * HomeMainFragment's refresh state. Each response also appends the ids of its item_type "1" cases
 * to idsBuffer, which is sent with every later page request until a reset empties it. When
 * scrolling stops, collectVisibleIds splits newly visible ids into two comma-joined batches.
 */
package com.cylerio.zxsq.ui.fragment.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.common.home.HomeCaseBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.DataLoadingLayout
import unnamed.CaseListAdapter
import unnamed.HomeCasePresenter
import unnamed.HomeCaseView

class HomeCaseListFragment : BaseIdFragment(), HomeCaseView {

    private var recyclerView: RecyclerView? = null
    private var loadingLayout: DataLoadingLayout? = null
    private var page: Page? = null
    var hasMore = true
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_case_layout
    }

    override fun initViews() {
    }

    override fun initData() {
		recyclerView = view?.findViewById(R.id.base_recycler_view) as RecyclerView
		loadingLayout = view?.findViewById(R.id.base_data_loading_layout) as DataLoadingLayout
        // An IndexOutOfBoundsException thrown during layout is printed and swallowed, so the
        // layout pass does not crash the screen.
        recyclerView?.layoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        }
        recyclerView?.setHasFixedSize(true)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collectVisibleIds()
                }
            }
        })
        recyclerView?.adapter = adapter
    }

    fun collectVisibleIds() {
        val layout = recyclerView?.layoutManager as? LinearLayoutManager
        val startItem = layout?.findFirstVisibleItemPosition()?:-1
        val endItem = layout?.findLastVisibleItemPosition()?:-1
        // -1 means no item is visible or there is no LinearLayoutManager, and reporting is
        // skipped.
        if (endItem != -1 && startItem != -1 && startItem <= endItem) {
            val ids = StringBuffer("")
            val adIds = StringBuffer("")
            // Example: positions 0..2 hold types "1", "2" and "1" with ids 10, 20 and 30, none
            // reported yet. This gives ids "10,30", sent with "1", and adIds "20", sent with "2".
            for (i in startItem..endItem) {
                if (cases[i].id != null) {
                    val adId: String = cases[i].id?:""
                    // an ad already reported falls through to the regular id list
                    if ("2" == cases[i].item_type && !loadedAdIds.contains(adId)) {
                        loadedAdIds.add(adId)
                        adIds.append(adId)
                        adIds.append(",")
                    } else {
                        val id: String = cases[i].id?:""
                        if (!loadedIds.contains(id)) {
                            loadedIds.add(id)
                            ids.append(id)
                            ids.append(",")
                        }
                    }
                }
            }
            // Each batch is sent only if it holds more than a lone comma, and the trailing comma
            // is removed first.
            if (ids.length > 1) {
                ids.deleteCharAt(ids.length - 1)
                presenter.updateCaseStatus(ids.toString(), "1")
            }
            if (adIds.length > 1) {
                adIds.deleteCharAt(adIds.length - 1)
                presenter.updateCaseStatus(adIds.toString(), "2")
            }
        }
    }

    override fun initListeners() {
    }

    override fun initExtras() {
        loadData(true, true)
    }

    fun loadData(reset: Boolean, refresh: Boolean) {
        if (page == null) {
            loadingLayout?.showLoading()
        }
        // A reset, or having no page loaded yet, restarts at page 1. It also forgets both sets of
        // reported ids and empties idsBuffer, so the first-page request carries an empty id
        // string.
        if (page == null || reset) {
            pageIndex = 1
            loadedIds.clear()
            loadedAdIds.clear()
            idsBuffer.delete(0, idsBuffer.length)
        }
        // idsBuffer holds the ids of every item_type "1" case received since the last reset.
        presenter.loadHomeCases(pageIndex, idsBuffer.toString(), refresh)
    }

    override fun showHomeCases(bean: ListBean<HomeCaseBean>?) {
        val parentFrag = parentFragment
        if (isDetached || parentFrag == null || parentFrag.activity == null) {
            return
        }
        if (parentFrag.activity?.isFinishing ?: false) {
            return
        }
        loadingLayout?.hide()
        recyclerView?.stopScroll()
        if (bean != null && bean.page != null) {
            page = bean.page
            // pageIndex has not advanced yet, so 1 means this response replaces the list.
            if (pageIndex == 1) {
                cases.clear()
            }
            cases.addAll(bean.list)
            adapter.notifyDataSetChanged()
            if (pageIndex == 1) {
                (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                (recyclerView?.layoutManager as? LinearLayoutManager)?.setStackFromEnd(true)
            }
            // An empty page keeps pageIndex and tells the parent that no more pages exist. A
            // non-empty page advances pageIndex for the next request.
            if (bean.list.isEmpty()) {
                hasMore = false
                (parentFragment as? HomeMainFragment)?.setRefreshState(false, true, true)
            } else {
                pageIndex++
                hasMore = true
                (parentFragment as? HomeMainFragment)?.setRefreshState(true, true, true)
            }
            // Only item_type "1" entries are added, so ad ids never enter the request buffer.
            // Example: a buffer of "10,30" and a page whose type "1" ids are 40 and 50 gives
            // "10,30,40,50".
            for (i in bean.list.indices) {
                if (bean.list[i].item_type == "1") {
                    // A comma goes in once the buffer holds any character, so every id after the
                    // first is preceded by one.
                    if (idsBuffer.length > 0) {
                        idsBuffer.append(",")
                    }
                    idsBuffer.append(bean.list[i].id)
                }
            }
        } else {
            // A missing body or page goes through the same error path.
            showHomeCasesError("服务器错误Page返回异常")
        }
    }

    override fun showHomeCasesError(msg: String) {
        val parentFrag = parentFragment
        if (isDetached || parentFrag == null || parentFrag.activity == null) {
            return
        }
        if (parentFrag.activity?.isFinishing ?: false) {
            return
        }
        // hasMore is set back to true after an error. The second argument tells the parent whether
        // any page was loaded before this error.
        hasMore = true
        (parentFragment as? HomeMainFragment)?.setRefreshState(true, page != null, false)
        // The full-screen error and reload button appear only when nothing has loaded yet. Reload
        // restarts from page 1.
        if (page == null) {
            loadingLayout?.showErrorText(msg)
            loadingLayout?.setOnReloadClickListener { loadData(true, false) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val presenter = HomeCasePresenter(this)
    private val cases = mutableListOf<HomeCaseBean>()
    /**
     * The adapter holds this same list, so changes to it followed by notifyDataSetChanged update
     * the screen.
     */
    private val adapter: CaseListAdapter =
        CaseListAdapter(HomeMainFragment::class.java.simpleName, cases)

    private var pageIndex = 1
    private val loadedIds: MutableList<String> = mutableListOf<String>()
    /**
     * Ad ids already reported under type "2". An ad found here is next checked against loadedIds
     * instead.
     */
    private val loadedAdIds: MutableList<String> = mutableListOf<String>()
    /**
     * Comma-joined ids of received non-ad cases, passed with each loadHomeCases request.
     */
    private val idsBuffer = StringBuffer()

	private var cacheMap: HashMap<Any, Any>? = null

	fun clearViewCache() {
		cacheMap?.clear()
	}
}
