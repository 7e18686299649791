/*
 * Shows a paged list of decoration picture albums from getSketchList, filtered by room style, room
 * type and a search keyword. A pull refresh, a filter change or a reload sets page to 1 and
 * replaces the list; load-more advances page and appends, and a failed load-more steps page back.
 * loadAtlas first copies any filter-bar choice held in filterStyle or filterType into style and
 * room, then sends the request, so these fields and page are the state shared by every path. When
 * scrolling stops, albums not yet reported are sent in one batch; tapping an album opens the
 * browser and records the click. Views come from a per-fragment cache that is emptied in
 * onDestroyView.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.friend.Atlas
import com.cylerio.api.bean.friend.AtlasItem
import com.cylerio.api.bean.friend.KeyValue
import com.cylerio.hz.R
import com.cylerio.zxsq.constants.AppConstants
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.XListView
import com.cylerio.zxsq.widget.component.PictureListFilterBar
import unnamed.AtlasListAdapter
import unnamed.BaseClickListener
import unnamed.BaseItemClickListener
import unnamed.EventReporter
import unnamed.OrderPhonePopManager
import unnamed.ResponseCallback
import unnamed.StringUtils3
import org.jetbrains.anko.bundleOf
import unnamed.ApiManager

/**
 * 多图
 */
class MultiImageFragment : DecorateBeautifulBaseFragment() {


    /**
     * Views are looked up through findCachedView on each use, so they follow the current view.
     */
    private val mDataLoadingLayout get() = findCachedView(R.id.data_load_layout) as DataLoadingLayout?
    private val mPictureFilterBar get() = findCachedView(R.id.top_filter_bar) as PictureListFilterBar?


    private var filterStyle: KeyValue? = null
    private val mXListView get() = findCachedView(R.id.mXlistview) as XListView?


    private var page = 1

    /**
     * Visible only while a keyword is set, where it shows how many results the search found.
     */
    private val tvNotify get() = findCachedView(R.id.tv_notify) as TextView?

    private val mAdapter by lazy { AtlasListAdapter(activity) }


    private val mRlDecorateNoInfo get() = findCachedView(R.id.rl_decorate_no_information) as RelativeLayout?
    private val mNoPicture get() = findCachedView(R.id.no_picture_img) as ImageView?

    private var search: String = ""
    /**
     * Sent as room_style. It starts from the "Room_style" argument, search clears it, and
     * loadAtlas overwrites it with filterStyle's value whenever filterStyle is non-null.
     */
    private var style: String = ""
    /**
     * Sent as room_type. It starts from the "Room_type" argument and is overwritten from
     * filterType in loadAtlas whenever filterType is non-null.
     */
    private var room: String = ""

    /**
     * search clears room but leaves this field set, so the next loadAtlas restores room from it.
     */
    private var filterType: KeyValue? = null

    companion object {


        /**
         * Builds the fragment with the "Room_style", "Room_space", "Room_part" and "Room_type"
         * arguments; onCreate and loadData read "Room_style" and "Room_type".
         */
        fun newInstance(style: String, space: String, part: String, houseType: String): DecorateBeautifulBaseFragment {
            val f = MultiImageFragment()
            f.arguments = bundleOf("Room_style" to style, "Room_space" to space, "Room_part" to part, "Room_type" to houseType)
            return f
        }

    }

