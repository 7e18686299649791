/*
 * Shows one tab's scrolling list of articles, either inside the pull-to-refresh layout or, under
 * MainActivity, moved out of it, and reports clicks and on-screen items back to the server.
 * newInstance packs the tab's settings into arguments, initData unpacks them and builds the list,
 * and initExtras creates the presenter and starts the first load. Presenter callbacks fill the
 * adapter and end in updateVisibility, which keeps the refresh layout, the visible flag and a
 * parent OwnerCircleHomePagerFragment in step. Exposure reporting runs whenever scrolling stops
 * and sends each item id only once per loaded list.
 */
package com.cylerio.zxsq.ui.fragment.hzone

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.hzfriend.BibleBean
import com.cylerio.api.bean.owner.OwnerCircleNav
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import kotlinx.android.synthetic.main.fragment_owner_circle_other_layout.*
import unnamed.BibleListCallback
import unnamed.BibleListPresenter
import unnamed.BibleRecyclerAdapter
import unnamed.EmptyRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.PageNavigator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.ResponseCallback
import unnamed.EventReporter
import unnamed.StringUtils3
import unnamed.ApiManager
import org.jetbrains.anko.bundleOf
import unnamed.CommonUtils.emptyIfNull
class OwnerCircleOtherFragment : BaseIdFragment() {
    companion object Factory {
        @JvmStatic
        fun newInstance(nav: OwnerCircleNav?, onlyLabel: Int, typeID: String, exposurePosition: String) =
                OwnerCircleOtherFragment().apply {
                    // These keys must match the ones read back in initData, including the spelling
                    // "onely_label".
                    arguments = bundleOf("bean" to nav, "onely_label" to onlyLabel, "typeID" to typeID, "exposure" to exposurePosition)
                }
    }
    /**
     * Index of the last clicked row, stored by the item click listener.
     */
    private var position: Int = 0
    private var loader: BibleListPresenter? = null
    /**
     * Created in initData, so initListeners and every presenter callback must run after it.
     */
    private lateinit var adapter: BibleRecyclerAdapter
    private var navBean: OwnerCircleNav? = null
    /**
     * Sent as a string filter in loadData.
     */
    private var onlyLabel = 1
    private var typeId = ""
    private var exposure = ""

    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Last value given to updateVisibility; after a load it is true unless the load failed or the
     * append reported no next page.
     */
    private var visible = true

    //数据的曝光统计 设置了只统计一次
    private val exposedIds = mutableListOf<String>()

    fun showSubmitSuccess(): Boolean {
        return visible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statsExcluded = true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_owner_circle_other_layout
    }

    override fun initViews() {

    }

