/*
 * Shows one tab of decorate-strategy articles: a grid of tags taken from the "tab" argument and a
 * paged article list that ArticlePresenter fetches and returns through showArticles or
 * showArticlesError. initData wires up the tag grid, selects the first tag, builds the list and
 * attaches a scroll-stop watcher, and initExtras starts the first load. Loading and reporting
 * share pageIndex, pageInfo and loadedIds, and a refresh resets the page to 1 and clears the
 * reported IDs. The host DecorateStrategyActivity is told which tag is chosen and whether refresh
 * or load-more should stay enabled.
 */
package com.cylerio.zxsq.ui.fragment.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.common.home.DecorateStrategyArticle
import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import com.cylerio.api.bean.common.home.DecorateStrategyTabBean.TagBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.DataLoadingLayout

import kotlinx.android.synthetic.main.fragment_decorate_strategy_layout.*

import unnamed.ArticleAdapter2
import unnamed.ArticleListView
import unnamed.ArticlePresenter
import unnamed.EventReporter
import unnamed.ScrollStopWatcher
import unnamed.SortGridAdapter
import unnamed.SortItemClickListener

class DecorateStrategyListFragment : BaseIdFragment(), ArticleListView {
    private var recyclerView: RecyclerView? = null
    private var loadingLayout: DataLoadingLayout? = null
    private var tabList: List<DecorateStrategyTabBean>? = null
    private var tab: DecorateStrategyTabBean? = null

    private val presenter = ArticlePresenter(this)
    /**
     * The adapter holds this same list, so showArticles changes it in place and then calls
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private var articles: MutableList<DecorateStrategyArticle> = arrayListOf()
    private var adapter = ArticleAdapter2(DecorateStrategyActivity::class.java.simpleName, articles)

    private var tagAdapter: SortGridAdapter? = null
    private var selectedTag: TagBean? = null

    private var pageInfo: Page? = null
    private var pageIndex = 1
    /**
     * IDs already sent by reportVisibleArticles since the last refresh, so each article is
     * reported at most once per refresh.
     */
    private var loadedIds: MutableList<String> = arrayListOf()
    private var hasMore = true

