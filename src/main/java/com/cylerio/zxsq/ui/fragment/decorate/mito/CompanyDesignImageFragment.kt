/*
 * Shows a paged list of company design cases filtered by style, house type and keyword. The filter
 * bar and search update that state, then onRefresh asks the presenter for page 1 and onLoadMore
 * asks for the next page. The presenter answers through showDesigns or showError. showDesigns
 * replaces the items on page 1 and appends them on later pages, updates the header text, and turns
 * load-more off once the last page arrives. When scrolling stops, newly visible item ids are
 * reported once each, tracked in exposedIds, which is cleared on every first-page result.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.company.CompanyDesign
import com.cylerio.api.bean.friend.KeyValue
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.XListView
import com.cylerio.zxsq.widget.component.PictureListFilterBar

import kotlinx.android.synthetic.main.fragment_decorate_company_design.*

import unnamed.CompanyDesignAdapter
import unnamed.CompanyDesignLoader
import unnamed.CompanyDesignView
import unnamed.DesignSchemeLoader
import unnamed.OrderPhonePopManager
import unnamed.PageNavigator
import unnamed.EventReporter
import unnamed.StringUtils3
import unnamed.ToastUtils
import unnamed.ApiManager
import org.jetbrains.anko.bundleOf

class CompanyDesignImageFragment : DecorateBeautifulBaseFragment(), CompanyDesignView, XListView.OnListDataListener {

    /**
     * The presenter is given this fragment as its view, so results come back through showDesigns
     * and showError.
     */
    private val companyDesignListPresenter: DesignSchemeLoader by lazy { CompanyDesignLoader(this) }
    private val companyDesignListAdapter: CompanyDesignAdapter by lazy { CompanyDesignAdapter(activity) }
    /**
     * Last values picked in the filter bar; once non-null, onRefresh copies them over style and
     * houseType.
     */
    private var styleFilter: KeyValue? = null
    private var typeFilter: KeyValue? = null
    /**
     * Paging info of the last successful response; it stays null until then, and showError uses
     * that to choose between a full-screen error and a toast.
     */
    private var page: Page? = null
    private var keyword: String = ""
    private var style: String = ""
    private var houseType: String = ""
    /**
     * Copied from a response's order_time when non-empty, then sent with every later request.
     */
    private var orderTime: String = ""

    private val mDataLoadingLayout: DataLoadingLayout? get() = data_loading_layout
    private val mXListView: XListView? get() = mXlistview
    private val tvNotify: TextView? get() = tv_notify
    private val tvNotifyNum: TextView? get() = tv_notify_num
    private val rlNotifyLayout: View? get() = rl_notify_layout
    private val llNotifyLayout: View? get() = ll_notify_layout
    private val mPictureFilterBar: PictureListFilterBar? get() = top_filter_bar

    /**
     * Ids already sent as exposed, so each item is reported at most once per first-page load.
     */
    private val exposedIds = ArrayList<String>()

    /**
     * Ignored before the view exists or when the keyword is unchanged; a non-empty keyword removes
     * the adapter's top padding before reloading.
     */
    override fun search(key: String) {
        if (view != null && key != keyword) {
            keyword = key
            val hasKeyword = keyword.isNotEmpty()
            companyDesignListAdapter.setNoTopPadding(hasKeyword)
            onRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        style = arguments?.getString("Room_style", "") ?: ""
        houseType = arguments?.getString("Room_type", "") ?: ""
    }

    /**
     * Reuses the fragment's existing view when it has one instead of inflating a new layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            if (view == null) {
                inflater.inflate(R.layout.fragment_decorate_company_design, container, false)
            } else {
                view
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        mXListView?.setPullRefreshEnable(true)
        mXListView?.setPullLoadEnable(false)
        mXListView?.setAutoRefreshEnable(false)
        mXListView?.setAutoLoadMoreEnable(true)
        mXListView?.setXListViewListener(this)
        mXListView?.setOnScrollListener(scrollListener)
        mXListView?.setAdapter(companyDesignListAdapter)
        // Only CompanyDesign rows react: each logs an event, opens the case, and sends a position
        // update whose result ItemClickCallback ignores.
        mXListView?.setOnItemClickListener { adapterView, _, i, _ ->
            val item = adapterView.adapter.getItem(i)
            if (item is CompanyDesign) {
                EventReporter.getInstance().reportEvent(className, "companyDesignDetail")
                PageNavigator.openCompanyCase(activity, item.id.toString())
                ApiManager.getInstance().updateRecommendPosition(item.id.toString(), "1", "4").enqueue(object : ItemClickCallback() {})
            }
        }
        mXListView?.setOnScrollListener(object : XListView.OnXScrollListener() {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Exposure is reported only when scrolling comes to rest, not on every scroll
                // frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    reportExposure()
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                OrderPhonePopManager.showPopupIfOverflow(0, scrollEnabled, className, activity, firstVisibleItem, visibleItemCount)
            }

            override fun onTouchScroll(view: View) {
            }
        })

        mPictureFilterBar?.setFilterMode(1)
        // Seeds the bar with the style and house type from the arguments.
        mPictureFilterBar?.initFilter("", "", style, houseType)
        mPictureFilterBar?.setmPageId(pageTag)
        mPictureFilterBar?.setOnDropdownBarItemClickListener(object : PictureListFilterBar.OnDropdownBarItemClickListener {
            override fun onItemClick(topType: PictureListFilterBar.TopType, filterKeyValue: KeyValue) {
                when (topType) {
                    PictureListFilterBar.TopType.FILTER_STYLE -> {
                        EventReporter.getInstance().reportEvent(className, "companyDesignStyleFilter")
                        styleFilter = filterKeyValue
                    }
                    PictureListFilterBar.TopType.FILTER_TYPE -> {
                        EventReporter.getInstance().reportEvent(className, "companyDesignTypeFilter")
                        typeFilter = filterKeyValue
                    }
                    else -> {
                    }
                }
                // Clearing the items first makes the adapter count 0, so onRefresh shows the full
                // loading layout.
                companyDesignListAdapter.setItems(ArrayList<CompanyDesign>())
                onRefresh()
            }

            // A null filter here leaves the previous style or houseType in place, because
            // onRefresh only copies filters that are non-null.
            override fun onFiltersChanged(styleFilterKeyValue: KeyValue?, otherFilterKeyValue: KeyValue?, extraFilterKeyValue: KeyValue?, typeFilterKeyValue: KeyValue?) {
                styleFilter = styleFilterKeyValue
                typeFilter = typeFilterKeyValue
                onRefresh()
            }
        })
    }

    /**
     * Walks the visible positions and collects ids not yet in exposedIds into one comma-joined
     * request. Example: visible ids 5, 7 and 9 with 7 already reported build "5,9,", and the
     * trailing comma is dropped to give "5,9".
     */
    private fun reportExposure() {
        val listView = mXListView ?: return
        val firstPosition = listView.firstVisiblePosition
        val lastPosition = listView.lastVisiblePosition
        val sb = StringBuilder()
        // A negative first position, or one past the last, skips the walk entirely.
        if (firstPosition in 0..lastPosition) {
            (firstPosition..lastPosition).forEach {
                val item = listView.adapter?.getItem(it)
                if (item is CompanyDesign && !StringUtils3.isEmpty(item.id.toString()) && !exposedIds.contains(item.id.toString())) {
                    exposedIds.add(item.id.toString())
                    sb.append("${item.id}").append(",")
                }
            }
            // Each appended id adds at least one character and a comma, so a length above 1 means
            // at least one id was collected.
            if (sb.length > 1) {
                sb.deleteCharAt(sb.length - 1)
                ApiManager.getInstance().batchUpdatePosition(sb.toString(), "1", "4").enqueue(object : ExposureCallback() {})
            }
        }
    }

    /**
     * Always requests page 1 with the current filters, keyword and orderTime.
     */
    override fun onRefresh() {
        styleFilter?.let { style = it.value ?: "" }
        typeFilter?.let { houseType = it.value ?: "" }
        // An empty list shows the full loading layout; otherwise only the pull-refresh indicator
        // is visible.
        if (companyDesignListAdapter.count == 0) {
            mDataLoadingLayout?.showLoading()
        }
        companyDesignListPresenter.loadDesigns("", 1, keyword, style, houseType, orderTime)
    }

    override fun onLoadMore() {
        // Page 1 if nothing has loaded yet, otherwise the nextPage from the last response.
        val nextPage = if (page == null) 1 else page!!.nextPage
        companyDesignListPresenter.loadDesigns("", nextPage, keyword, style, houseType, orderTime)
    }

    override fun showDesigns(bean: ListBean<CompanyDesign>?) {
        mDataLoadingLayout?.hide()
        // A null response or a missing page is handled as a server error through showError.
        if (bean != null && bean.page != null) {
            page = bean.page
            if (!StringUtils3.isEmpty(bean.order_time)) {
                orderTime = bean.order_time
            }
            llNotifyLayout?.visibility = if ("1" == bean.recommend) View.VISIBLE else View.GONE
            if (StringUtils3.isEmpty(keyword)) {
                rlNotifyLayout?.visibility = if (!StringUtils3.isEmpty("")) View.VISIBLE else View.GONE
                tvNotify?.text = String.format("%s效果图", "")
                tvNotifyNum?.visibility = View.VISIBLE
                tvNotifyNum?.text = String.format("(%s套)", page!!.itemCount)
            } else {
                rlNotifyLayout?.visibility = View.VISIBLE
                // When recommend is "1", the search header shows a count of "0" instead of the
                // page's itemCount.
                val count = if ("1" == bean.recommend) "0" else page!!.itemCount
                tvNotify?.text = String.format("共搜索出%s篇%s的装修效果图", count, keyword)
                tvNotifyNum?.visibility = View.GONE
            }
            // A first-page result replaces the items, resets exposure tracking, and scrolls to the
            // top. The scroll is posted so it runs after the list takes the new items.
            if (page!!.currPage == 1) {
                mXListView?.stopRefresh()
                companyDesignListAdapter.setItems(bean.list)
                // An empty first page shows a message in the loading layout.
                if (bean.list.size <= 0) {
                    mDataLoadingLayout?.showErrorMessage("暂无相关信息！")
                }
                exposedIds.clear()
                mXListView?.post { mXListView?.setSelection(0) }
            } else {
                mXListView?.stopLoadMore()
                companyDesignListAdapter.appendItems(bean.list)
            }
            // Example: currPage 3 of pageCount 3 turns load-more off, while currPage 2 of 3 turns
            // it back on.
            if (page!!.currPage >= page!!.pageCount) {
                mXListView?.setPullLoadEnable(false)
                mXListView?.setAutoLoadMoreEnable(false)
            } else {
                mXListView?.setPullLoadEnable(true)
                mXListView?.setAutoLoadMoreEnable(true)
            }
        } else {
            mXListView?.stopRefresh()
            mXListView?.stopLoadMore()
            showError("服务器异常，请稍候再试")
        }
    }

    override fun showError(msg: String) {
        mXListView?.stopRefresh()
        mXListView?.stopLoadMore()
        // With no page loaded yet, the error fills the screen and offers reload. The retry page is
        // computed at click time, so it is 1 unless a load has succeeded in the meantime.
        if (page == null) {
            mDataLoadingLayout?.showErrorText(msg)
            mDataLoadingLayout?.setOnReloadClickListener {
                mDataLoadingLayout?.showLoading()
                val nextPage = if (page == null) 1 else page!!.nextPage
                companyDesignListPresenter.loadDesigns("", nextPage, keyword, style, houseType, orderTime)
            }
        } else {
            ToastUtils.showCenterText(msg)
        }
    }

    /**
     * Resets style, houseType and the keyword to the arguments and syncs the filter bar, but
     * starts no request. A styleFilter or typeFilter already chosen still overrides these on the
     * next onRefresh.
     */
    override fun loadData() {
        // Reads the "Room_style" and "Room_type" keys that newInstance and
        // DecorateBeautifulFragment.reloadArguments store.
        style = arguments?.getString("Room_style", "") ?: ""
        houseType = arguments?.getString("Room_type", "") ?: ""
        keyword = ""
        companyDesignListAdapter.setNoTopPadding(false)
        mPictureFilterBar?.setFilter("", "", style, houseType)
    }

    /**
     * 获取listView
     */
    override val listView: XListView? get() {
        return mXListView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores the same argument keys that onCreate and loadData read.
         */
        fun newInstance(style: String, houseType: String): DecorateBeautifulBaseFragment =
                CompanyDesignImageFragment().apply {
                    arguments = bundleOf("Room_style" to style, "Room_type" to houseType)
                }
    }
}
