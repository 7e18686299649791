/*
 * Shows a shop's comments in a paged pull-to-refresh list, with an optional header holding an
 * impression tag cloud and a praise score. onViewCreated binds the views and back-to-top button,
 * then setupList picks the adapter by flag and asks the presenter for page 1. The presenter
 * answers through showComments, showError or showMessage. The shared field page holds the next
 * page to request: refresh and reload reset it to 1, and each successful result sets it from
 * Page.nextPage. Arguments must be set through create, because onCreateView reads them by the same
 * keys.
 */
package com.cylerio.zxsq.ui.fragment.company

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.company.CompanyCommentResult
import com.cylerio.api.bean.foreman.ForemanDetailBean
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyPackageDetailActivity
import com.cylerio.zxsq.ui.fragment.base.BaseFragment
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.XListView

import unnamed.AdapterBinder
import unnamed.BaseClickListener
import unnamed.CompanyCommentAdapter
import unnamed.CompanyCommentAdapter3
import unnamed.CompanyCommentPresenter2
import unnamed.CompanyCommentView
import unnamed.ImpressionAdapter
import unnamed.ProductCommentAdapter2
import unnamed.StringUtils3
import unnamed.TextBinder
import unnamed.ToastUtils
import org.jetbrains.anko.bundleOf

class CompanyCommentFragment : BaseFragment(), CompanyCommentView {

    private var loadingLayout: DataLoadingLayout? = null
    private var listView: XListView? = null
    private var adapter: ProductCommentAdapter2<CompanyCommentResult.ListBean>? = null
    /**
     * Next page to request; the error and message callbacks read it to tell a first load or
     * refresh (1) from a load-more (above 1).
     */
    private var page = 1
    private var headerView: View? = null //最上方的评分
    /**
     * shopID: 公司ID
     */
    private var shopId = ""

    /**
     * 是否需要添加header
     * addhead: Boolean，默认 true
     */
    private var addHeader = true
    /**
     * Assigned in onCreateView, which runs before setupList makes the first load call.
     */
    private lateinit var mPresenter: CompanyCommentPresenter2

    // 首次滚动时记录可见项数量+1，首个可见项超过该值时显示回到顶部按钮
    private var scrollPosition = 0

    //flag: Int，为0时使用 CompanyCommentAdapter，否则使用 CompanyCommentAdapter3
    private var flag = 0

