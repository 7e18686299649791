/*
 * Hosts three image pages in a ViewPager with a sliding tab strip, filtered by room values read
 * from the fragment arguments. onCreate reads the arguments into fields, and onViewCreated then
 * builds the pages from those fields. reloadArguments re-reads changed arguments and pushes them
 * into the page at jumpType. A house picked through a search result, or cleared through EventBus,
 * is passed to the current page's search, and each page selection reruns search with that house.
 * The fragment is registered with EventBus from onCreate to onDestroy, so events can arrive while
 * no view exists.
 */
package com.cylerio.zxsq.ui.fragment.decorate.mito

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.cylerio.api.bean.common.home.HomeNewBean
import com.cylerio.common.widget.tablayout.SlidingTabLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.fragment.base.BaseFragment
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.BaseClickListener
import unnamed.JumpHelper
import unnamed.AreaLookup
import unnamed.EventReporter
import unnamed.RedPacketManager
import unnamed.StringUtils3
import unnamed.ViewStyleUtils

class DecorateBeautifulFragment : BaseFragment() {
    /**
     * Room filters default to an empty string when the argument is missing. The pages receive them
     * only when they are created in setupViewPager, and later only through reloadArguments.
     */
    private var roomStyle = ""
    private var roomSpace = ""
    private var roomPart = ""
    private var roomType = ""
    /**
     * This is the house chosen from the search result, and an empty string means no house. It is
     * passed to whichever page is shown.
     */
    private var selectedHouse = ""
    /**
     * This is the pager index to open. Index 0 is the multi-image page, 1 the single-image page
     * and 2 the company design page.
     */
    private var jumpType: Int = 0
    private var showBack: Boolean = false
    private var showNavigation = true

    private var initialized = true

    // Cache the pages
    private val pages = mutableListOf<DecorateBeautifulBaseFragment>()

