/*
 * initData reads the arguments that identify the article. initExtras then shows a detail handed
 * over by newInstance, or asks ArticleDetailPresenter for one while the loading layout covers the
 * wait and offers reload on error. Results arrive through showArticleDetail or showError. The
 * scroll listener drives the host's action bar from how far the title has scrolled.
 */
package com.cylerio.zxsq.ui.fragment.hzone

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.cylerio.api.bean.owner.HzArticleDetail
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.DataLoadingLayout
import unnamed.ArticleDetailContract
import unnamed.ArticleDetailPresenter

/**
 * 文章翻页中的一篇：加载文章详情并显示正文；详情交给 ArticlePageActivity 绑定底栏，
 * 并把下一篇加入翻页；滚动时渐显标题栏，滚到底部提示下一篇。
 */
class ArticlePageFragment : BaseIdFragment(), ArticleDetailContract.ArticleDetailCallback {

    private var articleId: String = ""
    /**
     * These defaults apply when an argument is missing.
     */
    private var rownum: String = "0"
    private var baseId: String = "0"
    private var isRecommend: String = "0"
    private var articleDetail: HzArticleDetail? = null

    private var loadingLayout: DataLoadingLayout? = null
    private var scrollView: NestedScrollView? = null
    private var titleView: TextView? = null
    private var contentView: WebView? = null

    private val presenter = ArticleDetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_article_page

    override fun initData() {
        arguments?.let {
            articleId = it.getString(KEY_ID) ?: ""
            rownum = it.getString(KEY_ROWNUM) ?: "0"
            baseId = it.getString(KEY_BASE_ID) ?: "0"
            isRecommend = it.getString(KEY_RECOMMEND) ?: "0"
        }
    }

    override fun initViews() {
        loadingLayout = findView(R.id.article_loading_layout)
        scrollView = findView(R.id.article_scroll_view)
        titleView = findView(R.id.tv_article_title)
        contentView = findView(R.id.wv_article_content)
    }

    override fun initListeners() {
        loadingLayout?.setOnReloadClickListener(View.OnClickListener { loadDetail() })
        // For example, with a 200 px title, scrollY 50 gives scale 0.25 and scrollY 200 or more
        // gives 1; a title not yet measured (height 0) gives 1 at once.
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            val page = activity as? ArticlePageActivity ?: return@OnScrollChangeListener
            val titleHeight = titleView?.height ?: 0
            val scale = if (titleHeight > 0) Math.min(1f, scrollY.toFloat() / titleHeight) else 1f
            page.setActionBarScale(scale)
            val shown = scale >= 1f
            // Only changes of the shown state reach the activity, not every scroll step.
            if (shown != page.isActionBarShown()) {
                page.setActionBarShown(shown)
                page.showActionBar(shown)
            }
            val child = v.getChildAt(0)
            // The bottom counts as reached when the scroll offset plus the visible height covers
            // the first child's height; the hint is shown here but never hidden.
            if (child != null && scrollY + v.height >= child.measuredHeight && hasNextArticle()) {
                page.showNextPageHint(true)
            }
        })
    }

    /**
     * Runs last in the hook chain, after the views and listeners exist. articleDetail is a plain
     * field, not an argument, so a fragment recreated from saved state has none and loads it
     * through the presenter.
     */
    override fun initExtras() {
        val detail = articleDetail
        if (detail != null) {
            showArticleDetail(detail)
        } else {
            loadDetail()
        }
    }

    private fun loadDetail() {
        loadingLayout?.showLoading()
        presenter.loadArticleDetail(articleId, rownum, baseId, isRecommend)
    }

    private fun hasNextArticle(): Boolean {
        val nextId = articleDetail?.next_id
        // A next id that is "0" or empty means there is no next article.
        return !nextId.isNullOrEmpty() && nextId != "0"
    }

    override fun showArticleDetail(articleDetail: HzArticleDetail) {
        // Late callbacks that arrive after the view is gone are dropped.
        if (isDetached || view == null) return
        this.articleDetail = articleDetail
        loadingLayout?.hide()
        titleView?.text = articleDetail.abstract
        // With a null base URL, relative links in the content have no base to resolve against.
        contentView?.loadDataWithBaseURL(null, articleDetail.content, "text/html", "utf-8", null)
        val page = activity as? ArticlePageActivity ?: return
        page.addArticle(articleDetail)
        if (hasNextArticle()) {
            // Queues the next page using the next id together with this article's rownum, base id
            // and recommend flag.
            page.addPageData(articleDetail.next_id, articleDetail.rownum, articleDetail.base_id, articleDetail.is_recommend)
        }
    }

    /**
     * Overrides BaseFragment's toast, so errors appear in the loading layout, which offers reload.
     */
    override fun showError(errorMsg: String) {
        if (isDetached || view == null) return
        loadingLayout?.showErrorText(errorMsg)
    }

    companion object {
        private const val KEY_ID = "article_id"
        private const val KEY_ROWNUM = "rownum"
        private const val KEY_BASE_ID = "base_id"
        private const val KEY_RECOMMEND = "is_recommend"
        private const val KEY_POSITION = "position"

        /**
         * @param articleDetail 已加载的详情，为空时由页面自己加载
         */
        @JvmStatic
        fun newInstance(id: String, rownum: String, baseId: String, articleDetail: HzArticleDetail?,
                        isRecommend: String, position: Int): ArticlePageFragment {
            val fragment = ArticlePageFragment()
            // Set directly on the instance; it is not stored in the arguments.
            fragment.articleDetail = articleDetail
            fragment.arguments = Bundle().apply {
                putString(KEY_ID, id)
                putString(KEY_ROWNUM, rownum)
                putString(KEY_BASE_ID, baseId)
                putString(KEY_RECOMMEND, isRecommend)
                putInt(KEY_POSITION, position)
            }
            return fragment
        }
    }
}
