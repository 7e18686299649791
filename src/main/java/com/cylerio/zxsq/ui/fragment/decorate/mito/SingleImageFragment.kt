/*
 * Shows a paged list of image albums that can be filtered by style, space and part and narrowed by
 * a search keyword. Filter-bar picks and search keys only update fields. onRefresh and onLoadMore
 * set the page and call the private loadData, which builds the request from those fields. Its
 * callback then replaces or appends adapter rows and switches between the loading, empty, error
 * and no-picture views. Paging by pull is enabled only after a first page of five or more rows.
 * When scrolling stops, album ids that have not yet been reported are sent in one batch; item
 * clicks open the image browser and report the click.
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
import com.cylerio.zxsq.constants.AppConstants.XListRefreshType
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.XListView
import com.cylerio.zxsq.widget.component.PictureListFilterBar

import unnamed.EventReporter
import unnamed.AtlasListAdapter
import unnamed.BaseClickListener
import unnamed.BaseItemClickListener
import unnamed.OrderPhonePopManager
import unnamed.ResponseCallback
import unnamed.StringUtils3
import org.jetbrains.anko.bundleOf
import unnamed.ApiManager

class SingleImageFragment : DecorateBeautifulBaseFragment() {
    /**
     * Each view getter calls findViewById on the current view at every access, so it yields null
     * before onCreateView and after the view is gone; every use therefore goes through ?.
     */
    private val mDataLoadingLayout: DataLoadingLayout?
        get() = view?.findViewById<DataLoadingLayout>(R.id.data_load_layout)
    private val mXListView: XListView?
        get() = view?.findViewById<XListView>(R.id.mXlistview)
    private val tvNotify: TextView?
        get() = view?.findViewById<TextView>(R.id.tv_notify)
    private val mPictureFilterBar: PictureListFilterBar?
        get() = view?.findViewById<PictureListFilterBar>(R.id.top_filter_bar)
    /**
     * Created on first access, using the activity attached at that moment.
     */
    private val mAdapter by lazy { AtlasListAdapter(activity) }
    private val mRlDecorateNoInfo: RelativeLayout?
        get() = view?.findViewById<RelativeLayout>(R.id.rl_decorate_no_information)
    private val mNoPicture: ImageView?
        get() = view?.findViewById<ImageView>(R.id.no_picture_img)

    /**
     * Picks from the filter bar. loadData copies a non-null pick's value into the matching room
     * field. A null pick leaves that field as it was rather than clearing it.
     */
    private var styleFilter: KeyValue? = null
    private var spaceFilter: KeyValue? = null
    private var partFilter: KeyValue? = null

    /**
     * Page of the next request, starting at 1. loadMore bumps it before the request and onError
     * and onFailure step it back on a failed append.
     */
    private var page = 1
    private var housing = ""// 搜索字段
    /**
     * Sent as room_style, room_space and room_part with every request. They are seeded from the
     * arguments and overwritten by filter picks.
     */
    private var roomStyle = ""
    private var roomSpace = ""
    private var roomPart = ""
    /**
     * Album ids already sent by reportVisibleAlbums, so each is reported once. The list is cleared
     * only after a successful pull refresh.
     */
    private val albumIds = java.util.ArrayList<String>()
    /**
     * A new keyword with the view present drops every filter and blanks the bar. No request is
     * sent from here.
     */
    override fun search(key: String) {
        if (view != null) {
            if (key != housing) {
                housing = key
                roomStyle = ""
                roomSpace = ""
                roomPart = ""
                styleFilter = null
                spaceFilter = null
                partFilter = null
                mPictureFilterBar?.setFilter("", "", "", "")
            }
        }


        // This runs even when the view is null or the key is unchanged: any non-empty key removes
        // the adapter's top padding.
        mAdapter.setNoTopPadding(key.length > 0)
    }

    companion object {
        /**
         * The bundle keys here are the "Room_*" keys read in onCreate and loadData().
         */
        fun newInstance(style: String, space: String, part: String, houseType: String): DecorateBeautifulBaseFragment {
            return SingleImageFragment().apply {
                arguments = bundleOf("Room_style" to style,
                        "Room_space" to space,
                        "Room_part" to part,
                        "Room_type" to houseType)
            }
        }
    }


    /**
     * Seeds the room fields from the arguments so that setupListeners can initialise the filter
     * bar with them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomPart = arguments?.getString("Room_part", "") ?: ""
        roomSpace = arguments?.getString("Room_space", "") ?: ""
        roomStyle = arguments?.getString("Room_style", "") ?: ""
        statsExcluded = true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the fragment still holds a view, that view is returned, so the layout is inflated
        // only once.
        return if (view == null)
            inflater.inflate(R.layout.fragment_decorate_mutli_image, container, false)
        else view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /**
     * Runs from onViewCreated, because every lookup here needs the inflated view.
     */
    private fun setupListeners() {
        mNoPicture?.setOnTouchListener(TouchConsumer)
        mDataLoadingLayout?.setOnReloadClickListener(object : BaseClickListener(className, "reload") {
            override fun handleClick(v: View) {
                // The reload button restarts at page 1 as a pull refresh.
                page = 1
                loadData(XListRefreshType.ON_PULL_REFRESH)
            }
        })

        mPictureFilterBar?.setFilterMode(2)
        // The argument order is part, space, style, then an empty fourth value, which is the same
        // order loadData() uses for setFilter.
        mPictureFilterBar?.initFilter(roomPart, roomSpace, roomStyle, "")
        mPictureFilterBar?.setmPageId(pageTag)
        mPictureFilterBar?.setOnDropdownBarItemClickListener(object : PictureListFilterBar.OnDropdownBarItemClickListener {
            // Stores the pick under its tab and reports an event for it. It then empties the list,
            // drops any active search along with its header and padding, and reloads from page 1.
            override fun onItemClick(topType: PictureListFilterBar.TopType, filterKeyValue: KeyValue) {
                when (topType) {
                    PictureListFilterBar.TopType.FILTER_STYLE -> {
                        EventReporter.getInstance().reportEvent(className, "singleStyleFilter")
                        styleFilter = filterKeyValue
                    }
                    PictureListFilterBar.TopType.FILTER_SPACE -> {
                        EventReporter.getInstance().reportEvent(className, "singleSpaceFilter")
                        spaceFilter = filterKeyValue
                    }
                    PictureListFilterBar.TopType.FILTER_PARTS -> {
                        EventReporter.getInstance().reportEvent(className, "singlePartFilter")
                        partFilter = filterKeyValue
                    }
                    else -> {}
                }
                // The list is emptied before onRefresh(), so the count == 0 checks in loadData show
                // the loading and empty states.
                mAdapter.items = java.util.ArrayList()
                if (!StringUtils3.isEmpty(housing)) {
                    housing = ""
                    mAdapter.setNoTopPadding(false)
                    tvNotify?.visibility = View.GONE
                    postClearSearchEvent()
                }
                onRefresh()
            }

            // All three picks are replaced, nulls included. Because loadData skips null picks, a
            // null here keeps the previous room value in the request.
            override fun onFiltersChanged(separateStyle: KeyValue?, separateSpace: KeyValue?, separatePart: KeyValue?, separateHouseType: KeyValue?) {
                styleFilter = separateStyle
                spaceFilter = separateSpace
                partFilter = separatePart
                onRefresh()
            }

        })

        // Load-more starts off. onSuccess turns it on once a first page holds five or more rows.
        listView?.apply {
            setPullRefreshEnable(true)
            setPullLoadEnable(false)
            setAutoRefreshEnable(false)
            setAutoLoadMoreEnable(true)
            setXListViewListener(this@SingleImageFragment)
            // Posted so that the list has been laid out and reports its real height to the popup.
            post { mPictureFilterBar?.setPopHeight(listView?.height ?: 0) }
            setOnScrollListener(this@SingleImageFragment.scrollListener)
            adapter = mAdapter

            setOnItemClickListener(object : BaseItemClickListener(className, "singleItemClick") {
                override fun handleItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    // Rows that are not AtlasItem, and items with an empty id, are ignored.
                    val bean = (parent.adapter.getItem(position) as? AtlasItem)
                    bean?.let {
                        val albumId = it.id
                        if (!StringUtils3.isEmpty(albumId)) {
                            EffctImgBrowseActivity.launcher.startById(this@SingleImageFragment.activity!!, albumId)
                            // The browser opens first, then a position report is queued for the
                            // item's id.
                            ApiManager.getInstance().updateRecommendPosition(albumId, "5", "1").enqueue(AtlasClickCallback())
                        }
                    }
                }
            })

            setOnScrollListener(object : XListView.ScrollListener() {
                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

                    // Called on every scroll event with the first visible index and the visible
                    // row count.
                    OrderPhonePopManager.showPopupIfOverflow(0, scrollEnabled,
                            className,
                            this@SingleImageFragment.activity, firstVisibleItem, visibleItemCount)

                }

                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    // Reporting waits for the idle state, so a fling produces one batch instead of
                    // one per scroll event.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        reportVisibleAlbums()
                    }
                }

                override fun onScrolling(view: View) {

                }


            })
        }
    }

    /**
     * Collects the album_id values of the visible rows that are not yet in albumIds and sends them
     * as one comma-joined batch. For example, if rows 3 to 5 hold ids a, b and c and b was already
     * sent, the request carries "a,c".
     */
    private fun reportVisibleAlbums() {
        if (listView != null) {
            val firstIndex = listView?.firstVisiblePosition
            val lastIndex = listView?.lastVisiblePosition
            // A null or negative first index skips the report, and so does a first index above the
            // last.
            if (firstIndex in 0..(lastIndex ?: 0)) {
                val sb = StringBuilder()
                for (i in (firstIndex ?: 0)..(lastIndex ?: 0)) {
                    // Items are read through the list view's adapter at list positions, and any
                    // row that is not an AtlasItem is skipped.
                    val item = listView?.adapter?.getItem(i) as? AtlasItem
                    if (item != null) {
                        if (!StringUtils3.isEmpty(item.album_id) && !albumIds.contains(item.album_id)) {
                            // Ids are marked as sent before the request is made, so a failed
                            // report is not repeated until albumIds is cleared.
                            albumIds.add(item.album_id)
                            sb.append(item.album_id).append(",")
                        }
                    }
                }
                // A length above 1 means at least one id was appended. The trailing comma is then
                // removed.
                if (sb.length > 1) {
                    sb.deleteCharAt(sb.length - 1)
                    ApiManager.getInstance().batchUpdatePosition(sb.toString(), "5", "1").enqueue(AlbumViewCallback())
                }
            }
        }
    }


    /**
     * Fetches the current page, using refreshType to decide whether rows replace or extend the
     * list. The callback acts only on the outcome of the request started here.
     */
    private fun loadData(refreshType: XListRefreshType) {
        // A pick whose value is null sends an empty string.
        styleFilter?.let { roomStyle = it.value ?: "" }
        spaceFilter?.let { roomSpace = it.value ?: "" }
        partFilter?.let { roomPart = it.value ?: "" }
        if (refreshType == XListRefreshType.ON_PULL_REFRESH) {
            // The loading view is shown only when the list is empty, so a pull over existing rows
            // keeps them visible.
            if (mAdapter.count == 0) {
                mRlDecorateNoInfo?.visibility = View.GONE
                mDataLoadingLayout?.showLoading()
            }
        }
        // page is already set by the caller: 1 for a refresh, or bumped by onLoadMore.
        val params = HashMap<String, String>().apply {
            this["page"] = page.toString()
            this["room_style"] = roomStyle
            this["room_space"] = roomSpace
            this["room_part"] = roomPart
            this["housing"] = housing
        }

        val call = ApiManager.getInstance().contentApi.getSketchList(params)
        call.enqueue(object : ResponseCallback<BaseResponse<Atlas>>() {
            override fun onError(messageCode: Int, response: BaseResponse<Atlas>) {
                val msg = response.msg
                tvNotify?.visibility = View.GONE
                // An empty first page shows the error in place of the list. Otherwise the rows are
                // kept, a toast is shown and a failed append rolls back the page number.
                if (refreshType == XListRefreshType.ON_PULL_REFRESH && mAdapter.count == 0) {
                    mDataLoadingLayout?.showErrorText(msg)
                    mNoPicture?.visibility = View.GONE
                    mDataLoadingLayout?.setOnReloadClickListener {
                        loadData(XListRefreshType.ON_PULL_REFRESH)
                    }
                } else {
                    // This also runs for a pull refresh when rows are present, where page stays
                    // at 1.
                    if (refreshType != XListRefreshType.ON_PULL_REFRESH) page--
                    showToast(msg)
                }
                if (refreshType == XListRefreshType.ON_PULL_REFRESH) {
                    listView?.stopRefresh()
                } else {
                    listView?.stopLoadMore()
                }
            }

            override fun onSuccess(response: BaseResponse<Atlas>) {
                // While the activity is missing or finishing, nothing runs, including stopRefresh
                // and stopLoadMore.
                val activity = activity
                if (activity != null && !activity.isFinishing) {
                    val data = response.data
                    if (StringUtils3.isEmpty(housing)) {
                        tvNotify?.visibility = View.GONE
                    } else {
                        tvNotify?.visibility = View.VISIBLE
                        // With a keyword, the header shows data.housing_count alongside the
                        // keyword.
                        tvNotify?.text = String.format("共搜索出%s篇 %s 的装修美图", data?.housing_count, housing)
                    }

                    mRlDecorateNoInfo?.visibility = View.GONE
                    mDataLoadingLayout?.hide()
                    // When has_data is "1" the list is updated. When it is "0" the no-picture
                    // image is shown. Any other value only hides the loading views.
                    if (data != null && !StringUtils3.isEmpty(data.has_data) && data.has_data == "1") {
                        mNoPicture?.visibility = View.GONE
                        if (data.list != null && data.list.size > 0) {
                            if (refreshType === XListRefreshType.ON_PULL_REFRESH) {
                                mAdapter.items = data.list
                                // Paging stays off for a short first page: 4 rows disables
                                // load-more, while 5 or more enables it.
                                if (data.list.size < 5) {
                                    listView?.setPullLoadEnable(false)
                                } else {
                                    listView?.setPullLoadEnable(true)
                                }
                                // Posted so that the scroll to the top happens after the new rows
                                // are in place.
                                listView?.post { listView?.setSelection(0) }
                            } else {
                                mAdapter.appendItems(data.list)
                            }
                        } else if (data.list != null && data.list.size == 0) {
                            // An empty page turns load-more off. For a refresh over an empty list
                            // it also shows the empty state.
                            listView?.setPullLoadEnable(false)
                            if (refreshType === XListRefreshType.ON_PULL_REFRESH) {
                                if (mAdapter.count == 0) {
                                    mDataLoadingLayout?.showEmptyState()
                                    mRlDecorateNoInfo?.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // A null list shows the empty state just as an empty list does, but
                            // load-more keeps its setting.
                            if (refreshType === XListRefreshType.ON_PULL_REFRESH) {
                                if (mAdapter.count == 0) {
                                    mDataLoadingLayout?.showEmptyState()
                                    mRlDecorateNoInfo?.visibility = View.VISIBLE
                                }
                            }
                        }
                    } else if (!StringUtils3.isEmpty(data?.has_data) && data?.has_data == "0") {
                        mNoPicture?.visibility = View.VISIBLE
                    }
                    if (refreshType === XListRefreshType.ON_PULL_REFRESH) {
                        this@SingleImageFragment.listView?.stopRefresh()
                        // Clearing after a successful refresh lets the new rows be reported again.
                        albumIds.clear()
                    } else {
                        this@SingleImageFragment.listView?.stopLoadMore()
                    }
                }
            }

            // Network failure always shows the error view, whatever rows are already listed; a
            // failed append rolls back the page number, as onError does.
            override fun onFailure(t: Throwable) {
                tvNotify?.visibility = View.GONE
                if (refreshType != XListRefreshType.ON_PULL_REFRESH) page--
                mDataLoadingLayout?.showErrorMessage(t.message)
                // Unlike the reload set in onError, this one goes through onRefresh and so resets
                // page to 1.
                mDataLoadingLayout?.setOnReloadClickListener { onRefresh() }
                if (refreshType === XListRefreshType.ON_PULL_REFRESH) {
                    this@SingleImageFragment.listView?.stopRefresh()
                } else {
                    this@SingleImageFragment.listView?.stopLoadMore()
                }
            }
        })
    }

    /**
     * Restarts from the first page. The list is only replaced once the response arrives.
     */
    override fun onRefresh() {
        page = 1
        loadData(XListRefreshType.ON_PULL_REFRESH)
    }

    /**
     * The page is bumped before the request, and the callbacks step it back if the append fails.
     */
    override fun onLoadMore() {
        page++
        loadData(XListRefreshType.ON_LOAD_MORE)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Closes any open filter popup when the fragment is hidden.
        if (hidden) {
            if (mPictureFilterBar != null) {
                mPictureFilterBar?.dismissPopup()
            }
        }
    }

    /**
     * Resets search, filters and room values to the arguments, and shows them on the bar. No
     * request is sent here.
     */
    override fun loadData() {
        roomPart = arguments?.getString("Room_part", "") ?: ""
        roomSpace = arguments?.getString("Room_space", "") ?: ""
        roomStyle = arguments?.getString("Room_style", "") ?: ""
        housing = ""
        styleFilter = null
        spaceFilter = null
        partFilter = null
        mAdapter.setNoTopPadding(false)
        mPictureFilterBar?.setFilter(roomPart, roomSpace, roomStyle, "")
    }

    /**
     * Gives the base class the list view, which is null while there is no view.
     */
    override val listView get() = mXListView

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