    /**
     * The view is looked up on every access, so this is null before the view exists or after it is
     * destroyed. Callers therefore use safe calls.
     */
    private val ibDiscountBooking: ImageButton?
        get() = view?.findViewById<ImageButton>(R.id.ib_discount_booking)

    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        // With no arguments the defaults are jumpType 0, showBack false and showNavigation true.
        jumpType = if (arguments != null) arguments!!.getInt("jumpType", 0) else 0
        roomPart = arguments?.getString("Room_part", "") ?: ""
        roomSpace = arguments?.getString("Room_space", "") ?: ""
        roomStyle = arguments?.getString("Room_style", "") ?: ""
        roomType = arguments?.getString("Room_type", "") ?: ""
        showBack = if (arguments != null) arguments!!.getBoolean("showBack", false) else false
        showNavigation = if (arguments != null) arguments!!.getBoolean("showNavigation", true) else true
        statsExcluded = true
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this@DecorateBeautifulFragment)
        super.onDestroy()
    }

    /**
     * This re-reads filters after a caller has changed the arguments and resets the selected
     * house. If the pages are not built yet, only the fields change, and setupViewPager uses them
     * later.
     */
    fun reloadArguments() {
        roomPart = arguments?.getString("Room_part", "") ?: ""
        roomSpace = arguments?.getString("Room_space", "") ?: ""
        roomStyle = arguments?.getString("Room_style", "") ?: ""
        roomType = arguments?.getString("Room_type", "") ?: ""
        jumpType = if (arguments != null) arguments!!.getInt("jumpType", 0) else 0
        showBack = if (arguments != null) arguments!!.getBoolean("showBack", false) else false
        showNavigation = if (arguments != null) arguments!!.getBoolean("showNavigation", true) else true
        selectedHouse = ""

        if (pages.isNotEmpty()) {
            // find view pager
            val pager = requireView().findViewById<ViewPager>(R.id.viewPager)
            // A missing adapter gives -1, so the check below fails for any jumpType. With 3 pages,
            // jumpType 2 passes and jumpType 3 is skipped.
            val total = pager.adapter?.count ?: -1
            if (total > jumpType) {
                pages[jumpType].let {
                    // Only style, type, space and part are copied, and a page with no arguments
                    // bundle gets nothing. The page's loadData runs after these writes.
                    it.arguments?.putString("Room_style", roomStyle)
                    it.arguments?.putString("Room_type", roomType)
                    it.arguments?.putString("Room_space", roomSpace)
                    it.arguments?.putString("Room_part", roomPart)
                    // If this changes the page, onPageSelected also runs search with the now empty
                    // selected house before loadData.
                    pager.setCurrentItem(jumpType)
                    it.loadData()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_decorate_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On special ROMs below API 23, a translucent view the height of the status bar is
        // inserted first and the tabs are placed below it. Otherwise the root's top padding grows
        // by the status bar height.
        if (ViewStyleUtils.isSpecialRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val blackView = View(context)
            blackView.id = View.generateViewId()
            blackView.setBackgroundResource(R.color.color_30000000)
            // add black view
            val blackViewParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonActionBar.getStatusBarHeightOptional(activity, true))
            (requireView().findViewById<RelativeLayout>(R.id.rl_content)).addView(blackView, 0, blackViewParam)
            // place the tab layout below the black view
            val tabLayout = requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
            val tabParams = tabLayout.layoutParams as RelativeLayout.LayoutParams
            tabParams.addRule(RelativeLayout.BELOW, blackView.id)
        } else {
            val rlRoot = requireView().findViewById<RelativeLayout>(R.id.rl_content)
            rlRoot.setPadding(rlRoot.paddingLeft, rlRoot.paddingTop + CommonActionBar.getStatusBarHeightOptional(activity, true)
                    , rlRoot.paddingRight, rlRoot.paddingBottom)
        }


        // setup view pager
        setupViewPager()
    }

    private fun setupViewPager() {

        // Clicking the discount button jumps with the fixed key "liuzhe_small_ad".
        ibDiscountBooking?.setOnClickListener(object : BaseClickListener(className, "discount_booking") {
            override fun handleClick(v: View) {
                JumpHelper.jump(this@DecorateBeautifulFragment, "liuzhe_small_ad")
            }
        })

        // The order of these adds fixes the indexes used by the adapter, the titles, jumpType and
        // the report names. The company page receives only style and type.
        pages.add(MultiImageFragment.newInstance(roomStyle, roomSpace, roomPart, roomType))
        pages.add(SingleImageFragment.newInstance(roomStyle, roomSpace, roomPart, roomType))
        pages.add(CompanyDesignImageFragment.newInstance(roomStyle, roomType))

        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // A limit of 3 keeps all three pages alive, so a page's state survives tab switches.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return getPage(position)
            }

            override fun getCount(): Int {
                // This fixed count must match the three pages added above, because getPage indexes
                // the pages list directly.
                return 3
            }

            override fun getPageTitle(position: Int): CharSequence {
                return getTitle(position)
            }

            fun getPage(position: Int): DecorateBeautifulBaseFragment {
                return pages[position]
            }

            fun getTitle(position: Int): String {
                // Any position outside 0 to 2 gives an empty title.
                return when (position) {
                    0 -> "套图"
                    1 -> "单图"
                    2 -> "案例图"
                    else -> ""
                }
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // report
                try {
                    EventReporter.getInstance().reportEvent(className, when (position) {
                        0 -> "multiImage"
                        1 -> "singleImage"
                        2 -> "companyDesign"
                        else -> ""
                    })
                } catch (ex: Exception) {
                    // ignore
                }


                // Rerunning search on the newly shown page applies the current house filter to
                // every tab as the user switches.
                pages[position].search(selectedHouse)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        // The tabs are bound only after the adapter is set, so that they can read the titles.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        // This is set after the listener is added. For jumpType 1 or 2 the page changes, so
        // onPageSelected fires and runs search, while jumpType 0 causes no page change and no
        // search.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = jumpType
    }

    override fun onResume() {
        super.onResume()
        // The button is refreshed on resume, and again when the fragment is shown in
        // onHiddenChanged.
        updateDiscountButton()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The status bar is set to white whether the fragment is being hidden or shown.
        setStatusBarColor(R.color.white)
        if (hidden == false) {
            updateDiscountButton()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setStatusBarColor(R.color.white)
    }

    /**
     * The button is visible only off the default site and when the application's jumpBean has a
     * non-null mitoHost. In every other case it is gone.
     */
    private fun updateDiscountButton() {
        var host: HomeNewBean? = null;
        if (!AreaLookup.isDefaultSite()) {
            var jumpBean = ZxsqApplication.getInstance().jumpBean
            host = jumpBean?.mitoHost
        }
        if (host != null) {
            RedPacketManager.showJumpIconForFragment(ibDiscountBooking, this)
            ibDiscountBooking?.visibility = View.VISIBLE
        } else {
            ibDiscountBooking?.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 1101 with RESULT_OK is handled.
        if (requestCode == searchRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val house = data.getStringExtra("result_house")
                // An empty house, or the same house again, is ignored. For example, picking "A"
                // twice reports and searches only once.
                if (!StringUtils3.isEmpty(house) && house != selectedHouse) {
                    // report
                    EventReporter.getInstance().reportEvent(className, "beautifulSearch")

                    selectedHouse = house
                    val pager = requireView().findViewById<ViewPager>(R.id.viewPager)
                    // Only the visible page is searched now, and the other pages pick up the house
                    // when selected through onPageSelected.
                    pages[pager.currentItem].search(selectedHouse)
                }
            }
        }
    }

    @Subscribe
    fun onEventClearSearch(event: EventBusItems.ClearSearchTxt) {
        // The subscription outlives the view, so the event is dropped when there is no view or
        // activity.
        if (view == null || activity == null) {
            return
        }
        if (activity != null && !activity!!.isFinishing) {
            selectedHouse = ""
            val pager = requireView().findViewById<ViewPager>(R.id.viewPager)
            pages[pager.currentItem].search(selectedHouse)
        }
    }

    companion object {
        private var searchRequestCode = 1101

        /**
         * showBack and showNavigation are not set here, so they keep their defaults of false and
         * true.
         */
        fun newInstance(jumpType: Int, roomPart: String, roomSpace: String,
                        roomStyle: String, roomType: String): DecorateBeautifulFragment {
            val args = Bundle()
            args.putInt("jumpType", jumpType)
            args.putString("Room_part", roomPart)
            args.putString("Room_space", roomSpace)
            args.putString("Room_style", roomStyle)
            args.putString("Room_type", roomType)
            val fragment = DecorateBeautifulFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
