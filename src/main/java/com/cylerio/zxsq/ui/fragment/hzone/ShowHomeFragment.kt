/*
 * Shows a two-column staggered grid of show items that a ShowListPresenter loads, and reports
 * which items users see and tap. onCreate registers for EventBus, initView builds the list and its
 * adapter, and initExtras creates the presenter and asks for the first refresh; adapter and
 * presenter are lateinit, so showList and loadData need those two methods to have run first. The
 * presenter answers through showList or showMessage, which fill or extend the adapter and tell the
 * parent pager whether loading worked. Ids already reported as seen are kept so each is reported
 * once per refresh, and praise events update matching items in place.
 */
package com.cylerio.zxsq.ui.fragment.hzone

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.support.v4.app.NotificationManagerCompat

import com.cylerio.api.bean.owner.ShowHomeBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.hzone.HouseShowActiveActivity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_show_home_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppPrefs
import unnamed.DateUtil
import unnamed.DialogButtonListener
import unnamed.ExposureReporter
import unnamed.NotificationSettingDialog
import unnamed.ShowHomeAdapter
import unnamed.ShowListPresenter
import unnamed.ShowListView
import unnamed.EventReporter
import unnamed.StringUtils3

/**
 * Acts as the ShowListView for its presenter, which calls back showList on success and showMessage
 * on failure.
 */
class ShowHomeFragment : BaseIdFragment(), ShowListView {
    //排除统计进入事件上报
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        statsExcluded = true
        if (parentFragment != null) {
            parentFragmentName = parentFragment?.javaClass?.simpleName
        }
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; onEventHouseShowPraise is the subscriber this
        // registration enables.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_show_home_layout


    /**
     * Makes the special tip banner get set up only on the first refresh that carries an id and a
     * tip; later refreshes leave it as it is, even if the user closed it.
     */
    private var specialTipShown = false

    /**
     * Page name reported by the back-to-top button and the active banner: the hosting fragment's.
     */
    private var parentFragmentName: String? = null

    /**
     * True after showList succeeds and false after showMessage reports an error, both through
     * updateParentVisibility.
     */
    var active = true
        private set

    /**
     * Ids already sent as exposed; cleared on each refresh, so the same items can be reported
     * again after it.
     */
    private var shownIds: MutableList<String> = mutableListOf()


    lateinit var presenter: ShowListPresenter

