/*
 * Hosts a strategy screen made of a carousel banner, a tab strip and a pager of list fragments,
 * all built from one strategy type loaded by a presenter. initListener shows the loading view and
 * asks the presenter to load. The presenter answers through showStrategyType, which fills the
 * banner, builds the pager adapter and selects the tab given by sortId, or through
 * showStrategyTypeError. Load-more gestures go to the current fragment, which reports back through
 * updateRefreshState, and fragments report tag choices through selectTagFrom. The app bar's scroll
 * offset drives the action bar's alpha and the visibility of the tag strip.
 */
package com.cylerio.zxsq.ui.activity.home

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail
import com.cylerio.api.bean.hzfriend.DecorateStrategyType
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity
import com.cylerio.zxsq.ui.activity.search.SearchArticleActivity
import com.cylerio.zxsq.ui.adapter.home.DecorateStrategyPagerAdapter
import com.cylerio.zxsq.ui.fragment.home.DecorateStrategyListFragment
import com.cylerio.zxsq.widget.actionbar.CommonActionBar

import kotlinx.android.synthetic.main.activity_decorate_strategy.*

import unnamed.PageNavigator
import unnamed.BaseClickListener
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import unnamed.ImageOptions
import unnamed.IntentBuilder
import unnamed.NumberParser
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.EventReporter
import unnamed.StrategyTypePresenter
import unnamed.StrategyTypeView
import unnamed.BibleSortPopup
import com.bigkoo.convenientbanner.holder.Holder

class DecorateStrategyActivity : CopyOfBaseFragmentActivity(), StrategyTypeView, OnLoadMoreListener {


    /**
     * Set only in initData from the display metrics. initView reads it for the banner height and
     * AdBannerHolder reads it for the image width, so both see 0 until initData has run.
     */
    var screenWidth: Int = 0
        private set
    var density: Float = 0.toFloat()
        private set
    /**
     * Null until showStrategyType gets a non-empty type_list. While it is null, the offset
     * listener keeps the action bar opaque and the tag popup receives an empty list.
     */
    private var strategyType: DecorateStrategyType? = null
    /**
     * Looked up in initView. Every later use checks it for null first.
     */
    private var banner: ConvenientBanner<DecorateStrategyTabBean.RecommendBean>? = null
    /**
     * Created on the first tap on the tag label and reused after that, so its item listener is
     * attached only once.
     */
    private var tagPopup: BibleSortPopup? = null
    private val presenter = StrategyTypePresenter(this)
    /**
     * One-based tab position held as a string. "1" leaves the pager on its first page. The search
     * screen also receives this value.
     */
    private var sortId = "1"
    /**
     * Stays null until showStrategyType runs, so onLoadMore and selectTagFrom do nothing before
     * the data arrives.
     */
    private var pagerAdapter: DecorateStrategyPagerAdapter? = null
    /**
     * Starts the first load. The reload button set up in showStrategyTypeError repeats these same
     * two calls.
     */
    override fun initListener() {
        loading_view_layout.showLoading()
        presenter.loadStrategyType()
    }


    companion object launcher {

        /**
         * The typeId is stored under "param_bible_id", which parseIntent reads back into sortId.
         * Only the built intent's extras are passed to PageNavigator, not the intent itself.
         */
        fun launch(act: Activity, typeId: String) {
            val intent = IntentBuilder.createIntent(act, DecorateStrategyActivity::class.java, arrayOf("param_bible_id" to typeId))
            PageNavigator.startActivity(act, DecorateStrategyActivity::class.java, intent.extras, -1)
        }
    }

    /**
     * Changes the label only when the reporting fragment is the adapter's current one, so a
     * fragment that is not shown cannot overwrite it. A null bean clears the label.
     */
    fun selectTagFrom(fragment: DecorateStrategyListFragment, bean: DecorateStrategyTabBean.TagBean?) {
        val current = pagerAdapter?.currentFragment as? DecorateStrategyListFragment
        if (current == fragment) {
            tv_tag.text = bean?.name ?: ""
        }
    }

