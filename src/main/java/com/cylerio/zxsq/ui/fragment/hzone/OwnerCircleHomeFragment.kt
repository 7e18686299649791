/*
 * Runs the owner-circle home screen: a collapsing header with a banner, a horizontally scrolling
 * article strip and a discount button, above tabs whose pages are child fragments in a ViewPager.
 * onLazyLoad creates the presenter and requests data, and onFirstDataLoaded binds the banner, tabs
 * and articles, may open an advertisement dialog, starts auto-scrolling and refreshes red-packet
 * state. Pull-to-refresh and load-more are handed to whichever child page is current, and
 * finishRefresh closes them again. The action bar's y position is driven both by the AppBarLayout
 * offset and by refresh-header dragging, and headerPulled keeps the two from overriding each
 * other. One shared Handler runs the auto-scroll and popup-toggle runnables, which are cancelled
 * on hide and destroy.
 */
package com.cylerio.zxsq.ui.fragment.hzone

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerio.api.bean.common.home.RedPacketBean
import com.cylerio.api.bean.owner.OwnerCircleFirstData
import com.cylerio.api.bean.owner.OwnerCircleNav
import com.cylerio.api.bean.owner.OwnerCircleRecommendBean
import com.cylerio.api.bean.owner.OwnerCircleRecommendHomeBean
import com.cylerio.common.widget.linearlistview.LinearListView
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivity
import com.cylerio.zxsq.ui.adapter.owner.OwnerCircleHomeViewPagerAdapter
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.MainBottomBar
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import com.cylerio.zxsq.widget.dialog.LastTimeBrowseDialogActivity
import kotlinx.android.synthetic.main.fragment_owner_circle_home_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.DataLoadingPresenter
import unnamed.PageNavigator
import unnamed.IntentBuilder
import unnamed.PopupNavAdapter
import unnamed.ViewBinder
import unnamed.TrackClickListener
import unnamed.ArticleListAdapter
import unnamed.AppPrefs
import unnamed.ActivityStack
import unnamed.RedPacketManager
import unnamed.TabAnimator
import unnamed.PvReporter
import unnamed.NetworkUtil
import unnamed.StringUtils3
import unnamed.Logger
import unnamed.PageNavigator2
import unnamed.OnTabSelectListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import unnamed.EmptyRefreshListener
import unnamed.ViewGroupScrollListener
import unnamed.DataLoadingView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.ArrayList

/**
 * The offset listener is registered only between onResume and onPause. The presenter reports
 * results back through the DataLoadingView callbacks.
 */