    /**
     * Does nothing before the view exists or when the key is unchanged. A new key clears style and
     * room, resets the filter bar, and turns the adapter's top padding off only when the key is
     * empty.
     */
    override fun search(key: String) {
        if (view == null || key == this.search) {
            return
        }
        this.search = key
        this.style = ""
        this.room = ""
        mPictureFilterBar?.setFilter("", "", "", "")
        mAdapter?.setNoTopPadding(!this.search.isEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        style = arguments?.getString("Room_style", "") ?: ""
        room = arguments?.getString("Room_type", "") ?: ""

        statsExcluded = true
    }

    /**
     * Returns the fragment's existing view if it has one instead of inflating a new layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (view == null) {
            inflater.inflate(R.layout.fragment_decorate_mutli_image, container, false)
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Album ids already reported as shown; recordVisibleAlbums skips these. A successful pull
     * refresh empties the list so the new first page is reported again.
     */
    private val albumIds = ArrayList<String>()

    private fun setupViews() {
        // The no-picture image consumes every touch, so touches do not reach the views behind it.
        mNoPicture?.setOnTouchListener(TouchConsumer)
        // The first reload starts again from page 1. Later, onError and onFailure replace this
        // listener with their own.
        mDataLoadingLayout?.setOnReloadClickListener(object : BaseClickListener(className, "reload") {
            override fun handleClick(v: View) {
                page = 1
                loadAtlas(AppConstants.XListRefreshType.ON_PULL_REFRESH)
            }
        })

        mPictureFilterBar?.setFilterMode(1)
        // The filter bar starts with the style and room taken from the arguments.
        mPictureFilterBar?.initFilter("", "", style, room)
        mPictureFilterBar?.setmPageId(pageTag)
        mPictureFilterBar?.setOnDropdownBarItemClickListener(object : PictureListFilterBar.OnDropdownBarItemClickListener {
            // Stores the style and type choices, which may be null, and reloads from page 1;
            // loadAtlas reads them.
            override fun onFiltersChanged(styleValue: KeyValue?, spaceValue: KeyValue?, houseValue: KeyValue?, typeValue: KeyValue?) {
                filterStyle = styleValue
                filterType = typeValue
                onRefresh()
            }

            // Only the type and style kinds update a stored filter, but every kind still clears
            // the list and refreshes.
            override fun onItemClick(type: PictureListFilterBar.TopType, filterKeyValue: KeyValue) {
                when (type) {
                    PictureListFilterBar.TopType.FILTER_TYPE -> {
                        EventReporter.getInstance().reportEvent(className, "multiTypeFilter")
                        filterType = filterKeyValue
                    }
                    PictureListFilterBar.TopType.FILTER_STYLE -> {
                        EventReporter.getInstance().reportEvent(className, "multiStyleFilter")
                        filterStyle = filterKeyValue
                    }
                    else -> {
                    }
                }
                // Emptying the adapter first makes loadAtlas see a count of 0, so it shows the
                // full loading view.
                mAdapter?.items = ArrayList()
                // Choosing a filter leaves search mode: the keyword is cleared, the result notice
                // is hidden and postClearSearchEvent is called.
                if (!StringUtils3.isEmpty(search)) {
                    search = ""
                    mAdapter?.setNoTopPadding(false)
                    tvNotify?.visibility = View.GONE
                    postClearSearchEvent()
                }

                onRefresh()
            }

        })
        mXListView?.apply {
            setPullRefreshEnable(true)
            // Load-more stays off until a refresh returns at least 5 items.
            setPullLoadEnable(false)
            setAutoRefreshEnable(false)
            setAutoLoadMoreEnable(true)
            setXListViewListener(this@MultiImageFragment)
        }
        // Posting waits until the list has been laid out, so its measured height sizes the filter
        // popup; 0 is used if the list is gone.
        mXListView?.post {
            mPictureFilterBar?.setPopHeight(mXListView?.height ?: 0)
        }

        mXListView?.setOnScrollListener(scrollListener)
        mXListView?.adapter = mAdapter
        mXListView?.setOnItemClickListener(object : BaseItemClickListener(className, "multiItemClick") {
            override fun handleItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Rows whose item is not an AtlasItem are ignored.
                val item = parent.adapter.getItem(position) as? AtlasItem ?: return

                val albumId = item.album_id
                val type = item.room_style

                // Only an item with an album id opens the browser and sends the click record.
                if (!StringUtils3.isEmpty(albumId)) {
                    EffctImgBrowseActivity.launcher.startByAlbum(activity!!, albumId, type)
                    ApiManager.getInstance().updateRecommendPosition(albumId, "5", "1")
                            .enqueue(ClickRecordCallback())
                }

            }
        })

        mXListView?.setOnScrollListener(object : XListView.XScrollListener() {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Reporting happens only when scrolling comes to rest, not on every scroll step.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    recordVisibleAlbums()
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Every scroll step passes the visible range and scrollEnabled to
                // showPopupIfOverflow.
                OrderPhonePopManager.showPopupIfOverflow(0, scrollEnabled, className, activity, firstVisibleItem, visibleItemCount)
            }

            override fun onXScrolling(view: View) {
            }

        })
    }


    /**
     * 当 ListView 滚动静止时记录并统计可视区域的列表项（只统计没被统计过的项）
     */
    private fun recordVisibleAlbums() {
        if (mXListView != null) {
            val firstVisibleItemPosition = mXListView?.firstVisiblePosition
            val lastVisibleItemPosition = mXListView?.lastVisiblePosition
            // Needs a valid range with first at or before last; if the last position is null, 0 is
            // used in its place.
            if (firstVisibleItemPosition != null && firstVisibleItemPosition >= 0 && firstVisibleItemPosition <= (lastVisibleItemPosition ?: 0)) {
                val sb = StringBuilder()
                for (i in firstVisibleItemPosition..(lastVisibleItemPosition ?: 0)) {
                    val item = mXListView?.adapter?.getItem(i) as? AtlasItem
                    // Each new id is marked as reported and added with a trailing comma.
                    if (item != null && !StringUtils3.isEmpty(item.album_id) && !albumIds.contains(item.album_id)) {
                        albumIds.add(item.album_id)
                        sb.append(item.album_id).append(",")
                    }
                }
                // Any appended id makes the length at least 2. The last comma is then removed, so
                // ids 12 and 34 become "12,34,", then "12,34".
                if (sb.length > 1) {
                    sb.deleteCharAt(sb.length - 1)
                    ApiManager.getInstance().batchUpdatePosition(sb.toString(), "5", "1")
                            .enqueue(ViewRecordCallback())
                }
            }
        }
    }



    /**
     * Builds the request from page, style, room and search. xListRefreshType decides whether the
     * reply replaces or appends to the list, and whether stopRefresh or stopLoadMore ends it.
     */
    private fun loadAtlas(xListRefreshType: AppConstants.XListRefreshType) {

        // A filter choice, once made, takes priority over the argument values or cleared values in
        // style and room.
        if (this.filterStyle != null) {
            this.style = this.filterStyle?.value ?: ""
        }
        if (this.filterType != null) {
            this.room = this.filterType?.value ?: ""
        }

        // The full-screen loading view appears only when a refresh starts with an empty list.
        if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH && mAdapter?.count == 0) {
            mRlDecorateNoInfo?.visibility = View.GONE
            mDataLoadingLayout?.showLoading()
        }
        // The search keyword is sent under the "housing" key.
        val map = HashMap<String, String>().apply {
            put("page", page.toString())
            put("room_style", style)
            put("room_type", room)
            put("housing", search)

        }
        ApiManager.getInstance().contentApi
                .getSketchList(map)
                .enqueue(object : ResponseCallback<BaseResponse<Atlas>>() {
                    override fun onSuccess(response: BaseResponse<Atlas>) {
                        handleResponse(response)
                    }

                    override fun onError(error: Throwable) {
                        // Each of the three handlers returns at once if the activity is gone or
                        // finishing, so no views are touched after the screen closes.
                        if (activity == null || activity != null && activity!!.isFinishing) {
                            return
                        }
                        tvNotify?.visibility = View.GONE
                        mDataLoadingLayout?.showErrorMessage(error.message)
                        // After a network error, reload starts again from page 1.
                        mDataLoadingLayout?.setOnReloadClickListener { onRefresh() }
                        // A failed load-more rolls back the page that onLoadMore advanced, so the
                        // next load-more asks for the same page again.
                        if (xListRefreshType != AppConstants.XListRefreshType.ON_PULL_REFRESH) page--

                        if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                            // Each outcome ends the list's progress state that matches the request
                            // type.
                            mXListView?.stopRefresh()
                        } else {
                            mXListView?.stopLoadMore()
                        }
                    }

                    override fun onFailure(status: Int, response: BaseResponse<Atlas>) {
                        handleResponse(status, response)
                    }

                    private fun handleResponse(response: BaseResponse<Atlas>) {
                        if (activity == null || activity != null && activity!!.isFinishing) {
                            return
                        }
                        // May be null; each use below checks for null.
                        val results = response.data

                        if (StringUtils3.isEmpty(search)) {
                            tvNotify?.visibility = View.GONE;
                        } else {
                            tvNotify?.visibility = View.VISIBLE;
                            // For example, a housing_count of 12 shows the count 12 together with
                            // the current keyword.
                            tvNotify?.text = String.format("共搜索出%s篇 %s 的装修美图", results?.housing_count, search)
                        }

                        mRlDecorateNoInfo?.visibility = View.GONE
                        mDataLoadingLayout?.hide()
                        // has_data "1" means the reply has data. "0" shows the no-picture image,
                        // and any other value changes neither view.
                        if (results != null && !StringUtils3.isEmpty(results.has_data) && results.has_data == "1") {
                            //有数据
                            mNoPicture?.visibility = View.GONE

                            if (results.list != null && results.list.size > 0) {
                                if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {//下拉刷新,覆盖原列表
                                    // A refresh replaces the whole list.
                                    mAdapter?.items = results.list

                                    // A first page of 3 items turns load-more off; a page of 5 or
                                    // more turns it on.
                                    if (results.list.size < 5) {
                                        mXListView?.setPullLoadEnable(false)
                                    } else {
                                        mXListView?.setPullLoadEnable(true)
                                    }
                                    // Posted so the scroll to the top runs after the list has
                                    // taken the new items.
                                    mXListView?.post {
                                        mXListView?.setSelection(0)
                                    }
                                } else {//加载更多，则追加列表
                                    // Load-more appends the new page to the items already shown.
                                    mAdapter?.appendItems(results.list)
                                }
                            } else if (results.list != null && results.list.size == 0) {
                                //如果一页数据都没有
                                mXListView?.setPullLoadEnable(false)
                                // An empty page always turns load-more off, but the empty state
                                // appears only when a refresh finds the list still empty.
                                if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH
                                        && mAdapter!!.count == 0) {
                                    //第一页没有搜索到
                                    mDataLoadingLayout?.showEmptyState()
                                    mRlDecorateNoInfo?.visibility = View.VISIBLE
                                }
                            } else if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {//服务器返回数据为null
                                //如果下拉，第一页返回数据为空
                                if (mAdapter!!.count == 0) {
                                    // A null list on a refresh gives the empty state only when
                                    // nothing is shown yet; a null list on load-more changes
                                    // nothing here.
                                    mDataLoadingLayout?.showEmptyState()
                                    mRlDecorateNoInfo?.visibility = View.VISIBLE
                                }
                            }
                        } else if (!StringUtils3.isEmpty(results?.has_data) && results?.has_data == "0") {
                            //无数据
                            mNoPicture?.visibility = View.VISIBLE
                        }
                        if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                            mXListView?.stopRefresh()
                            // Clearing the reported ids here means the refreshed items are
                            // reported again once scrolling stops.
                            albumIds.clear()
                        } else {
                            mXListView?.stopLoadMore()
                        }
                    }

                    // Handles a reply in which the server reports a failure, using the server
                    // message as the error text.
                    private fun handleResponse(status: Int, response: BaseResponse<Atlas>) {
                        if (activity == null || activity != null && activity!!.isFinishing) {
                            return
                        }
                        val error = response.msg
                        tvNotify?.visibility = View.GONE;

                        //第一次调用的时候
                        if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH && mAdapter?.count == 0) {
                            // When a refresh fails on an empty list, the message shows in the
                            // loading view, and reload repeats the same refresh without resetting
                            // page.
                            mDataLoadingLayout?.showErrorText(error)
                            mNoPicture?.visibility = View.GONE
                            mDataLoadingLayout?.setOnReloadClickListener { loadAtlas(AppConstants.XListRefreshType.ON_PULL_REFRESH) }
                        } else {
                            // Rolls back the page that onLoadMore advanced, so the next load-more
                            // asks for the same page again; a refresh keeps page 1.
                            if (xListRefreshType != AppConstants.XListRefreshType.ON_PULL_REFRESH) page--
                            showToast(error)

                        }
                        if (xListRefreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                            mXListView?.stopRefresh()
                        } else {
                            mXListView?.stopLoadMore()
                        }
                    }
                })
    }

    /**
     * Pull refresh, filter changes and the error reload all start here.
     */
    override fun onRefresh() {
        page = 1
        loadAtlas(AppConstants.XListRefreshType.ON_PULL_REFRESH)
    }

    /**
     * page is advanced before the request; both failure paths step it back.
     */
    override fun onLoadMore() {
        page += 1
        loadAtlas(AppConstants.XListRefreshType.ON_LOAD_MORE)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && mPictureFilterBar != null) {
            // Hiding the fragment also closes an open filter popup.
            mPictureFilterBar?.dismissPopup()
        }
    }

    /**
     * Goes back to the argument style and room and clears the keyword. filterStyle and filterType
     * are left as they are, so if set they still replace style and room at the next loadAtlas.
     */
    override fun loadData() {
        style = arguments?.getString("Room_style", "") ?: ""
        room = arguments?.getString("Room_type", "") ?: ""
        search = ""
        mAdapter?.setNoTopPadding(false)
        mPictureFilterBar?.setFilter("", "", style, room)
    }


    /**
     * Looks each id up once and keeps the result. Before the view exists it returns null and
     * caches nothing. A null lookup is stored but found again on the next call, because a null
     * entry looks the same as a missing one.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Gives the base class the same list instance the fragment uses.
     */
    override val listView: XListView? get() {
        return mXListView
    }

    private var viewCache: HashMap<Int, View?>? = null


    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here means that, after a new view is created, lookups find the new
        // widgets and not those of the destroyed view.
        clearViewCache()
    }
}