    lateinit var adapter: ShowHomeAdapter



    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun initView() {
        initBackToTop()
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With automatic gap handling off, gaps near the top are handled by the
        // invalidateSpanAssignments call in the scroll listener instead.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        lv_list.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // One slot per span, matching the span count of 2; slot 0 holds the first
                        // visible position of the first column, or -1 when that column shows
                        // nothing.
                        var firstpoint = IntArray(2)
                        layoutManager?.findFirstVisibleItemPositions(firstpoint)

                        // When scrolling stops with the first column's top item at position 0 or
                        // 1, span assignments are cleared so the grid lays items out again from
                        // the top.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && firstpoint?.size ?: 0 > 0 && (firstpoint[0] == 0 || firstpoint[0] == 1)) {
                            layoutManager.invalidateSpanAssignments()
                        }
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            reportExposure()
                            //首个可见位置大于3时弹出通知设置提示框
                            activity?.let {
                                if (firstpoint[0] > 3) {
                                    val isOpened = NotificationManagerCompat.from(ZxsqApplication.getInstance().application.applicationContext).areNotificationsEnabled()
                                    // The dialog shows at most once per day: the stored day is
                                    // compared with today's formatted day, and the dialog shows
                                    // only when notifications are off and no entry for today is
                                    // stored.
                                    if (!isOpened && AppPrefs.getInstance().getStringOrDefault("notification_setting_show", "") != DateUtil.formatNow("yyyy-MM-dd")) {
                                        // Today is saved before the dialog opens, so dismissing it
                                        // still counts as shown for the day.
                                        AppPrefs.getInstance().putString("notification_setting_show", DateUtil.formatNow("yyyy-MM-dd"))
                                        NotificationSettingDialog(it).show()
                                    }
                                }

                            }
                        }
                    }
                }
        )
        lv_list.addItemDecoration(
                object : RecyclerView.ItemDecoration() {

                    // 10 dp converted to pixels, e.g. 30 px at density 3.0.
                    private val spacing =
                            (10 * ZxsqApplication.getInstance().application.resources.displayMetrics.density).toInt()

                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val position = parent.getChildAdapterPosition(view)
                        // Only the last two positions, the final row of two columns, get bottom
                        // spacing: with 20 items, positions 18 and 19.
                        val bottom = if (position == adapter.items.lastIndex || position == (adapter.items.lastIndex - 1)) spacing else 0
                        // getChildAdapterPosition gives -1 for a view with no adapter position,
                        // and such views get no offsets.
                        if (position >= 0) {
                            outRect.set(0, spacing, spacing, bottom)
                        }
                    }
                }
        )
        lv_list.layoutManager = layoutManager
        lv_list.setHasFixedSize(true)
        adapter = ShowHomeAdapter()
        lv_list.adapter = adapter
        adapter.callback = { id ->
            //布局点击事件上报

            ExposureReporter.reportClick(id, 3, 2)
        }

    }

    fun reportExposure() {
        //布局曝光上报
        try {
            // Passing null lets the layout manager allocate the array; index 0 is the first
            // column, and a missing layout manager gives -1, which skips reporting.
            val firstIndex = (lv_list?.layoutManager as? StaggeredGridLayoutManager)?.findFirstVisibleItemPositions(null)?.get(0)
                    ?: -1
            val lastIndex = (lv_list?.layoutManager as? StaggeredGridLayoutManager)?.findLastVisibleItemPositions(null)?.get(0)
                    ?: -1
            if (firstIndex != -1 && lastIndex != -1) {
                if (firstIndex <= lastIndex) {
                    val stringBuffer = StringBuffer("")
                    // The range comes from span 0 only, so items visible only in the other column
                    // near the edges can be missed. The range is capped at the current item count
                    // in case the items change between layout and reporting.
                    for (i in firstIndex..minOf(lastIndex, adapter.items.lastIndex)) {
                        val bean = adapter.items[i]
                        if (!shownIds.contains(bean.id)) {
                            shownIds.add(bean.id)
                            stringBuffer.append(bean.id)
                            stringBuffer.append(",")
                        }
                    }
                    // Each new id adds a trailing comma, which is removed before sending; e.g.
                    // with positions 2 to 7 visible and 2 to 4 already reported, only the ids at
                    // 5, 6 and 7 are sent.
                    if (stringBuffer.length > 1) {
                        stringBuffer.deleteCharAt(stringBuffer.length - 1)
                        ExposureReporter.reportExposure(stringBuffer.toString(), 3, 2)
                    }
                }
            }

        } catch (e: Exception) {

        }
    }

    override fun initExtras() {
        // The presenter must exist before loadData, which calls it directly.
        presenter = ShowListPresenter(this)
        loadData(true)
        data_loading_layout.showLoading()

    }

    private fun initBackToTop() {
        btn_back_to_top.visibility = View.GONE
        btn_back_to_top.setOnClickListener(object : DialogButtonListener(parentFragmentName, "backtotop") {
            override fun handleClick(v: View) {
                lv_list.smoothScrollToPosition(1)
            }
        })

    }


    fun loadData(isRefresh: Boolean) {
        // The result comes back later through showList or showMessage, not as a return value.
        presenter.loadData(isRefresh)
    }

    private fun updateParentVisibility(isActive: Boolean) {
        // The cast requires the parent to be an OwnerCircleHomePagerFragment; a null or different
        // parent makes it throw.
        lv_list.stopScroll()
        active = isActive
        (parentFragment as OwnerCircleHomePagerFragment).finishRefreshing(isActive)
    }


    override fun showMessage(isRefresh: Boolean, error: String) {
        // Presenter callbacks can arrive after the screen is gone, so they are ignored once the
        // activity is finishing or the fragment is detached.
        if (activity == null || activity!!.isFinishing || isDetached) {
            return
        }
        if (isRefresh) {
            data_loading_layout.showErrorMessage(error)
            // Retry reloads as a refresh and shows the loading state until the presenter answers
            // again.
            data_loading_layout.setOnReloadClickListener { v ->
                data_loading_layout.showLoading()
                loadData(isRefresh)
            }
        } else {
            // A failed load of a further page keeps the list and only shows a toast.
            showToast(error)
        }
        updateParentVisibility(false)


    }

    override fun showList(isRefresh: Boolean, special_id: String, special_tip: String, bean: List<ShowHomeBean>) {
        if (activity == null || activity!!.isFinishing || isDetached) {
            return
        }
        data_loading_layout.hide()
        if (isRefresh) {
            // A refresh without both an id and a tip hides the banner, even if it was shown
            // earlier.
            if (StringUtils3.isEmpty(special_id) || StringUtils3.isEmpty(special_tip)) {
                ll_house_show_layout.visibility = View.GONE
            } else {
                if (!specialTipShown) {
                    specialTipShown = true
                    ll_house_show_layout.visibility = View.VISIBLE
                    tv_house_show_tips.setSpanText(special_tip)
                    tv_house_show_tips.setOnClickListener {
                        EventReporter.getInstance().reportEvent(parentFragmentName, "go_show_active")
                        HouseShowActiveActivity.launch(activity!!, special_id)

                    }
                    iv_house_show_tips_close.setOnClickListener {
                        EventReporter.getInstance().reportEvent(parentFragmentName, "close_show_active")
                        ll_house_show_layout.visibility = View.GONE
                    }
                }
            }
            shownIds.clear()
            adapter.setItems(bean.toMutableList())
            // Reports right after new items are set, without waiting for the user to scroll.
            reportExposure()
        } else {
            // A further page is appended; shownIds is kept, so items seen before are not reported
            // again.
            adapter.addItems(bean.toMutableList())
        }
        updateParentVisibility(true)

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHouseShowPraise(event: EventBusItems.EventBusHouseShowPraise) {
        // Events whose fromClass equals the host activity's simple class name are ignored.
        if (activity!!.javaClass.simpleName != event.fromClass) {
            // All items are checked, so every item with the event's id is updated and redrawn.
            for ((key, item) in adapter.items.withIndex()) {
                if (item.id == event.id) {
                    item.is_praise = event.praise
                    if (!StringUtils3.isEmpty(item.praise_num)) {
                        // The count goes up for a praise and down for a withdrawn one and is kept as
                        // a whole number, so "5" becomes "6". An empty count is left unchanged.
                        val liked = event.praise.toString() == "1" || event.praise.toString() == "true"
                        // Parsing goes through Double, so a count such as "5.0" also works and
                        // becomes "6"; text that is not a number throws.
                        item.praise_num = (item.praise_num.toDouble().toLong() + if (liked) 1 else -1).toString()
                    }
                    adapter.notifyItemChanged(key)
                }
            }
        }
    }

    companion object {

        /**
         * Lets Java callers use ShowHomeFragment.newInstance(); the fragment is created with no
         * arguments.
         */
        @JvmStatic
        fun newInstance(): ShowHomeFragment {
            return ShowHomeFragment()
        }
    }
}