class OwnerCircleHomeFragment : BaseIdFragment(), AppBarLayout.OnOffsetChangedListener, DataLoadingView {
    /**
     * This is set in initViews, and most callbacks reach it through safe calls, so they do nothing
     * before then.
     */
    private var viewPagerAdapter: OwnerCircleHomeViewPagerAdapter? = null
    /**
     * It is built on the first showNavPopup call and reused afterwards.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * It is replaced by a new instance each time setupPopupGrid runs, and onPageSelected updates
     * its highlighted title.
     */
    private var popupAdapter: PopupNavAdapter? = null
    /**
     * It is created in onLazyLoad, so refreshData called earlier does nothing because presenter is
     * still null.
     */
    private var presenter: DataLoadingPresenter? = null
    /**
     * It holds the last result passed to onFirstDataLoaded. The banner click and
     * refreshRedPacketState read its coupon.
     */
    private var firstData: OwnerCircleFirstData? = null
    /**
     * It is true while the refresh header is dragged more than 10 px, and onOffsetChanged returns
     * early then so both listeners don't position the action bar.
     */
    private var headerPulled: Boolean = false
    private var statusBarHeight: Int = 0
    /**
     * It records the last accepted tab selection, so page-view reports are limited to one per 100
     * ms.
     */
    var lastTabClickTime: Long = 0
    /**
     * The Handler is bound to the thread that constructs the fragment, and both runnables are
     * posted on it.
     */
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the value is already in place when base creation
        // runs. Data loading then starts from onLazyLoad.
        lazyLoadEnabled = true
        super.onCreate(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The unread message count is reloaded every time the page becomes visible to the
            // user.
            loadUnReadMsgCount()
        }
    }

    override fun setupActionBar() {
        common_action_bar.setRightImgBtn {
            trackEvent("clickMessageCenter")
            // The red point is cleared locally, with count "0", before the message center opens.
            updateRedPoint(false, "0")
            PageNavigator.startActivityForResult(this@OwnerCircleHomeFragment, MessageCenterV2Activity::class.java,
                    IntentBuilder.createIntent(activity!!, MessageCenterV2Activity::class.java, arrayOf()).extras, -1)
        }
        (common_action_bar.getBottomLine() as View).setVisibility(View.GONE)
        common_action_bar.setActionBarBackground(resources.getColor(R.color.white))
    }

    override fun initViews() {
        // The subscription lasts until onDestroy, so the @Subscribe methods receive events for the
        // whole time between initViews and destruction.
        EventBus.getDefault().register(this)
        viewPagerAdapter = OwnerCircleHomeViewPagerAdapter(childFragmentManager)
        viewpager.adapter = viewPagerAdapter
        // The banner height is 0.186 × screen width. For example, 1080 px gives 200.88, which
        // truncates to 200. The cast requires iv_bane's parent to be a LinearLayout.
        val layoutParams = iv_bane.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = (0.186 * activity!!.resources.displayMetrics.widthPixels).toInt()
        iv_bane.setLayoutParams(layoutParams)
        // This posts the DIARY variant. onHiddenChanged posts the CARD variant with the current
        // visibility.
        EventBus.getDefault().post(EventBusItems.HzoneShow(true, MainBottomBar.publish.DIARY))
        rpView.PV_NAME = className
    }

    override fun bindListeners() {
        iv_drag_down.setOnClickListener {
            trackEvent("popClick")
            showNavPopup()
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                dismissPopup()
                // When the page has no title, an empty string is passed as the selected title.
                popupAdapter?.setSelectedTitle(viewPagerAdapter?.getPageTitle(position)?.toString() ?: "")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        iv_bane.setOnClickListener {
            trackEvent("OwnerCircleAdClick")
            // Coupon type 1 opens the red-packet dialog, 2 opens the company list and 3 opens
            // advert_url as an article. Any other type, or a null coupon, does nothing.
            when (firstData?.coupon?.type) {
                1 -> this.showRedPacketView()
                2 -> {
                    PageNavigator.startActivity(this@OwnerCircleHomeFragment, CompanyListActivity::class.java)
                }
                3 -> {
                    PageNavigator2.openArticle(firstData?.coupon?.advert_url, 0, 0, true, false, false, true,
                            activity)

                }
            }
        }
        rcv_article_list.setOnItemClickListener(object : LinearListView.OnItemClickListener {
            override fun onItemClick(parent: LinearListView, view: View, position: Int, id: Long) {
                trackEvent("click" + position)
                val bean = parent.adapter.getItem(position) as OwnerCircleRecommendBean
                val extras = Bundle()
                // Routing depends on jumpType: 1 opens an article, 2 an image album, 11 an article
                // page and 13 a diary detail. Any other value is ignored.
                when (bean.jumpType) {
                    1 -> {
                        PageNavigator2.openArticle(bean.jumpUrl, 0, bean.id.toInt(), true, false, false, true, activity)
                        // The participant count is increased only when a child view exists at the
                        // same index. The text is patched in place without rebinding the adapter,
                        // so a count of 12 shows as 13.
                        if (position < rcv_article_list.childCount) {
                            bean.participants_num += 1
                            val itemView = rcv_article_list.getChildAt(position)
                            itemView.findViewById<TextView>(R.id.tv_special_people_num).text = "${bean.participants_num}人正在参与讨论"
                        }
                    }
                    2 -> {
                        extras.putString("album_id", bean.id)
                        PageNavigator.startActivity(this@OwnerCircleHomeFragment, DecorateImgListActivity::class.java, extras, false)
                    }
                    11 -> {
                        PageNavigator.openArticlePage(activity, bean.id)
                    }
                    13 -> {
                        extras.putString("card_id", bean.id)
                        PageNavigator.startActivity(this@OwnerCircleHomeFragment, DiaryDetailActivity::class.java, extras, false)
                    }
                }

            }
        })

        ibDiscountBooking.setOnClickListener {
            trackEvent("discount_booking")
            val intent = Bundle()
            // The company list receives this order source so it can tell where the visit came
            // from.
            intent.putString("order_source_name", "liuzhe_small_ad")
            PageNavigator.startActivity(activity!!, CompanyListActivity::class.java, intent, -1)
        }
        // This is the snap logic for the article strip. flag records whether the last scroll step
        // moved x forward, and that decides the snap direction once scrolling goes idle.
        scrollview.mChangeListener = object : ViewGroupScrollListener {
            private val maxW: Int
            private val fourW: Int
            private val mDensity: Float
            private var flag = false

            init {
                maxW = resources.displayMetrics.widthPixels
                mDensity = resources.displayMetrics.density
                fourW = maxW / 4
            }

            override fun onScrolled(scrollView: ViewGroup?, x: Int, y: Int, oldx: Int, oldy: Int) {
                flag = x > oldx
            }

            // Once scrolling stops, snap to the first article item that is visible
            override fun onStateChanged(isIdle: Boolean) {
                if (isIdle) {
                    var newPosition: Int
                    val rect = Rect()
                    val ouRect = Rect()
                    scrollview.getHitRect(rect)
                    var item: View? = null
                    for (i in 0 until rcv_article_list.childCount) {
                        val child = rcv_article_list.getChildAt(i)
                        if (child.getLocalVisibleRect(rect)) {
                            item = child
                            break
                        }
                    }

                    // Snapping works on a worked example like this. With an item width of 400,
                    // itemLeft is 100 and ItemRight is 400 minus the item's global right edge. If
                    // ItemRight is between 100 and 399 and the last move was forward, the target
                    // is the next item's start (x + width). Otherwise it is x − 15 dp, so x 800 at
                    // density 3 gives 755. With no visible item, w is 0 and the target becomes −15
                    // dp.
                    val w = item?.width ?: 0
                    item?.getGlobalVisibleRect(ouRect)
                    val itemLeft: Int = w / 4
                    val ItemRight = w - ouRect.right
                    val centerRight = itemLeft <= ItemRight && w > ItemRight && flag

                    newPosition = if (centerRight) {
                        ((item?.x ?: 0f) + (item?.width ?: 0)).toInt()
                    } else {
                        ((item?.x ?: 0f) - 15 * mDensity).toInt()
                    }
                    scrollview.smoothScrollTo(newPosition, 0)
                }
            }
        }
        // The status bar height is read once here and then used by the layout fix-up, by header
        // dragging and by onOffsetChanged.
        statusBarHeight = CommonActionBar.getStatusBarHeightOptional(activity, true)
        // The listener is removed first so this runs once, after the action bar has a measured
        // height. For example, a 200 px bar with a 60 px status bar gives top_view a height of
        // 140, and both the refresh top margin and the cover height become 60.
        common_action_bar.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                common_action_bar.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                val params = top_view.layoutParams as? AppBarLayout.LayoutParams
                params?.height = common_action_bar.height - statusBarHeight
                top_view.layoutParams = params
                val refreshParams = smartRefreshLayout.layoutParams as? ViewGroup.MarginLayoutParams
                refreshParams?.topMargin = statusBarHeight
                smartRefreshLayout.layoutParams = refreshParams
                val coverParams = view_status_cover.layoutParams as? ViewGroup.MarginLayoutParams
                coverParams?.let { it.height = statusBarHeight }
                view_status_cover.layoutParams = coverParams
            }
        })
    }

    override fun onLazyLoad() {
        // The first lazy load reports a page view under the same name that a tab selection on
        // OwnerCircleFragment reports.
        PvReporter.getInstance().reportPv(System.currentTimeMillis(), System.currentTimeMillis(), OwnerCircleFragment::class.java.simpleName + "5500")
        presenter = DataLoadingPresenter(this, data_loading_layout)
        // The refresh header starts disabled, and finishRefresh turns load-more on or off
        // depending on success.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableAutoLoadMore(false)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A selection within 100 ms of the last accepted one is ignored. An unrecognised
                // current fragment reports an empty name.
                if (System.currentTimeMillis() - lastTabClickTime > 100) {
                    lastTabClickTime = System.currentTimeMillis()
                    val fragment = viewPagerAdapter?.currentFragment
                    fragment?.let {
                        PvReporter.getInstance().reportPv(System.currentTimeMillis(), System.currentTimeMillis(), when (fragment) {
                            is OwnerCircleFragment -> OwnerCircleFragment::class.java.simpleName + "5500"
                            is DiaryListFragment -> DiaryListFragment::class.java.simpleName
                            is OwnerCircleOtherFragment -> OwnerCircleOtherFragment::class.java.simpleName
                            else -> ""
                        })
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh is forwarded to the current page with "first page" flags. The load-more
                // listener below sends the false variants. With no current fragment, nothing
                // happens.
                val fragment = viewPagerAdapter?.currentFragment ?: return
                when (fragment) {
                    is OwnerCircleFragment -> fragment.refresh(true, false)
                    is DiaryListFragment -> fragment.setRefreshEnabled(true)
                    is OwnerCircleOtherFragment -> fragment.refresh(true)
                }
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val fragment = viewPagerAdapter?.currentFragment ?: return
                when (fragment) {
                    is OwnerCircleFragment -> fragment.refreshData(false)
                    is DiaryListFragment -> fragment.setRefreshEnabled(false)
                    is OwnerCircleOtherFragment -> fragment.refresh(false)
                }
            }
        })
        // While the header is dragged or released, the action bar follows it at y = offset +
        // statusBarHeight × percent. For example, offset 30, percent 0.5 and status 60 give y =
        // 60. Past 10 px of offset, the cover is hidden and headerPulled is set.
        smartRefreshLayout.setOnMultiPurposeListener(object :OnMultiPurposeListener , EmptyRefreshListener(){
            override fun onHeaderReleasing(refreshHeader: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                Logger.logDebugWithTag("onHeaderPulling", "收${percent} ${offset} ${headerHeight} ${maxDragHeight}")
                common_action_bar?.y = offset + statusBarHeight * percent
                headerPulled = offset > 10
                if (headerPulled) {
                    common_action_bar?.coverView?.visibility = View.GONE
                } else {
                    common_action_bar?.coverView?.visibility = View.VISIBLE
                }
            }

            override fun onHeaderPulling(refreshHeader: RefreshHeader?, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                Logger.logDebugWithTag("onHeaderPulling", "拉${percent} ${offset} ${footerHeight} ${maxDragHeight}")
                common_action_bar?.y = offset + statusBarHeight * percent

                headerPulled = offset > 10
                if (headerPulled) {
                    common_action_bar?.coverView?.visibility = View.GONE
                } else {
                    common_action_bar?.coverView?.visibility = View.VISIBLE
                }
            }

            override fun onHeaderFinish(refreshHeader: RefreshHeader?, success: Boolean) {
                Logger.logDebugWithTag("onHeaderPulling", "已完成刷新")
            }
        })
        // The first request is sent only after all the listeners are wired.
        refreshData()
    }

    fun refreshData() {
        // This also runs whenever an EventBus Refresh event arrives.
        presenter?.requestData(true)
    }

    override fun onError(errorMsg: String?) {

    }

    override fun onMessage(message: String?) {

    }

    override fun onFirstDataMessage(isSuccess: Boolean, message: MutableList<OwnerCircleRecommendHomeBean>?) {

    }

    override fun onFirstDataLoaded(data: OwnerCircleFirstData?) {

        // Results that arrive after the activity is finishing, or after the fragment is detached,
        // are dropped.
        if (activity == null || activity!!.isFinishing || this.isDetached) {
            return
        }
        this.firstData = data
        ViewBinder.loadImage(iv_bane, data?.coupon?.packet_pic, null, null, "")
        // Null lists are replaced with empty ones, so the adapters always receive a list.
        viewPagerAdapter?.setNavList(data?.nav_configure ?: ArrayList())
        rcv_article_list.adapter = ArticleListAdapter(activity!!, data?.edition_selection ?: ArrayList())
        // The tabs are bound after the nav list is set, so their titles come from the new data,
        // and the first tab is then selected.
        tab_layout.setViewPager(viewpager)
        tab_layout.setCurrentTab(0)
        // The advertisement dialog appears only if the fragment is visible to the user and
        // MainActivity is on top of the activity stack. Every list item and the dialog type are
        // tagged before launching.
        if (data?.alert_Advertisement != null&&!activity!!.isFinishing&&this.isVisible&&this.userVisibleHint) {
            val activityManager = ActivityStack.getInstance()
            if (activityManager.getTopActivity()!!.javaClass.simpleName == MainActivity::class.java.simpleName) {
                if (data != null && data?.alert_Advertisement != null && data?.alert_Advertisement?.list != null && !data?.alert_Advertisement?.list.isNullOrEmpty()) {
                    data?.alert_Advertisement?.list?.forEach { it.alert_type = "2" }
                    data?.alert_Advertisement?.dialog_type = "1"
                    LastTimeBrowseDialogActivity.start(activity!!, data?.alert_Advertisement!!)
                }
            }
        }
        // Pending ticks are removed before posting so repeated loads don't stack runnables.
        // Auto-scroll starts only when the strip has more than one article child.
        handler.removeCallbacks(autoScrollRunnable)
        if (rcv_article_list.childCount > 1) {
            handler.postDelayed(autoScrollRunnable, 4000)
        }
        refreshRedPacketState()
    }

    /**
     * Each tick scrolls by 30% of the screen width (324 px on a 1080 px screen). The end is
     * detected when content width minus viewport width equals scrollX, and then the strip
     * smooth-scrolls back to 0. The runnable reposts itself every 4000 ms until it is removed.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            val position = 0.3f * resources.displayMetrics.widthPixels
            val child = scrollview.getChildAt(0)
            val width = child.width
            if (width - scrollview.width != scrollview.scrollX) {
                scrollview.scrollBy(position.toInt(), 0)
                scrollview.startScrollCheck()
            } else {
                scrollview.smoothScrollTo(0, 0)
            }
            handler.postDelayed(this, 4000)
        }
    }

    fun showNavPopup() {
        if (viewPagerAdapter == null) {
            return
        }
        // This builds the popup only once. Both close targets dismiss it, and any dismissal
        // rotates the arrow back.
        if (popupWindow == null) {
            // The popup and its grid are built once and reused; the grid's nav list is read again
            // each time the popup is shown.
            popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val content = LayoutInflater.from(activity).inflate(R.layout.popup_friend_material, null)
            content?.let { it ->
                it.findViewById<ImageView>(R.id.img_close).setOnClickListener(object : TrackClickListener(className, "Cardclosepop") {
                    override fun onViewClick(v: View) {
                        popupWindow?.dismiss()
                    }
                })
                it.findViewById<RelativeLayout>(R.id.rl_1).setOnClickListener(object : TrackClickListener(className, "Cardclosepop") {
                    override fun onViewClick(v: View) {
                        dismissPopup()
                    }
                })
            }


            popupWindow?.setContentView(content)
            popupWindow?.isOutsideTouchable = false
            popupWindow?.setOnDismissListener {
                TabAnimator.rotateArrow(iv_drag_down, false, 180)
            }
        }
        // The grid gets a fresh adapter and the current nav list every time the popup is opened.
        popupWindow?.contentView?.findViewById<GridView>(R.id.grid_view_drop_down)?.let {
            setupPopupGrid(it, viewPagerAdapter?.getNavList() ?: ArrayList())
        }
        // The app bar is collapsed first. If the content is already within 10 px of the action
        // bar's bottom (for example top 210 with a 200 px bar), the toggle is posted immediately;
        // otherwise it waits 300 ms for the collapse.
        appbar.setExpanded(false)
        val rect = Rect()
        rl_content.getGlobalVisibleRect(rect)
        if (rect.top - common_action_bar.height <= 10) {
            handler.postDelayed(togglePopupRunnable, 0)
        } else {
            handler.postDelayed(togglePopupRunnable, 300)

        }
    }

    /**
     * Each call creates a new PopupNavAdapter, replacing the field, and marks the tab that is
     * currently shown.
     */
    private fun setupPopupGrid(gridView: GridView, navList: List<OwnerCircleNav>) {
        popupAdapter = PopupNavAdapter(activity)
        popupAdapter?.setData(navList)
        popupAdapter?.setSelectedTitle(viewPagerAdapter?.getPageTitle(viewpager.currentItem)?.toString() ?: "")
        gridView.adapter = popupAdapter
        gridView.setOnItemClickListener { parent, view, position, id ->
            val item = popupAdapter?.getItem(position)
            // An item whose type has no tab is handled outside the pager. Type 3 reopens
            // MainActivity with go_home set to 3, and any other type opens custom_url, with an
            // empty id treated as "0".
            if (item == null || viewPagerAdapter == null || !viewPagerAdapter!!.containsType(item.type)) {
                if (item != null && item.type == 3) {
                    trackEvent("DecorateBeautifulClick")
                    PageNavigator.startActivityForResult(this@OwnerCircleHomeFragment, MainActivity::class.java,
                            IntentBuilder.createIntent(activity!!, MainActivity::class.java, arrayOf("go_home" to 3)).extras, -1)

                } else {
                    trackEvent("H5Click")
                    PageNavigator2.openArticle(item?.custom_url, 0, Integer.parseInt(StringUtils3.defaultIfEmpty(item?.id, "0")), true, false, false, true, activity);
                }
            } else {
                popupAdapter?.setSelectedPosition(position)
                var tabPosition = 0
                // The tab index is found by matching titles. The last match wins, and 0 is kept if
                // nothing matches.
                viewPagerAdapter?.getTabList()?.forEachIndexed { index, onwercirclenav ->
                    if (item.custom_title == onwercirclenav.custom_title) {
                        tabPosition = index
                    }
                }

                tab_layout.setCurrentTab(tabPosition)
                trackEventWithData("OwnerCircleNavClick", mapOf("name" to item.custom_title, "type" to item.type.toString()))

            }
            // The popup closes after every grid click, whichever branch ran.
            dismissPopup()
        }
    }

    /**
     * Wrapping the call in a field gives removeCallbacks a stable reference to cancel in
     * onDestroy.
     */
    private val togglePopupRunnable = Runnable {
        togglePopup()
    }

    override fun onDestroy() {
        // Both runnables are cancelled so that neither touches views after the fragment is
        // destroyed.
        handler.removeCallbacks(togglePopupRunnable)
        handler.removeCallbacks(autoScrollRunnable)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun dismissPopup() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
    }

    /**
     * This opens or closes the popup. It does nothing once the activity is gone.
     */
    private fun togglePopup() {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        if (popupWindow != null && popupWindow!!.isShowing) {
            TabAnimator.rotateArrow(iv_drag_down, false, 180)
            dismissPopup()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            rl_content.getGlobalVisibleRect(rect)
            // On API 24 and above, the popup height is set to the space below the content's top.
            // For example, a 1920 px screen with top 400 gives 1520.
            popupWindow?.height = rl_content.resources.displayMetrics.heightPixels - rect.top
            TabAnimator.rotateArrow(iv_drag_down, true, 180)
            popupWindow?.showAsDropDown(rl_content)
        } else {
            TabAnimator.rotateArrow(iv_drag_down, true, 180)
            // Older versions instead shift the popup up by the content height so it starts at
            // rl_content's top.
            popupWindow?.showAsDropDown(rl_content, 0, -rl_content.height)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The visibility event is posted before super runs. On show, auto-scroll restarts after
        // 4000 ms and red-packet state and the status bar color are refreshed; on hide,
        // auto-scroll stops.
        EventBus.getDefault().post(EventBusItems.HzoneShow(!hidden, MainBottomBar.publish.CARD))
        super.onHiddenChanged(hidden)
        if (!hidden) {
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, 4000)
            refreshRedPacketState()
            setStatusBarColor(R.color.white)

        } else {
            handler.removeCallbacks(autoScrollRunnable)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setStatusBarColor(R.color.white)
    }

    fun showRedPacketView() {
        // The dialog is shown only while the activity is not finishing and the fragment is neither
        // hidden nor detached.
        if (!activity!!.isFinishing && !isHidden && !isDetached) {
            rpView?.showRedPacketDialog()
        }
    }

    /**
     * The cached red packet is shown at once, and then the manager fetches a new one and caches
     * it.
     */
    private fun refreshRedPacketState() {
        val redPackage = AppPrefs.getInstance().getRedPackage()
        rpView?.showRedPackage(redPackage, false)
        RedPacketManager.createWithContext(activity)
                .setRedPacketListener(object : RedPacketManager.RedPacketListener {
                    override fun onRedPacket(redPacketBean: RedPacketBean?) {
                        rpView?.showRedPacketBean(redPacketBean)
                        // The discount button is considered only when rpView is missing or not
                        // visible. It is hidden while offline and shown otherwise.
                        if (rpView == null || rpView.visibility != View.VISIBLE) {
                            if (NetworkUtil.isOffline()) {
                                ibDiscountBooking.visibility = View.GONE
                            } else {
                                RedPacketManager.showJumpIconForFragment(ibDiscountBooking, this@OwnerCircleHomeFragment)
                                ibDiscountBooking.visibility = View.VISIBLE
                            }
                        }
                    }
                })
                .fetchAndCacheRedPacket()
        if (firstData != null && firstData?.coupon != null) {
            // A type-1 coupon banner is hidden unless the cached packet exists and has is_rec
            // equal to 1.
            if (firstData?.coupon?.type == 1 && (redPackage == null || redPackage.is_rec != 1)) {
                iv_bane.visibility = View.GONE
            }
        }
    }

    fun finishRefresh(success: Boolean) {
        if (activity == null || activity!!.isFinishing || this.isDetached) {
            return
        }
        // This closes the header or footer and resets the no-more-data state. Load-more stays
        // enabled only after a successful load.
        smartRefreshLayout?.closeHeaderOrFooter()
        smartRefreshLayout?.resetNoMoreData()
        smartRefreshLayout?.setEnableLoadMore(success)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_owner_circle_home_layout
    }

    @Subscribe
    fun onEventRefreshRedPoint(redPoint: EventBusItems.RefreshUnRedPoint){
        // The badge is visible only when the count is greater than 0.
        common_action_bar.setRightMsgCount(if (redPoint.count > 0) View.VISIBLE else View.GONE, redPoint.count)
    }

    @Subscribe
    fun onEventRefresh(ref: EventBusItems.Refresh) {
        refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10009 is forwarded to rpView.
        if (requestCode == 10009) {
            rpView.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The method returns when there is nothing to scroll, or while the refresh header owns the
        // action bar position.
        if (appBarLayout == null || appBarLayout?.totalScrollRange == 0 || headerPulled) {
            return
        }
        val abVerticalOffset = kotlin.math.abs(verticalOffset)
        val totalScrollRange = appBarLayout!!.totalScrollRange
        // The action bar stays at 0 until the collapse passes scrollPoint, and then moves up by
        // the overshoot. For example, a range of 500, a 200 px bar and a 60 px status bar give
        // 360, so an offset of −400 sets y to −40.
        var scrollPoint = totalScrollRange - common_action_bar.height + statusBarHeight

        if (abVerticalOffset >= scrollPoint) {
            common_action_bar?.y = -((abVerticalOffset - scrollPoint).toFloat())
        } else {
            common_action_bar?.y = 0f
        }
        // The status cover is shown whenever the action bar has been moved away from 0.
        view_status_cover.visibility = if (common_action_bar?.y == 0f) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // The offset listener is attached only while the fragment is resumed and is removed in
        // onPause.
        appbar.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        appbar.removeOnOffsetChangedListener(this)
    }
}
