/*
 * Shows a home screen with a tabbed ViewPager of child feeds under a collapsing app bar that holds
 * a recommendation banner, a discount button and a message-center action bar. The presenter loads
 * the banner list through requestRefresh, and showRecommend binds it. One shared
 * SmartRefreshLayout sends pull-to-refresh and load-more to the adapter's current child fragment.
 * The adapter's listener copies each child's has-more flag back into that layout. onOffsetChanged
 * slides the action bar as the app bar collapses and moves tab_layout between rl_content and the
 * pinned tab_layout_without, while EventBus carries the publish type, unread counts and refresh
 * requests.
 */
package com.cylerio.zxsq.ui.fragment.hzone

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.cylerio.api.bean.owner.OwnerCircleRecommendBean
import com.cylerio.api.bean.owner.OwnerCircleRecommendHomeBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.messagecenter.MessageCenterV2Activity
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.hzone.HouseShowActiveActivity
import com.cylerio.zxsq.ui.adapter.owner.OwnerCircleHomeViewPagerAdapter
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import com.cylerio.zxsq.widget.MainBottomBar
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import kotlinx.android.synthetic.main.fragment_owner_circle_home_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AreaLookup
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import unnamed.IntentBuilder
import unnamed.JumpHelper
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.OnTabSelectListener
import unnamed.OwnerCirclePresenter
import unnamed.OwnerCircleSpecialHolder
import unnamed.OwnerCircleView
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.PvReporter
import unnamed.RedPacketManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.ViewStyleUtils
import unnamed.setBackgroundColorRes
import unnamed.visibilityWhenSizeAbove

/**
 * 圈子首页
 */