    /**
     * Never reassigned here, so every search sends an empty sort key.
     */
    private var sortKey = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_decorate_strategy_layout
    }

    override fun initViews() {}

    override fun initListeners() {}

    override fun initData() {
        // Both values come from the bundle built in newInstance; a missing "tab" gives an empty
        // tag grid backed by a blank tab bean.
        tab = arguments?.getParcelable("tab")
        tabList = arguments?.getParcelableArrayList("tabList")

        // 标签列表
        tagAdapter = SortGridAdapter(context, tab?.list ?: emptyList(), tab ?: DecorateStrategyTabBean())
        // A tag click records the tag, passes it to the host activity and reloads from page 1.
        tagAdapter?.listener = (object : SortItemClickListener{
            override fun onItemClick(position: Int, bean: TagBean, sortPosition: Int, sortBean: DecorateStrategyTabBean) {
                EventReporter.getInstance().reportEvent(activity?.javaClass?.simpleName, "typeTwoClick")
                selectedTag = bean
                (activity as? DecorateStrategyActivity)?.selectTagFrom(this@DecorateStrategyListFragment,bean)
                loadData(true)
            }
        })
        gv_tags.adapter = tagAdapter
        // The first tag is selected and reported to the host as soon as the grid exists.
        selectedTag = tagAdapter?.selectItem(0)
        (activity as? DecorateStrategyActivity)?.selectTagFrom(this,selectedTag)

        // 文章列表
        recyclerView = view?.findViewById(R.id.rv_recycler_view) as RecyclerView
        loadingLayout = view?.findViewById(R.id.dll_loading) as DataLoadingLayout
        // Any IndexOutOfBoundsException thrown during layout is caught and printed, so that layout
        // pass ends without crashing the screen.
        recyclerView?.layoutManager = object : LinearLayoutManager(activity) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
                try {
                    super.onLayoutChildren(recycler, state)
                }catch (e:IndexOutOfBoundsException){
                    e.printStackTrace()
                }
            }
        }
        recyclerView?.setHasFixedSize(true)
        // Visible articles are reported each time nsv_layout stops scrolling.
        ScrollStopWatcher.create(nsv_layout) { reportVisibleArticles() }
        recyclerView?.adapter = adapter
    }
    /**
     * Lets the host switch tags: it selects the grid item, scrolls back to the top and reloads
     * from page 1.
     */
    fun selectTagAt(position: Int){
        selectedTag = tagAdapter?.selectItem(position)
        gv_tags?.requestFocus()
        nsv_layout?.scrollTo(0,0)
        loadData(true)
    }
    fun getSelectedTag() : TagBean?{
        return selectedTag
    }
    fun reportVisibleArticles() {
        // A value of -1 means there is no layout manager or no visible row, and the range check
        // below then skips reporting.
        val firstVisibleItem = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val lastVisibleItem = (recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1

        //构建请求参数的文章ID List
        if (firstVisibleItem != -1 && lastVisibleItem != -1 && firstVisibleItem <= lastVisibleItem) {
            val buffer = StringBuffer("") //记录文章ID
            // Example: visible positions 2 to 4 hold IDs a, b and c, and b is already in
            // loadedIds; the buffer becomes "a,c," and is sent as "a,c".
            for (i in firstVisibleItem..lastVisibleItem) {
                val article = articles[i]
                if(article.id != null){
                    val id = article.id ?: ""
                    //去除已加载过的
                    if (!loadedIds.contains(id)) {
                        loadedIds.add(id)
                        buffer.append(id).append(",")
                    }
                }

            }
            // A length above 1 means at least one ID was added, so the trailing comma is removed
            // before the IDs are sent.
            if(buffer.length > 1){
                buffer.deleteCharAt(buffer.length - 1)
                val ids = buffer.toString()
                presenter.updateArticleStatus(ids)
            }
        }
    }

    override fun initExtras() {
        loadData(true)
    }

    fun loadData(refresh: Boolean) {
        // A null pageInfo means no page has loaded yet, so the full-screen loader is shown and
        // even a load-more starts again from page 1.
        if (pageInfo == null) {
            loadingLayout?.showLoading()
        }
        if (pageInfo == null || refresh) {
            pageIndex = 1
            loadedIds.clear()
        }
        val tagId = selectedTag?.id ?: ""
        // The tag ID is empty when no tag is selected.
        presenter.searchArticles(tagId, sortKey, pageIndex)
    }

    override fun showArticles(bean: ListBean<DecorateStrategyArticle>?) {
        // Results that arrive after the fragment is detached or while the activity is finishing
        // are ignored.
        if (isDetached || activity == null || activity?.isFinishing == true) return
        loadingLayout?.hide()
        nsv_layout?.fling(0)
        recyclerView?.stopScroll()
        if (bean?.page != null) {
            pageInfo = bean.page
            // Page 1 replaces the list and later pages are appended to it.
            if (pageIndex == 1) articles.clear()
            articles.addAll(bean.list)
            adapter.notifyDataSetChanged()
            if ((pageIndex) == 1) {
                (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                (recyclerView?.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
                if (bean.list.isEmpty()) {
                    loadingLayout?.showEmptyState()
                }
            }
            if (pageInfo?.currPage ?: 0 >= pageInfo?.pageCount ?: 0) {
                hasMore = false
                (activity as? DecorateStrategyActivity)?.updateRefreshState(isEnableRefresh = true, isEnableLoading = false, isLoadingMore = true)
            } else {
                // For example, after page 1 of 3 the index moves to 2, so the next loadData(false)
                // fetches page 2.
                pageIndex++
                hasMore = true
                (activity as? DecorateStrategyActivity)?.updateRefreshState(isEnableRefresh = true, isEnableLoading = true, isLoadingMore = true)
            }
        } else {
            // A response without page info is treated as an error.
            showArticlesError("服务器错误Page返回异常")
        }
    }

    override fun showArticlesError(msg: String) {
        if (isDetached || activity == null || activity?.isFinishing == true) return
        // Load-more is re-enabled only once some page exists, and the error text and reload button
        // appear only when nothing has loaded yet, so a failed load-more keeps the articles
        // already shown.
        hasMore = true
        (activity as? DecorateStrategyActivity)?.updateRefreshState(isEnableRefresh = true, isEnableLoading = pageInfo != null, isLoadingMore = false)
        if (pageInfo == null) {
            loadingLayout?.showErrorText(msg)
            loadingLayout?.setOnReloadClickListener(View.OnClickListener { loadData(true) })
        }
    }

    /**
     * Only returns hasMore.
     */
    fun showSubmitSuccess() = hasMore

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(tabList: List<DecorateStrategyTabBean>, tab: DecorateStrategyTabBean) : DecorateStrategyListFragment {
            val tabHomeFragment = DecorateStrategyListFragment()
            val bundle = Bundle()
            // The cast requires the caller to pass an ArrayList; any other List type throws
            // ClassCastException.
            bundle.putParcelableArrayList("tabList", tabList as ArrayList<DecorateStrategyTabBean>)
            bundle.putParcelable("tab", tab)
            tabHomeFragment.arguments = bundle
            return tabHomeFragment
        }
    }
}