    /**
     * Turns off pull-to-refresh and auto load-more, which leaves load-more to run only through
     * onLoadMore. It also sizes the banner below the status bar and the action bar.
     */
    override fun initView() {
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableFooterTranslationContent(false)
        refresh_layout.setOnLoadMoreListener(this)
        banner = findViewById(R.id.view_flipper)
        val params = banner?.layoutParams as FrameLayout.LayoutParams
        val topMargin = CommonActionBar.getStatusBarHeightOptional(this@DecorateStrategyActivity, true)
        // Status bar height plus 60dp. For example, a 72px status bar at density 3 gives 72 + 180
        // = 252px.
        params.topMargin = (topMargin + resources.displayMetrics.density * 60).toInt()
        // banner keeps a 35:69 height-to-width ratio
        params.height = ((screenWidth - 16 * density) * 35 / 69 + 14 * density * 35 / 69).toInt()

        banner?.layoutParams = params
        viewpager.offscreenPageLimit = 3

        // progress is |offset| divided by the height of fl_layout_top minus the banner's top
        // margin, then clamped to [0, 1]. With a divisor of 500 and an offset of −250 this gives
        // 0.5 and alpha 127. At 1, or before any data has loaded, the action bar switches to its
        // opaque style.
        abl_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = appBarLayout.getTotalScrollRange()
            val sum = fl_layout_top.getHeight() - params.topMargin
            val progress = Math.abs(verticalOffset) * 1f / sum
            var trueQuantity = progress
            if (trueQuantity > 1) {
                trueQuantity = 1f
            } else if (trueQuantity < 0) {
                trueQuantity = 0f
            }
            if (trueQuantity < 1f && strategyType != null) {
                common_action_bar.setTitleBackground(R.drawable.round_ffffff_2dp_search_edit)
                common_action_bar.applyScrollAlphaFull(
                        trueQuantity, (255 * trueQuantity).toInt(),
                        true, false, true)
            } else {
                common_action_bar.setTitleBackground(R.drawable.round_f0f0f0_2dp_search_edit)
                common_action_bar.applyOpaqueState()
            }
            // The tag strip shows only when the app bar is within 10px of its total scroll range,
            // that is, nearly collapsed.
            if (Math.abs(scrollRange - Math.abs(verticalOffset)) <= 10) {
                fl_tag_layout.setVisibility(View.VISIBLE)
            } else {
                fl_tag_layout.setVisibility(View.GONE)
            }
        })
    }

    /**
     * Reads the display metrics first, then sets up the action bar as a transparent search box
     * with a back button and wires the tag label to the popup.
     */
    override fun initData() {
        val dm = resources.displayMetrics
        screenWidth = dm.widthPixels
        density = dm.density

        // Tapping the title opens the search screen with fade animations and passes sortId under
        // "sortid".
        common_action_bar.setTitleWithClick("", object : BaseClickListener(pageName, "searchClick") {
            override fun handleClick(v: View) {
                val bundle = Bundle()
                bundle.putString("sortid", sortId)
                PageNavigator.startActivity(this@DecorateStrategyActivity, SearchArticleActivity::class.java, bundle, -1, R.anim.fade_in, R.anim.fade_out)
            }
        })
        common_action_bar.setActionBarTitleHint("搜索")
        common_action_bar.setLeftImgBtnWithListener(R.drawable.back, object : BaseClickListener(pageName, "back") {
            override fun handleClick(v: View?) {
                this@DecorateStrategyActivity.finish()
            }
        })
        common_action_bar.applyAlphaState(false, true, false)
        common_action_bar.setBackgroundColor(resources.getColor(R.color.transparent))
        common_action_bar.setRightTxtBtnVisibility(View.GONE)
        common_action_bar.setTitleMargin((15 * resources.displayMetrics.density).toInt())
        common_action_bar.setTitleBackground(R.drawable.round_ffffff_2dp_search_edit)
        // Gives the tag strip a listener that does nothing. Only tv_tag opens the popup.
        fl_tag_layout.setOnClickListener(BlankClickListener)
        tv_tag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (tagPopup == null) {
                    tagPopup = BibleSortPopup(this@DecorateStrategyActivity)
                    if (tagPopup != null)
                        // When an item is picked, the listener dismisses the popup, reports the
                        // event, switches to page parentPosition, applies the tag to the current
                        // fragment, updates the label and collapses the app bar.
                        tagPopup!!.setOnItemClickListener { position, tagBean, parentPosition, bean ->
                            tagPopup?.dismiss()

                            EventReporter.getInstance().reportEvent(pageName, "typeTwoClick")

                            // The page is switched before currentFragment is read. selectTagAt
                            // runs only when that fragment is a DecorateStrategyListFragment.
                            viewpager.currentItem = parentPosition
                            val fragment = pagerAdapter?.currentFragment
                            if (fragment is DecorateStrategyListFragment) {
                                fragment.selectTagAt(position)
                            }
                            tv_tag.text = tagBean.name

                            // scroll the app bar so that only the tab layout stays visible
                            val layoutParams = abl_layout.getLayoutParams()
                            if (layoutParams is CoordinatorLayout.LayoutParams) {
                                val params = layoutParams.behavior
                                if (params is AppBarLayout.Behavior) {
                                    // For an app bar 900px tall with a 150px action bar and 120px
                                    // tabs: top = 750 and the offset is −630. That leaves 270px
                                    // visible, which is the action bar plus the tabs.
                                    val top = abl_layout.getHeight() - common_action_bar.getHeight()
                                    params.setTopAndBottomOffset(-(top - tab_layout.getHeight()))
                                }
                            }
                        }
                }
                if (tagPopup != null) {
                    val position = viewpager.currentItem
                    // Each time the popup opens, its selection is reset to the current page. It
                    // gets a copy of type_list, or an empty list if nothing has loaded.
                    tagPopup!!.selectTab(position, strategyType?.type_list?.toMutableList()?: arrayListOf())
                }
                if (tagPopup != null) {
                    tagPopup!!.showAsDropDown(fl_tag_layout)
                }
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_strategy
    }

    override fun parseIntent(intent: Intent?) {
        // A missing extra falls back to "1". The check below also resets values that are not
        // numbers or are below 1.
        sortId = intent?.getStringExtra("param_bible_id")?: "1"
        // A non-numeric extra or any value below 1 is reset to the first tab's id
        // "1".
        if ((sortId.toIntOrNull() ?: 0) < 1) {
            sortId = "1"
        }
    }

    /**
     * 刷新当前的fragment
     * @param refreshLayout
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Forwards the gesture to whichever page is current. loadData(false) is left to the
        // fragment to interpret.
        val current = pagerAdapter?.currentFragment
        if (current != null && current is DecorateStrategyListFragment) {
            current.loadData(false)
        }
    }

    /**
     * 更新加载状态
     * @param success
     * @param hasMore
     * @param clearFooter
     */
    fun updateRefreshState(isEnableRefresh: Boolean, isEnableLoading: Boolean, isLoadingMore: Boolean) {
        // Returns early once the activity is finishing. Otherwise isLoadingMore is passed both to
        // setLoadmoreFinished and as the second argument of finishLoadMore (with no delay). The
        // negation of isEnableRefresh is the third argument, and isEnableLoading decides whether
        // load-more stays enabled.
        if (isFinishing) {
            return
        }
        refresh_layout.setLoadmoreFinished(isLoadingMore)
        val error = !isEnableRefresh
        refresh_layout.finishLoadMore(0, isLoadingMore, error)
        refresh_layout.setEnableLoadMore(isEnableLoading)
    }

    override fun showStrategyType(type: DecorateStrategyType?) {
        if (isFinishing)
            return
        // A null or empty type_list goes to the error view, and strategyType stays null.
        if (type == null || type.type_list == null || type.type_list.isEmpty()) {
            showStrategyTypeError("服务器内部异常，数据返回错误")

            return
        }

        strategyType = type
        loading_view_layout.hide()
        // Called again now that data exists, with its third flag changed to true from the call in
        // initData.
        common_action_bar.applyAlphaState(false, true, true)

        if (banner != null)
            banner!!.setPages(object : CBViewHolderCreator<AdBannerHolder> {
                override fun createHolder(): AdBannerHolder {
                    return AdBannerHolder()
                }
            }, type.carousel_list)

        if (banner != null)
            banner!!.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)

        // A single slide gets transparent indicators, stopped turning and no looping. Several slides
        // loop with visible dots and turn every 5000ms.
        if (type.carousel_list.size == 1) {

            if (banner != null)
                banner!!.setPageIndicator(intArrayOf(R.drawable.alpha_imgage_5dp, R.drawable.alpha_imgage_5dp))

            if (banner != null)
                banner!!.stopTurning()
            if (banner != null)
                banner!!.setCanLoop(false)
            if (banner != null)
                banner!!.setManualPageable(true)
        } else {
            if (banner != null)
                banner!!.setPageIndicator(intArrayOf(R.drawable.circle_e4e4e4_bottom_12dp, R.drawable.circle_feb49a_bottom_12dp))

            // The 5000ms turning is started only when banner.isTurning() returns false, so calling
            // showStrategyType again does not start it a second time.
            if (banner != null && !banner!!.isTurning())
                if (banner != null)
                    banner!!.startTurning(5000)
            if (banner != null)
                banner!!.setCanLoop(true)
            if (banner != null)
                banner!!.setManualPageable(true)
        }

        if (banner != null)
            banner!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(i: Int) {
                    // Reads the type captured when the listener was set. Type "3" opens the
                    // article page by id, and type "5" opens the web detail page built from the id
                    // as an Int and the url. Any other type opens nothing, but every click is
                    // still reported.
                    val carouselList = type.carousel_list
                    val recommendBean = carouselList.get(i)
                    if ("3" == recommendBean.type) {
                        ArticlePageActivity.launch(this@DecorateStrategyActivity, recommendBean.id)
                    } else if ("5" == recommendBean.type) {
                        var articleDetail = ArticleDetail(recommendBean.id.toInt(), recommendBean.url, "", ArticleDetail.TYPE_SPECIAL, 0, 0, 1)
                        var bundle = Bundle()
                        bundle.putBoolean(WebArticleDetailActivity.extraFlagKey(), true)
                        bundle.putParcelable(WebArticleDetailActivity.articleDetailKey(), articleDetail)
                        PageNavigator.startActivity(
                                this@DecorateStrategyActivity,
                                WebArticleDetailActivity::class.java,
                                bundle,
                                false)
                    }

                    val recommend = HashMap<String, String>()
                    // One-based index, so the first slide reports "1".
                    recommend["index"] = "" + (i + 1)
                    EventReporter.getInstance().reportEventWithMap(pageName, "decorateStrategyAdClick", recommend)
                }
            })
        // Each call builds a new adapter over type_list, with one page per entry.
        pagerAdapter = DecorateStrategyPagerAdapter(supportFragmentManager, type.type_list)
        viewpager.adapter = pagerAdapter
        if (pagerAdapter != null) {
            pagerAdapter!!.setListener(object : DecorateStrategyPagerAdapter.SelectionListener {
                override fun onFragmentSelected(mCurrentFragment: Fragment) {
                    if (mCurrentFragment is DecorateStrategyListFragment) {
                        // On each page change, load-more follows the fragment's showSubmitSuccess
                        // result and the tag label is synced. The event name is one-based:
                        // currentItem 2 reports "type3".
                        refresh_layout.setEnableLoadMore(mCurrentFragment.showSubmitSuccess())
                        selectTagFrom(mCurrentFragment, mCurrentFragment.getSelectedTag())
                        mCurrentFragment.reportVisibleArticles()

                        EventReporter.getInstance().reportEvent(pageName, String.format("type%s", viewpager.currentItem + 1))
                    }
                }
            })
        }

        tab_layout.setViewPager(viewpager)

        // Any value other than "1" is clamped to [1, size] and converted to a zero-based page. For
        // example, sortId "7" with four types selects page index 3.
        if ("1" != sortId) {
            val size = type.type_list.size
            var select = NumberParser.parseInt(sortId, 1)
            if (select > size) {
                select = size
            }

            if (select < 1) {
                select = 1
            }
            viewpager.currentItem = select - 1
        }
    }

    /**
     * Shows msg with a reload button that repeats the loading view and presenter call from
     * initListener. Nothing happens once the activity is finishing.
     */
    override fun showStrategyTypeError(msg: String) {
        if (isFinishing)
            return
        loading_view_layout.showErrorText(msg)
        loading_view_layout.setOnReloadClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loading_view_layout.showLoading()
                presenter.loadStrategyType()
            }
        })

    }


    /**
     * The banner creates these holders from the creator set in showStrategyType. createView
     * inflates the slide and keeps its image view, and updateView loads img_url into that view
     * with a placeholder.
     */
    inner class AdBannerHolder : Holder<DecorateStrategyTabBean.RecommendBean> {
        private var adImage: ImageView? = null
        /**
         * Fixed at construction as the screen width minus 16dp, and passed as the corner radius
         * option.
         */
        private val imageWidth: Int

        init {
            imageWidth = (screenWidth - 16 * density).toInt()
        }

        override fun createView(context: Context): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflater.inflate(R.layout.layout_decorate_strategy_ad, null, false)
            adImage = v.findViewById(R.id.iv_ad_img) as ImageView
            return v
        }

        override fun updateView(context: Context, position: Int, data: DecorateStrategyTabBean.RecommendBean) {
            if (adImage != null)
                GlideUtils.loadImage(adImage!!, context, data.img_url, ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(imageWidth)
                        .build())
        }
    }

    /**
     * A single shared listener whose click does nothing.
     */
    private object BlankClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //不进行操作
        }
    }
}