class OwnerCircleHomePagerFragment : BaseIdFragment(), AppBarLayout.OnOffsetChangedListener,
        OwnerCircleView {
    /**
     * Created in initData; the refresh and load-more listeners read its currentFragment to pick
     * which child receives the request.
     */
    private var viewPagerAdapter: OwnerCircleHomeViewPagerAdapter? = null
    /**
     * Built in initPresenter around data_loading_layout; until then requestRefresh does nothing.
     */
    private var loadingHelper: OwnerCirclePresenter? = null
    /**
     * While true, onOffsetChanged returns at once and leaves the action bar and tabs where they
     * are.
     */
    private var offsetListenerPaused = false
    /**
     * Set in initListeners and then read by the global-layout callback and by onOffsetChanged; if
     * it is still 0, the action bar's full height is used in place of the reduced one.
     */
    private var statusBarHeight: Int = 0
    /**
     * Time of the last accepted adapter-listener call; any call within 100 ms of it is dropped.
     */
    var lastLoadTime: Long = 0
    private var autoRefresh = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_owner_circle_home_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        statsExcluded = true
        super.onCreate(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The unread message count is reloaded each time the fragment becomes visible to the user,
        // not just once.
        if (isVisibleToUser) {
            loadUnReadMsgCount()
        }
    }

    override fun initViews() {
        // Before the message center opens, the click is tracked and the red point is cleared with
        // a count of "0"; navigation is skipped if the fragment has no activity, and -1 is passed
        // as the request code.
        common_action_bar2.setRightImgBtn(View.OnClickListener {
            trackPageEvent("clickMessageCenter")
            updateRedPoint(false, "0")
            if (activity != null) {
                PageNavigator.startActivity(this@OwnerCircleHomePagerFragment,
                        MessageCenterV2Activity::class.java,
                        IntentBuilder.createIntent(activity!!, MessageCenterV2Activity::class.java,
                                arrayOf<Pair<String, Any?>>()).extras,
                        -1)
            }
        })

        common_action_bar2.bottomLine.visibility = View.GONE
    }

    override fun showMessage(message: String?) {
    }

    override fun initData() {
        //初始化Viewpager
        EventBus.getDefault().register(this)
        viewPagerAdapter = OwnerCircleHomeViewPagerAdapter(
                childFragmentManager)
        viewpager.adapter = viewPagerAdapter
        tab_layout.setViewPager(viewpager)
        tab_layout.currentTab = 0
        // The dot on tab index 1 stays until the adapter listener reports a ShowHomeFragment,
        // which hides it.
        tab_layout.showDot(1)
        // The first publish type is DIARY, to match tab 0; onPageSelected and onHiddenChanged post
        // the same event later.
        EventBus.getDefault().post(EventBusItems.HzoneShow(true, MainBottomBar.publish.DIARY))
        // The status cover gets its own colour only on ROMs flagged as special that run below API
        // 23.
        if (ViewStyleUtils.isSpecialRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view_status_cover.setBackgroundColor(resources.getColor(R.color.color_status_cover))
        }
    }

    override fun initListeners() {
        ibDiscountBooking.setOnClickListener { v ->
            trackPageEvent("discount_booking")
            JumpHelper.jump(this@OwnerCircleHomePagerFragment, "liuzhe_small_ad")
        }

        //获取状态栏高度
        statusBarHeight = CommonActionBar.getStatusBarHeightOptional(activity, true)
        //根据状态栏高度设置 透明填充区域高度
        common_action_bar2.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the sizing runs once, on the first layout pass after the action
                // bar has a measured height.
                common_action_bar2.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val topParams = top_view.layoutParams as? AppBarLayout.LayoutParams
                if (topParams != null) {
                    // With an action bar of 200 px and a status bar of 60 px: top_view becomes
                    // 140, the refresh layout's top margin 60, the header inset 140 and the status
                    // cover 60.
                    topParams.height = common_action_bar2.height - statusBarHeight
                }
                top_view.layoutParams = topParams
                val refreshParams = smartRefreshLayout.layoutParams as? ViewGroup.MarginLayoutParams
                if (refreshParams != null) {
                    refreshParams.topMargin = statusBarHeight
                }
                smartRefreshLayout.layoutParams = refreshParams
                smartRefreshLayout.setHeaderInsetStartPx(common_action_bar2.height - statusBarHeight)
                val coverParams = view_status_cover.layoutParams as? ViewGroup.MarginLayoutParams
                if (coverParams != null) {
                    coverParams.height = statusBarHeight
                }
                view_status_cover.layoutParams = coverParams
            }
        })
        // Tab 0 is tracked as a diary click and every other tab as a show-house click; reselecting
        // a tab does nothing.
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    trackPageEvent("diaryClick")
                } else {
                    trackPageEvent("showHouseClick")
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    override fun initPresenter() {
        //初始化 加载数据
        loadingHelper = OwnerCirclePresenter(this, data_loading_layout)

        // A pulled header pushes the content down, but a pulled footer does not move it.
        smartRefreshLayout.setEnableFooterTranslationContent(false)
        smartRefreshLayout.setEnableHeaderTranslationContent(true)

        viewPagerAdapter?.setListener { fragment: Fragment ->
            if (System.currentTimeMillis() - lastLoadTime > 100) {//防抖
                lastLoadTime = System.currentTimeMillis()
                when (fragment) {
                    is OwnerCircleFragment -> {
                        //圈子
                        PvReporter.getInstance().reportPv(
                                System.currentTimeMillis(),
                                System.currentTimeMillis(),
                                OwnerCircleFragment::class.java.simpleName + "5500")
                        // In every branch the child's own flag is negated into setNoMoreData, so
                        // the shared footer reflects the page now shown.
                        smartRefreshLayout?.setNoMoreData(!fragment.hasMore)
                        fragment.showSubmitSuccess()
                    }
                    is DiaryListFragment -> {
                        //日志
                        smartRefreshLayout?.setNoMoreData(!fragment.publishVisible)
                        // Only when showSubmitSuccess returns 0 and the app bar is not fully open
                        // (top != 0) is it expanded, and a non-touch stop is then sent to its
                        // behaviour for the child's list so no fling keeps scrolling it.
                        if (fragment.showSubmitSuccess() == 0 && !appbar.expanded) {
                            appbar.setExpanded(true)
                            if (fragment.recyclerView != null) {
                                (appbar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
                                    (it as? AppBarLayout.Behavior)?.onStopNestedScroll(appbar.parent as CoordinatorLayout,
                                            appbar,
                                            fragment.recyclerView,
                                            ViewCompat.TYPE_NON_TOUCH)
                                }
                            }
                        }
                        // Viewed items are reported even when the app bar is left as it was.
                        fragment.reportViewedItems()
                    }
                    is OwnerCircleOtherFragment -> {
                        //其它
                        PvReporter.getInstance().reportPv(
                                System.currentTimeMillis(),
                                System.currentTimeMillis(),
                                OwnerCircleOtherFragment::class.java.simpleName)
                        // Here showSubmitSuccess returns a Boolean that serves as the has-more
                        // flag.
                        smartRefreshLayout?.setNoMoreData(!fragment.showSubmitSuccess())
                        fragment.reportExposure()
                    }
                    is ShowHomeFragment -> {
                        //家装秀
                        tab_layout?.hideDot(1)
                        smartRefreshLayout?.setNoMoreData(!fragment.active)
                        fragment.reportExposure()
                    }
                }
            }
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The publish type is posted only while this fragment is visible, added and not
            // hidden, so a background pager does not change the bottom bar.
            override fun onPageSelected(position: Int) {
                if (isVisible && isAdded && !isHidden) {
                    EventBus.getDefault().post(EventBusItems.HzoneShow(true, if (position == 0) MainBottomBar.publish.DIARY else MainBottomBar.publish.CARD))
                }
                val layoutParams = owner_image_viewpager.layoutParams
                if (position == 0) {
                    // Integer maths: on a 1080 px wide screen, 1080 * 69 / 66 = 1129 px, the same
                    // ratio bindBanner uses.
                    layoutParams.height = resources.displayMetrics.widthPixels * 69 / 66
                    // Applies the current expanded state again without animation, so the banner
                    // height change does not jump the bar.
                    appbar.setExpanded(appbar.expanded, false)
                } else {
                    // Every page other than 0 hides the banner by giving it zero height and
                    // collapses the app bar if it is open.
                    layoutParams.height = 0
                    if (appbar.expanded) {
                        appbar.setExpanded(false)
                    }
                }
                owner_image_viewpager.layoutParams = layoutParams
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Refresh goes to the current child by its type; a null or unmatched fragment is
                // ignored.
                val fragment: Fragment? = viewPagerAdapter?.currentFragment
                if (fragment != null) {
                    when (fragment) {
                        is OwnerCircleFragment -> fragment.refresh(true, false)
                        is DiaryListFragment -> fragment.setRefreshEnabled(true)
                        is ShowHomeFragment -> fragment.loadData(true)
                        is OwnerCircleOtherFragment -> fragment.refresh(true)
                    }
                }
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                val fragment: Fragment? = viewPagerAdapter?.currentFragment
                if (fragment != null) {
                    when (fragment) {
                        is OwnerCircleFragment -> fragment.refreshData(false)
                        is DiaryListFragment -> fragment.setRefreshEnabled(false)
                        is ShowHomeFragment -> fragment.loadData(false)
                        is OwnerCircleOtherFragment -> fragment.refresh(false)
                    }
                }
            }
        })
        // The first banner load starts only after all listeners are attached.
        requestRefresh()
    }

    fun requestRefresh() {
        loadingHelper?.loadRecommend(true)
        autoRefresh = true
    }

    @Suppress("CascadeIf")
    override fun showRecommend(recommendList: List<OwnerCircleRecommendBean>?) {
        // The presenter can answer after the activity is finishing or the fragment is detached;
        // binding views then is skipped.
        if (activity == null || activity?.isFinishing == true || isDetached) {
            return
        }
        updateDiscountButton()
        bindBanner(recommendList)
        // After binding, the app bar is opened at once with no animation, so a new banner is
        // always fully shown.
        appbar.setExpanded(true, false)
    }

    private fun bindBanner(recommendList: List<OwnerCircleRecommendBean>?) {
        val convenientBanner = owner_image_viewpager as ConvenientBanner<OwnerCircleRecommendBean>
        val layoutParams = convenientBanner.layoutParams
        // The banner spans the full screen width; if it has no layout params, both sizes are
        // skipped.
        layoutParams?.width = resources.displayMetrics.widthPixels
        if (layoutParams != null) {
            layoutParams.height = resources.displayMetrics.widthPixels * 69 / 66
        }
        convenientBanner.layoutParams = layoutParams
        // Looping and turning every 5000 ms need at least two items; an empty or null list, or one
        // with a single item, stops turning.
        if ((recommendList?.size ?: 0) > 1) {
            convenientBanner.setCanLoop(true)
            convenientBanner.startTurning(5000)
        } else {
            convenientBanner.setCanLoop(false)
            convenientBanner.stopTurning()
        }
        convenientBanner.setPages(CBViewHolderCreator { OwnerCircleSpecialHolder() }, recommendList)
        convenientBanner.visibility = recommendList.visibilityWhenSizeAbove()

        convenientBanner.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val data = recommendList?.get(position)
                if (position < (recommendList?.size ?: 0)) {
                    // A showHouse value of "1" opens the house-show activity with the item id; any
                    // other value opens the item's jumpUrl as an article.
                    val isShowhouse = data?.showHouse ?: ""
                    if ("1" == isShowhouse) {
                        HouseShowActiveActivity.launch(activity!!, data?.id ?: "")
                    } else {
                        PageNavigator2.openArticle(data?.jumpUrl, 12, Integer.parseInt(data?.id),
                                true, false, false, true, activity)
                    }
                    trackPageEventWithParams("showBannerClick", mapOf("index" to position.toString(), "id" to
                            "$data"))
                    val viewPager = convenientBanner.viewPager
                    // The click raises viewNum on the bean and rewrites that page's participant
                    // text in place, but only if the pager has a child at that index.
                    if (position < viewPager.childCount) {
                        data?.viewNum = (data?.viewNum ?: 0) + 1
                        val layout = convenientBanner.viewPager.getChildAt(position)
                        val txtPosition = layout.findViewById<TextView>(R.id.tv_special_people_num)
                        txtPosition.text = "${data?.viewNum}人正在参与讨论"
                    }
                }
            }
        })
    }


    override fun onDestroy() {
        // Automatic turning stops before teardown; unregistering pairs with the registration in
        // initData.
        owner_image_viewpager?.stopTurning()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onHiddenChanged(boolean: Boolean) {
        // The posted visibility is the opposite of the hidden flag, and the publish type follows
        // the current page: DIARY for page 0, CARD for others.
        EventBus.getDefault().post(EventBusItems.HzoneShow(!boolean, if (viewpager.currentItem == 0) MainBottomBar.publish.DIARY else MainBottomBar.publish.CARD))
        super.onHiddenChanged(boolean)
        // On becoming shown again, the discount button is checked again and the status bar is set
        // back to white.
        if (!boolean) {
            updateDiscountButton()
            setStatusBarColor(R.color.white)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setStatusBarColor(R.color.white)
    }

    /**
     * Fetches and caches the red packet only while the fragment is attached, not hidden and its
     * activity is not finishing.
     */
    fun dispatchRefresh() {
        if (activity == null || activity?.isFinishing == true || isHidden
                || isDetached) {
            return
        }
        RedPacketManager.createWithFragment(this).fetchAndCacheRedPacket()
    }

    private fun updateDiscountButton() {
        // The button shows only off the default site and when jumpBean and its circleHost are both
        // non-null; in every other case it is gone.
        if (AreaLookup.isDefaultSite()) {
            ibDiscountBooking?.visibility = View.GONE
        } else {
            val bean = ZxsqApplication.getInstance().jumpBean
            val isCircleGone = bean == null || bean.circleHost == null
            if (!isCircleGone) {
                ibDiscountBooking?.visibility = View.VISIBLE
                RedPacketManager.showJumpIconForFragment(ibDiscountBooking, this@OwnerCircleHomePagerFragment)
            } else {
                ibDiscountBooking?.visibility = View.GONE
            }
        }
    }

    override fun showError(error: String?) {
    }

    override fun showHomeList(isFirstPage: Boolean, dynamicList: List<OwnerCircleRecommendHomeBean>?, hasMore: Boolean) {
    }

    /**
     * setNoMoreData receives the negation of the argument, so true means more data can still load;
     * this also stops both animations at once.
     */
    fun finishRefreshing(noMoreData: Boolean) {
        if (activity == null || activity?.isFinishing == true || isDetached) {
            return
        }
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore(0)
        smartRefreshLayout?.setNoMoreData(!noMoreData)
    }

    @Subscribe
    fun onEventRefreshRedPoint(unRedPoint: EventBusItems.RefreshUnRedPoint) {
        // The badge is shown only for a count above zero, so zero or negative counts hide it.
        common_action_bar2.setRightMsgCount(if (unRedPoint.count > 0) View.VISIBLE else View.GONE, unRedPoint.count)
    }

    @Subscribe
    fun onEventRefresh(event: EventBusItems.Refresh) {
        // A global refresh event returns to tab 0 and reloads the banner list.
        tab_layout?.currentTab = 0
        autoRefresh = false
        requestRefresh()
    }

    @SuppressLint("RestrictedApi")
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // A zero scroll range would make the threshold below meaningless, so the method returns.
        if (appBarLayout == null || appBarLayout.totalScrollRange == 0 || offsetListenerPaused) {
            return
        }
        val absOffset = Math.abs(verticalOffset)
        // Offset at which the action bar starts to slide: with a range of 800, a bar of 200 and a
        // status bar of 60 it is 660, so at offset 700 the bar's y is -40 and tab_layout_without
        // sits at 160.
        val offsetParam = appBarLayout.totalScrollRange - common_action_bar2.height + statusBarHeight
        if (absOffset >= offsetParam) {
            common_action_bar2.y = -(absOffset - offsetParam).toFloat()
            smartRefreshLayout.refreshHeader?.view?.visibility = View.GONE
        } else {
            smartRefreshLayout.refreshHeader?.view?.visibility = View.VISIBLE
            common_action_bar2.y = 0F
        }
        tab_layout_without.y = common_action_bar2.y + common_action_bar2.height
        // The status cover shows only while the action bar has moved up from y 0.
        view_status_cover.visibility = if (common_action_bar2.y == 0F) View.GONE else View.VISIBLE
        // Within 5 px of full collapse, tab_layout moves into the pinned tab_layout_without;
        // otherwise it goes back into rl_content. The childCount checks make each move happen once
        // per crossing.
        if (Math.abs(appBarLayout.totalScrollRange - absOffset) < 5) {
            if (tab_layout_without.childCount == 0) {
                tab_layout_without.removeAllViews()
                rl_content.removeAllViews()
                tab_layout_without.addView(tab_layout)
                tab_layout_without.visibility = View.VISIBLE
                tab_layout_without.setBackgroundColorRes(R.color.white)
            }
        } else {
            if (rl_content.childCount == 0) {
                tab_layout_without.removeAllViews()
                rl_content.removeAllViews()
                rl_content.addView(tab_layout)
                tab_layout_without.visibility = View.GONE
                tab_layout_without.setBackgroundColorRes(R.color.transparent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The offset listener is attached only between onResume and onPause, so the layout is not
        // changed while paused.
        appbar.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        appbar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * The app bar is fully open when its behaviour has not moved it up.
 */
private val AppBarLayout.expanded: Boolean
    get() = top == 0
