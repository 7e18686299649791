/*
 * Shows a company's album as a two-column image list with pull-to-refresh and paged loading. The
 * fragment builds the list in onViewCreated and hands requests to AlbumPresenterImpl, which
 * replies through showAlbum or showError. Each reply for page "1" replaces the adapter's items,
 * and any other page is appended. The Page from the last reply decides which page the next
 * load-more asks for and whether load-more stays on. Tapping an image opens
 * ImageSimpleBrowseActivity with the whole item list and the tapped item's index.
 */
package com.cylerio.zxsq.ui.activity.company

import unnamed.ImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.cylerio.api.bean.company.CompanyAlbum
import com.cylerio.api.bean.company.ListItem
import com.cylerio.api.bean.company.Page
import com.cylerio.hz.R
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity
import com.cylerio.zxsq.ui.fragment.base.BaseListFragment
import com.cylerio.zxsq.widget.XListView

import kotlinx.android.synthetic.main.fragment_album_company.*
import kotlinx.android.synthetic.main.item_commpany_album.view.*

import unnamed.AlbumPresenter
import unnamed.AlbumPresenterImpl
import unnamed.AlbumView
import unnamed.EventReporter
import unnamed.DisplayUtils
import unnamed.IntentBuilder
import unnamed.PageNavigator

/**
 * Acts as the AlbumView of its own presenter, so presenter results come back through showAlbum and
 * showError.
 */
class AlbumFragment : BaseListFragment, AlbumView {

    /**
     * Page info from the most recent reply, read by loadNextPage to choose the next page number.
     */
    private var currentPage: Page? = null

    private var albumPresenter: AlbumPresenter? = null

    private lateinit var albumAdapter: AlbumAdapter

    /**
     * Lookups by view id, created on first use and emptied in onDestroyView so no entry outlives
     * the view hierarchy it came from.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Kept in the arguments, which a fragment recreated through the no-argument constructor gets back.
    private val companyId get() = arguments?.getInt("companyId", -1) ?: -1
    /**
     * Falls back to 0 when no categoryId was stored, while companyId falls back to -1.
     */
    private val categoryId get() = arguments?.getInt("categoryId") ?: 0

    constructor() : super()