    private val defaultKind = 1
    private val otherKind = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // className becomes the host activity's simple name, and the click listeners below are
        // built with it.
        if (activity is CompanyPackageDetailActivity) {
            statsExcluded = true
            className = activity?.javaClass?.simpleName
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mPresenter = CompanyCommentPresenter2(this)
        // Missing arguments fall back to an empty shop id, a shown header and adapter flag 0, the
        // same as create's defaults.
        shopId = arguments?.getString("shopID") ?: ""
        addHeader = arguments?.getBoolean("addhead", true) ?: true
        flag = arguments?.getInt("flag", 0) ?: 0
        return inflater.inflate(R.layout.company_comment_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        setupList()

    }

    private fun initViews(v: View) {
        loadingLayout = v.findViewById(R.id.loading_layout) as DataLoadingLayout
        listView = v.findViewById(R.id.xlist) as XListView
        // 头部评分
        headerView = LayoutInflater.from(activity).inflate(
                R.layout.include_company_sorce, null, false)
        // The header is always inflated but only added to the list when addHeader is true.
        if (addHeader) {
            listView!!.addHeaderView(headerView)
        }

        listView!!.setPullRefreshEnable(true)
        // Load-more stays off until showComments learns that another page exists.
        listView!!.setPullLoadEnable(false)
        listView!!.setAutoLoadMoreEnable(true)
        listView!!.setAutoRefreshEnable(false)
        // requireView() works here because onViewCreated runs after the fragment's view has been
        // set.
        initBackToTop()


    }

    private fun initBackToTop() {
        // Hidden at the start, and shown again only by the scroll listener below.
        requireView().findViewById<View>(R.id.btn_back_to_top).visibility = View.GONE
        requireView().findViewById<View>(R.id.btn_back_to_top).setOnClickListener(object : BaseClickListener(className, "backtotop") {
            override fun handleClick(v: View) {
                if (listView != null) {
                    listView!!.setSelection(0)
                }
            }
        })
        listView!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                                  visibleItemCount: Int, totalItemCount: Int) {
                // Set only on the first scroll callback. Example: 8 rows visible gives a threshold
                // of 9, so the button shows once the first visible index, header included, is 10
                // or more.
                if (scrollPosition == 0) {
                    scrollPosition = visibleItemCount + 1
                }
                // Recomputed on every scroll, so scrolling back above the threshold hides the
                // button again.
                requireView().findViewById<View>(R.id.btn_back_to_top).visibility = if (firstVisibleItem > scrollPosition) View.VISIBLE else View.GONE
            }

        })
    }

    private fun setupList() {
        loadingLayout?.setOnReloadClickListener(object : BaseClickListener(className, "reload") {
            override fun handleClick(v: View) {
                // Restarts from the first page, so the result replaces the list instead of adding
                // to it.
                page = 1
                mPresenter.loadComments(shopId, page)
                loadingLayout?.showLoading()
            }
        })
        listView?.setXListViewListener(object : XListView.OnListDataListener {
            override fun onRefresh() {
                page = 1
                mPresenter.loadComments(shopId, page)
            }

            override fun onLoadMore() {
                // Uses the nextPage stored by the last successful showComments.
                mPresenter.loadComments(shopId, page)
            }

        })
        if (flag == 0) {
            adapter = CompanyCommentAdapter(activity, ArrayList<CompanyCommentResult.ListBean>())
        } else {
            adapter = CompanyCommentAdapter3(activity, ArrayList<CompanyCommentResult.ListBean>())
        }
        // The adapter starts empty; rows arrive through replaceItems and addItems in showComments.
        AdapterBinder.bindAdapter(listView, adapter)
        page = 1
        mPresenter.loadComments(shopId, page)
        loadingLayout?.showLoading()
    }

    /**
     * 显示头部评分
     */
    fun showCommentSummary(data: CompanyCommentResult) {
        // Null or empty tags return before the score is set, so the score text keeps whatever it
        // showed before.
        if (data.commentTags == null || data.commentTags!!.isEmpty()) {
            requireView().findViewById<View>(R.id.rl_company_impress).visibility = View.GONE
            return
        }
        // Any failure below is printed and swallowed, so the header may be left partly updated.
        try {
            requireView().findViewById<View>(R.id.rl_company_impress).visibility = View.VISIBLE
            val impressionAdapter = ImpressionAdapter(activity, buildImpressions(data.commentTags), R.drawable.bg_20_fecb0f_round_50dp)
            val flowIompressLayout = requireView().findViewById<FlowTagLayout>(R.id.flow_impress_layout)
            flowIompressLayout.setAdapter(impressionAdapter)
            impressionAdapter.notifyDataSetChanged()

            // Example: praise "4.8" gives "4.8分" with a length of 3. The styled span covers [0,
            // 3), the score, and the second span covers [3, 4), the suffix, both in color_fecb0f.
            val style = (StringUtils3.orDefault(data.publicPraise, "0") + "分")
            val sp = SpannableString(style)
            // Uses the same orDefault call as the text above, so the span boundary falls exactly
            // after the score.
            val publicPraiseLen = StringUtils3.orDefault(data.publicPraise, "0").length
            TextBinder.setSpanStyled(sp, 36, R.color.color_fecb0f, 0, publicPraiseLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, true)
            TextBinder.setSpan(sp, 12, R.color.color_fecb0f, publicPraiseLen, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            TextBinder.setSafeText(requireView().findViewById<TextView>(R.id.tv_comment_company_score), sp)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null list gives an empty list; each tag becomes an ImpressionBean with "" as its first
     * argument and the tag as its second.
     */
    private fun buildImpressions(commentTags: List<String>?): List<ForemanDetailBean.ImpressionBean> {
        val impressions = ArrayList<ForemanDetailBean.ImpressionBean>()
        commentTags?.forEach {
            impressions.add(ForemanDetailBean.ImpressionBean("", it))
        }
        return impressions
    }

    /**
     * The page parameter hides the field of the same name, so the field is written as this.page
     * below.
     */
    override fun showComments(data: CompanyCommentResult, lists: List<CompanyCommentResult.ListBean>, page: Page) {
        // A null loadingLayout means the views are not bound (not yet created or already
        // destroyed), so results that arrive then are dropped.
        if (loadingLayout == null) {
            return
        }
        // Page 1 means a first load or refresh: it ends the refresh, replaces the rows and
        // rebuilds the header; any later page ends load-more and appends rows.
        if (page.currPage == 1) {
            listView?.stopRefresh()
            adapter?.replaceItems(lists)
            showCommentSummary(data)
        } else {
            listView?.stopLoadMore()
            adapter?.addItems(lists)
        }
        this.page = page.nextPage
        // On the last page hasNextPage() is false, which turns the load-more footer off.
        listView?.setPullLoadEnable(page.hasNextPage())
        loadingLayout!!.hide()
    }


    override fun showError(error: String) {
        if (loadingLayout == null) {
            return
        }
        // Example: after page 1 succeeds, the field holds 2, so a failed load-more takes the else
        // branch; onRefresh resets it to 1 before requesting again.
        if (page == 1) {
            // 第一次加载或者刷新失败
            listView?.stopRefresh()
        } else {
            listView?.stopLoadMore()
        }
        // Both branches end here, so a failed load-more also shows the error over the layout.
        loadingLayout!!.showErrorMessage(error)
    }

    override fun showMessage(msg: String) {
        if (loadingLayout == null) {
            return
        }
        if (page == 1) {
            listView?.stopRefresh()
            // With no rows the message goes into the loading layout; otherwise a toast is shown
            // and the existing rows stay visible.
            if (adapter != null && adapter!!.count == 0) {
                loadingLayout!!.showErrorText(msg)
                // Replaces the reload listener set in setupList; this one requests the current
                // page without calling showLoading.
                loadingLayout!!.setOnReloadClickListener { mPresenter.loadComments(shopId, page) }
            } else {
                ToastUtils.showCenterText(msg)
            }
        } else {
            listView?.stopLoadMore()
            ToastUtils.showCenterText(msg)
        }
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView(); a null listView also makes the back-to-top click
        // do nothing.
        loadingLayout = null
        listView = null
        headerView = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys must match the ones onCreateView reads, and the defaults match its fallbacks.
         */
        fun create(shopID: String, addhead: Boolean = true, flag: Int = 0): CompanyCommentFragment {
            val f = CompanyCommentFragment()
            f.arguments = bundleOf(
                    "shopID" to shopID,
                    "addhead" to addhead,
                    "flag" to flag
            )

            return f
        }
    }
}