    override fun initData() {
        navBean = arguments?.getParcelable("bean")
        // getInt gives 0, not 1, for a missing key when arguments exist, so the default 1 applies
        // only when arguments are null.
        onlyLabel = arguments?.getInt("onely_label") ?: 1
        typeId = arguments?.getString("typeID") ?: ""
        exposure = arguments?.getString("exposure") ?: ""
        mListView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mListView.setHasFixedSize(true)

        val itemList = mutableListOf<BibleBean>()
        adapter = BibleRecyclerAdapter(itemList, activity)
        // Exposure is counted only once a scroll settles, so rows passed over mid-fling are not
        // reported.
        mListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        reportExposure()
                    }
                }
            }

        })
        mListView.adapter = adapter

    }

    override fun initListeners() {
        adapter.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Rows tagged with a BibleBean are articles; any other row opens the company list
                // instead.
                if (view.tag != null && view.tag is BibleBean) {
                    setPosition(position)
                    EventReporter.getInstance().reportEvent(this@OwnerCircleOtherFragment.className, "articleClick")
                    val bean = view.tag as BibleBean
                    try {
                        // Bumps the displayed count locally, e.g. "5" becomes "6"; a value that
                        // fails toInt throws, is caught, and stays unchanged.
                        bean.l_num = (emptyIfNull(bean.l_num).toInt() + 1).toString()
                    } catch (e: Exception) {

                    }

                    // Writes the bumped bean back so the row redraws before the detail page opens.
                    adapter.setBible(position, bean)
                    openDetail(this@OwnerCircleOtherFragment, bean, false, false)
                    //列表点击
                    ApiManager.getInstance().updateRecommendPosition(bean.id, "0", exposure).subscribe(object: ResponseCallback<BaseResponse<Any>>(){
                        override fun onFailure(code: Int, baseResponse: BaseResponse<Any>?) {

                        }
                        override fun onSuccess( baseResponse: BaseResponse<Any>?) {

                        }
                        override fun onError(e: Throwable?) {
                        }

                    })
                } else {
                    PageNavigator.startActivity(activity, CompanyListActivity::class.java)
                }
            }
        })
        // Outside MainActivity the fragment runs its own pull-to-refresh: pulling calls
        // loadData(true, false), which scrolls to the top without the loading view, and load-more
        // calls refresh(false).
        if (activity !is MainActivity) {
            smartRefreshLayout_list.visibility = View.VISIBLE
            smartRefreshLayout_list.setEnableHeaderTranslationContent(true)
            smartRefreshLayout_list.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    loadData(true, false)
                }
            })
            smartRefreshLayout_list.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    refresh(false)
                }
            })
        } else {
            // The index check stops the list being moved twice; it is added at index 0 so it sits
            // beneath the layout's other children.
            if (smartRefreshLayout_list.indexOfChild(mListView) >= 0) {
                smartRefreshLayout_list.removeView(mListView)
                rela_other_fragment.addView(mListView, 0)
            }
            smartRefreshLayout_list.visibility = View.GONE
        }
    }


    fun reportExposure(){
        // Both ends fall back to -1 when there is no LinearLayoutManager or no row is visible, and
        // either -1 aborts the report.
        var minPosition = if (mListView?.layoutManager is LinearLayoutManager){
            (mListView?.layoutManager  as? LinearLayoutManager)
        }else{
            null
        }?.findFirstVisibleItemPosition()?:-1

        val maxPosition = if (mListView?.layoutManager is LinearLayoutManager){
            (mListView?.layoutManager as? LinearLayoutManager)
        }else{
            null
        }?.findLastVisibleItemPosition()?:-1

        if (minPosition == -1 || maxPosition == -1){
            return
        }
        if (minPosition > maxPosition){
            return
        }

        val sb= StringBuffer("")
       for (p in  minPosition..maxPosition){
           val bean = adapter.getBible(p)
           // Rows with a null id or item_type -1 are never reported.
           if (bean.id != null && bean.item_type!=-1){
               val  id =bean.id?:""
               if (!exposedIds.contains(id)) {
                   exposedIds.add(id)
                   sb.append(id)
                   sb.append(",")
               }
           }
        }
        // Drops the trailing comma, e.g. visible ids a, b, c with b already sent gives "a,c"; an
        // empty buffer sends nothing.
        if (sb.length > 1) {
            sb.deleteCharAt(sb.length-1)
            ApiManager.getInstance().batchUpdatePosition(sb.toString(), "0", exposure).subscribe(object : ResponseCallback<BaseResponse<Any>>() {
                override fun onFailure(code: Int, baseResponse: BaseResponse<Any>?) {
                }

                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                }

                override fun onError(e: Throwable?) {

                }
            })
        }
    }


    private fun openDetail(
            fragment: Fragment, bean: BibleBean, isAd: Boolean, isfrom: Boolean) {

        // Nothing opens when the bean's id is empty.
        if (!StringUtils3.isEmptyString(bean.id)) {
            PageNavigator.openArticlePage(fragment.activity, bean.id)
        }
    }

    override fun initExtras() {
        loader = BibleListPresenter(loading_view_layout, object : BibleListCallback() {
            override fun onBibleList(data: List<BibleBean>?) {
                // Every callback bails out once the fragment is detached or its views are gone,
                // since each touches view fields.
                if (this@OwnerCircleOtherFragment.isDetached || this@OwnerCircleOtherFragment.loading_view_layout == null) return
               if (this@OwnerCircleOtherFragment.loading_view_layout != null ){
                   loading_view_layout.hide()
               }
                // A null or empty result keeps the current items on screen rather than clearing
                // them.
                if (data != null && data.size > 0) {
                    exposedIds.clear()
                    adapter.replaceBibles(data)
                }
                updateVisibility(true)
            }

            override fun appendBibles(data: List<BibleBean>?, hasNext: Boolean) {
                if (this@OwnerCircleOtherFragment.isDetached || this@OwnerCircleOtherFragment.loading_view_layout == null) return
                // Load-more stays enabled only while the server reports a next page.
                adapter.addBibles(data)
                updateVisibility(hasNext)
            }

            override fun showLoadMoreError(e: String?) {
                if (this@OwnerCircleOtherFragment.isDetached || this@OwnerCircleOtherFragment.loading_view_layout == null) return
                updateVisibility(true)
            }

            override fun showError(e: String?) {
                if (this@OwnerCircleOtherFragment.isDetached || this@OwnerCircleOtherFragment.loading_view_layout == null) return
                loading_view_layout.showErrorText(e)
                // The reload button reruns the first-page load with the loading view.
                loading_view_layout.setOnReloadClickListener(View.OnClickListener { refresh(true) })
                updateVisibility(false)
            }
        })

        // Initial load, after the presenter exists.
        refresh(true)
    }

    fun refresh(showLoadingView: Boolean) {
        // Always a first-page load; only the showLoadingView flag varies.
        loadData(showLoadingView, true)
    }

    fun loadData(showLoadingView: Boolean, isRefresh: Boolean) {

        if (showLoadingView) {
            mListView.smoothScrollToPosition(0)

            // The loading overlay appears only when both flags are true, i.e. through
            // refresh(true).
            if (isRefresh) {
                loading_view_layout.showLoading()
            }
        }
        val userId = if (ZxsqApplication.getInstance().user == null) "" else StringUtils3.orDefault(ZxsqApplication.getInstance().user.user_id, "")
        // A blank typeID falls back to the nav bean's type_case; a missing user sends an empty
        // userId.
        loader?.fetchBibleList(showLoadingView, false, if (typeId.isBlank()) emptyIfNull(navBean?.type_case) else typeId, emptyIfNull(navBean?.category_label),
                emptyIfNull(navBean?.process_label), onlyLabel.toString(), "10", userId,"0")
    }

    private fun updateVisibility(visible: Boolean) {
        // Stops any fling so the list is not scrolling while its contents change.
        mListView.stopScroll()
        if (activity !is MainActivity) {
            if (smartRefreshLayout_list.visibility == View.VISIBLE) {
                smartRefreshLayout_list?.finishRefresh()
                smartRefreshLayout_list?.finishLoadMore()
                // Load-more is re-enabled or disabled only once the header's finish animation
                // ends, using the visible value of this call.
                smartRefreshLayout_list.setOnMultiPurposeListener(object : EmptyRefreshListener() {
                    override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
                        smartRefreshLayout_list?.setEnableLoadMore(visible)
                    }
                })
            }
        }
        this.visible = visible
        val pagerFragment = parentFragment
        // The parent's refresh indicator is finished with the same flag so both pull states end
        // together.
        if (pagerFragment is OwnerCircleHomePagerFragment) { //如果是主页展示，需要同步刷新主页
            pagerFragment.finishRefreshing(visible)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