    constructor(companyId: Int, categoryId: Int) : this() {
        arguments = Bundle().apply { putInt("companyId", companyId); putInt("categoryId", categoryId) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_company, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        albumAdapter = AlbumAdapter()
        fragment_xlistview.setSelector(R.color.transparent)
        fragment_xlistview.setPullRefreshEnable(true)
        fragment_xlistview.setPullLoadEnable(false)
        fragment_xlistview.setAdapter(albumAdapter)
        fragment_xlistview.setDivider(ColorDrawable(Color.TRANSPARENT))
        // The transparent divider, 10dp high, is a gap between rows.
        fragment_xlistview.setDividerHeight(DisplayUtils.dipToPx(view.context, 10f))

        fragment_xlistview.setXListViewListener(object : XListView.XListViewListener {
            override fun onRefresh() {
                loadFirstPage()
            }

            override fun onLoadMore() {
                loadNextPage()
            }
        })

        albumPresenter = AlbumPresenterImpl(this)
        // Asks for page 1, the same request loadFirstPage makes on pull-to-refresh.
        albumPresenter?.loadAlbum(companyId, categoryId, 0, 1)

        // The loading state stays up until showAlbum switches to content or empty, or showError
        // shows the message.
        fragment_data_load_layout?.showLoading()
    }

    override fun showAlbum(album: CompanyAlbum?) {
        // Replies that arrive after the fragment is detached or its activity is finishing are
        // dropped.
        val activity = activity ?: return
        if (activity.isFinishing) return
        val pageCount = album?.page?.pageCount
        // Page fields are strings, so the empty case is the literal "0" and a missing page counts
        // as content.
        if ("0" == pageCount) {
            fragment_data_load_layout?.showEmpty()
        } else {
            fragment_data_load_layout?.showContent()
        }

        currentPage = album?.page

        val currPage = album?.page?.currPage
        // Page "1" means a first load or a refresh, so the list is replaced. Any other page is
        // added after the items already shown.
        if ("1" == currPage) {
            fragment_xlistview?.stopRefresh()
            albumAdapter.items = album?.list?.toMutableList() ?: ArrayList()
        } else {
            fragment_xlistview.stopLoadMore()
            albumAdapter.appendItems(album?.list)
        }

        // Elvis binds tighter than "<", so this is (currPage or 0) < (pageCount or 0). With page 2
        // of 3, load-more stays on. With page 3 of 3, it is turned off.
        fragment_xlistview.setPullLoadEnable(album?.page?.currPage?.toIntOrNull() ?: 0 < (album?.page?.pageCount?.toIntOrNull() ?: 0))
    }

    override fun showError(msg: String) {
        fragment_data_load_layout?.showError(msg)
    }

    private fun loadFirstPage() {
        albumPresenter?.loadAlbum(companyId, categoryId, 0, 1)
    }

    private fun loadNextPage() {
        // Uses the server's nextPage when it parses as a number, otherwise currPage + 1, or page 2
        // when neither is known.
        albumPresenter?.loadAlbum(companyId, categoryId, 0,
                currentPage?.nextPage?.toIntOrNull() ?: (currentPage?.currPage?.toIntOrNull() ?: 1) + 1)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        // A stored null reads the same as a missing entry, so an id that isn't found is searched
        // again on the next call.
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    inner class AlbumAdapter : BaseAdapter() {

        /**
         * Assigning a new list redraws the list at once. appendItems changes the list in place
         * instead.
         */
        var items: MutableList<ListItem>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItem(position: Int): Any? {
            return getListItem(position)
        }

        fun appendItems(list: List<ListItem>?) {
            // A null list is ignored. Items are added only when a list is already set.
            if (list != null) {
                items?.addAll(list)
                notifyDataSetChanged()
            }
        }

        fun getListItem(position: Int): ListItem? {
            return items!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        // Each row shows two album items
        override fun getCount(): Int {
            // Rows are half the item count rounded up. For example, 5 items give 3 rows, and the
            // last row has a single image.
            return items?.size?.let {
                if (it % 2 == 0) {
                    it / 2
                } else {
                    it / 2 + 1
                }
            } ?: 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_commpany_album, parent, false)

            // Row position maps to items 2p and 2p+1. Row 2 shows items 4 and 5.
            var index = position * 2
            val item = getListItem(index)
            ImageLoader.getInstance().displayImage(item?.url ?: "", view.img1, ImageOptions.DEFAULT)
            view.title1.text = item?.name
            index++
            if (index < (items?.size ?: 0)) {
                val item = getListItem(index)
                (view.img2.parent as View).visibility = View.VISIBLE
                ImageLoader.getInstance().displayImage(item?.url ?: "", view.img2,
                        ImageOptions.DEFAULT)
                view.title2.text = item?.name
            } else {
                (view.img2.parent as View).visibility = View.INVISIBLE
            }

            // The listeners are set again on every getView call, so a recycled row opens the items
            // it now shows, not the ones it showed before.
            view.img1.setOnClickListener {
                EventReporter.getInstance().reportEvent((activity as CompanyAlbumActivity).pageName, "ClickImage")
                PageNavigator.startActivity(this@AlbumFragment, ImageSimpleBrowseActivity::class.java,
                        IntentBuilder.createIntent(this@AlbumFragment.activity!!, ImageSimpleBrowseActivity::class.java,
                                arrayOf("imagebrowse" to (items?.map {
                                    ImageOneBrowseInfo().apply {
                                        title = it?.name
                                        imageUrl = it?.url
                                        size = items!!.size
                                        // indexOf gives the first equal item, so each entry
                                        // carries its place in the full list.
                                        this.position = items!!.indexOf(it)
                                    }
                                } ?: emptyList()), "position" to position * 2)).extras, -1)
            }

            // Same as the left image, but the start position is the row's second item, 2p+1.
            view.img2.setOnClickListener {
                EventReporter.getInstance().reportEvent((activity as CompanyAlbumActivity).pageName, "ClickImage")
                PageNavigator.startActivity(this@AlbumFragment, ImageSimpleBrowseActivity::class.java,
                        IntentBuilder.createIntent(this@AlbumFragment.activity!!, ImageSimpleBrowseActivity::class.java,
                                arrayOf("imagebrowse" to (items?.map {
                                    ImageOneBrowseInfo().apply {
                                        title = it?.name
                                        imageUrl = it?.url
                                        size = items!!.size
                                        this.position = items!!.indexOf(it)
                                    }
                                } ?: emptyList()), "position" to (position * 2 + 1))).extras, -1)
            }

            return view
        }

    }

}
