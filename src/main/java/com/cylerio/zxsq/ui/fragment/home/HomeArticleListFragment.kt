/*
 * Shows home articles as a paged list and reports which article ids the user has scrolled into
 * view. loadData asks the presenter for page pageIndex, and the presenter answers through
 * showHomeArticles or showHomeArticlesError. Those callbacks fill the articles list, which the
 * adapter shares, move pageIndex forward and tell the parent HomeMainFragment whether more pages
 * exist. When scrolling stops, collectVisibleIds sends the ids that are newly visible as one
 * comma-joined string. A reset clears loadedIds, so those ids can be reported again.
 */
package com.cylerio.zxsq.ui.fragment.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.common.home.HomeArticleBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.DataLoadingLayout
import unnamed.HomeArticleAdapter
import unnamed.HomeArticlePresenter
import unnamed.HomeArticleView

class HomeArticleListFragment : BaseIdFragment(), HomeArticleView {

    private var recyclerView: RecyclerView? = null
    private var loadingLayout: DataLoadingLayout? = null
    /**
     * Stays null until the first response that carries a page. While it is null, the full-screen
     * loading and error views are used instead of the list.
     */
    private var page: Page? = null
    /**
     * Becomes false only after an empty page. A non-empty page or any error sets it back to true.
     */
    var hasMore = true
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_article_layout
    }

    override fun initViews() {
    }

    override fun initData() {
		recyclerView = view?.findViewById(R.id.base_recycler_view) as RecyclerView
		loadingLayout = view?.findViewById(R.id.base_data_loading_layout) as DataLoadingLayout
        recyclerView?.layoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            // An IndexOutOfBoundsException thrown during layout is printed and swallowed, so the
            // layout pass does not crash the screen.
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
                // Reporting only at rest sends each batch once per settled scroll, not once per
                // scrolled frame.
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
        // The LinearLayoutManager returns -1 (NO_POSITION) when no item is visible, and ?: -1
        // covers a missing layout manager. Both cases skip reporting.
        if (endItem != -1 && startItem != -1 && startItem <= endItem) {
            val buffer = StringBuffer("")
            val range = startItem!!..endItem!!
            for (i in range) {
                // Articles with a null id are never reported. For example, if positions 3..5 hold
                // ids a, b and c and b is already in loadedIds, the buffer becomes "a,c," and is
                // trimmed to "a,c".
                if (articles[i].id != null) {
                    val id: String = articles[i].id?:""
                    if (!loadedIds.contains(id)) {
                        loadedIds.add(id)
                        buffer.append(id)
                        buffer.append(",")
                    }
                }
            }
            // A lone empty id leaves only ",", which has length 1, so nothing is sent.
            if (buffer.length > 1) {
                buffer.deleteCharAt(buffer.length - 1)
                presenter.updateArticleStatus(buffer.toString())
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
        // A reset, or having no page loaded yet, restarts at page 1 and forgets the reported ids.
        // Otherwise the current pageIndex is requested, which is the next page.
        if (page == null || reset) {
            pageIndex = 1
            loadedIds.clear()
        }
        presenter.loadHomeArticles(pageIndex, refresh)
    }

    override fun showHomeArticles(bean: ListBean<HomeArticleBean>?) {
        val parentFrag = parentFragment
        // A response that arrives after the fragment has detached, or after the host activity is
        // gone or finishing, is dropped.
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
            // pageIndex is still the page that was requested here, because it only advances
            // further down. A value of 1 therefore means this response replaces the list.
            if (pageIndex == 1) {
                articles.clear()
            }
            articles.addAll(bean.list)
            adapter.notifyDataSetChanged()
            if (pageIndex == 1) {
                (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                (recyclerView?.layoutManager as? LinearLayoutManager)?.setStackFromEnd(true)
            }
            // An empty page keeps pageIndex and tells the parent that no more pages exist. A
            // non-empty page advances pageIndex, so the next loadData(false, …) fetches the
            // following page.
            if (bean.list.isEmpty()) {
                hasMore = false
                (parentFragment as? HomeMainFragment)?.setRefreshState(false, true, true)
            } else {
                pageIndex++
                hasMore = true
                (parentFragment as? HomeMainFragment)?.setRefreshState(true, true, true)
            }
        } else {
            // A missing body or page goes through the same error path.
            showHomeArticlesError("服务器错误Page返回异常")
        }
    }

    override fun showHomeArticlesError(msg: String) {
        val parentFrag = parentFragment
        if (isDetached || parentFrag == null || parentFrag.activity == null) {
            return
        }
        if (parentFrag.activity?.isFinishing ?: false) {
            return
        }
        // The second argument tells the parent whether any data was loaded before this error.
        hasMore = true
        (parentFragment as? HomeMainFragment)?.setRefreshState(true, page != null, false)
        // The full-screen error and its reload button appear only when nothing has loaded yet.
        // Reload restarts from page 1.
        if (page == null) {
            loadingLayout?.showErrorText(msg)
            loadingLayout?.setOnReloadClickListener { loadData(true, false) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val presenter = HomeArticlePresenter(this)
    private val articles = mutableListOf<HomeArticleBean>()
    /**
     * The adapter holds this same list, so clearing or adding to it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private val adapter: HomeArticleAdapter =
        HomeArticleAdapter(HomeMainFragment::class.java.simpleName, articles)

    private var pageIndex = 1
    private val loadedIds: MutableList<String> = mutableListOf<String>()

	private var cacheMap: HashMap<Any, Any>? = null

	fun clearViewCache() {
		cacheMap?.clear()
	}
}
