/*
 * Hosts a swipeable sequence of article pages and a bottom bar bound to whichever article is on
 * screen. The ViewPager starts with one page for the article id from the intent, and each
 * ArticlePageFragment calls addPageData and addArticle to append pager entries and loaded details.
 * Paging selects a detail from articleList by position and rebinds the action bar, praise, collect
 * and label views to it. Praise, collect and share requests edit that shared detail object in
 * place and rebind it. A Handler shows a share tip on a timer that restarts on every page change
 * and is cancelled in onDestroy. initView reads baseArticleId, so parseIntent must already have
 * set it.
 */
package com.cylerio.zxsq.ui.activity.hzone

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.api.bean.owner.HzArticleDetail
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.activity.home.ArticleListActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import com.cylerio.zxsq.ui.fragment.hzone.ArticlePageFragment
import com.like.LikeButton

import kotlinx.android.synthetic.main.activity_article_page.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.ApiManager
import unnamed.ActivityStack
import unnamed.AnimationHelper
import unnamed.AreaLookup
import unnamed.BaseClickListener
import unnamed.CollectApi
import unnamed.EventReporter
import unnamed.ExtrasUtil
import unnamed.JumpHelper
import unnamed.ArticleStepPopup
import com.like.OnLikeListener
import unnamed.Logger
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.PendingRequest
import unnamed.RedPacketManager
import unnamed.ResponseCallback
import unnamed.ShareDispatcher
import unnamed.ShareResultListener
import unnamed.append
import unnamed.StringUtils3
import unnamed.ToastUtils

/**
 * Registers itself as the ViewPager's page change listener in initView, so the three callbacks
 * below drive edge hints, analytics and rebinding.
 */
class ArticlePageActivity : CopyOfBaseFragmentActivity(), ViewPager.OnPageChangeListener {
    /**
     * Null until initView runs, which is why callers reach it through safe calls.
     */
    private var pagerAdapter: ArticlePagerAdapter? = null
    /**
     * Index of the selected page, and also the index into articleList. onPageSelected compares it
     * with the new position before overwriting it.
     */
    private var currentPosition: Int = 0
    /**
     * The detail currently shown. It is the same object held in articleList, so praise and collect
     * changes made to it survive paging away and back.
     */
    private var articleDetail: HzArticleDetail? = null
    /**
     * Replaced with a new popup on every showLabelPopup call.
     */
    private var labelPopup: ArticleStepPopup? = null
    /**
     * Only stored and returned through the accessors below; nothing else in this class reads it.
     */
    private var actionBarShown = false
    /**
     * False while the user drags and true once the pager settles or goes idle. A normal swipe runs
     * DRAGGING, then SETTLING (true), then IDLE, so no toast appears. A drag past the first or
     * last page runs DRAGGING then IDLE without settling, so pageIdle is still false at IDLE and
     * the edge toast fires.
     */
    private var pageIdle: Boolean = false

    fun isActionBarShown(): Boolean {
        return actionBarShown
    }

    fun setActionBarShown(actionBarShown: Boolean) {
        this.actionBarShown = actionBarShown
    }

    /**
     * When true, it suppresses both edge toasts in onPageScrollStateChanged.
     */
    private var firstPageHintShown = false

    fun setFirstPageHintShown(firstPageHintShown: Boolean) {
        this.firstPageHintShown = firstPageHintShown
    }

    /**
     * Logs every scroll frame as position, offset and pixel offset.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        Logger.logError("${position},${positionOffset},${positionOffsetPixels},")
    }

    override fun onPageScrollStateChanged(state: Int) {
        Logger.logError("${state}")
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                // Requires more than one child view in the pager, so a lone page never shows the
                // first-article toast.
                if (viewPager.childCount > 1 && viewPager.currentItem == 0
                        && !pageIdle && !firstPageHintShown)
                    ToastUtils.showCenterText("您正在浏览第一篇文章")
                else if (viewPager.childCount > 1 && viewPager.currentItem == (pagerAdapter?.count ?: 1) - 1
                        && !pageIdle && !firstPageHintShown)
                    ToastUtils.showCenterText("您正在查看最后一篇文章")
                // Set after the check, so a second IDLE without a new drag does not toast again.
                pageIdle = true
            }
            // Clears the flag for each new drag, so the edge check above can fire at the next
            // IDLE.
            ViewPager.SCROLL_STATE_DRAGGING -> pageIdle = false
            ViewPager.SCROLL_STATE_SETTLING -> pageIdle = true
        }
    }

    override fun onPageSelected(position: Int) {
        // Reports the direction by comparing against the previous position, which is why
        // currentPosition is updated only afterwards.
        if (position > currentPosition) {
            EventReporter.getInstance().reportEvent("ArticlePageFragment", "click_backPage")
        } else if (position < currentPosition) {
            EventReporter.getInstance().reportEvent("ArticlePageFragment", "click_nextPage")
        }
        // Notifies other subscribers, such as the fragments, of the page change before the new
        // detail is bound.
        EventBus.getDefault().post(EventBusItems.EventArticlePageChange())
        currentPosition = position
        // The detail for a newly selected page may not have arrived through addArticle yet. In
        // that case the bar keeps showing the previous article and the tip timer is not restarted.
        if (articleList.size > currentPosition) {
            bindArticleDetail(articleList[currentPosition])
            // Each page change restarts the two-minute share tip countdown.
            scheduleTips()
        }
    }

    /**
     * Set from the intent extra and used as the first pager page.
     */
    private var baseArticleId: String = ""

    /**
     * Copied from the bound detail in bindArticleDetail and sent with praise, collect and share
     * calls.
     */
    private var articleId: String = ""

    /**
     * Copied from the bound detail; this class only stores it.
     */
    private var nextArticleId: String = ""

    /**
     * Details in the order addArticle received them. Page position N is read as articleList[N], so
     * additions are expected to follow pager order.
     */
    private val articleList: MutableList<HzArticleDetail> = mutableListOf()

    companion object Launcher {
        /**
         * for new article id
         */
        fun launch(act: Activity, articleID: String, requestCode: Int = -1) {
            // Puts the id under the "baseArticleID" extra that parseIntent reads back. The default
            // requestCode of -1 is passed through unchanged.
            PageNavigator.startActivity(act, ArticlePageActivity::class.java, ExtrasUtil.toExtras("baseArticleID" to articleID), requestCode, false)
        }
    }

    override fun getLayoutId(): Int {
        setAutoInit(false)
        return R.layout.activity_article_page
    }

    override fun parseIntent(intent: Intent?) {
        // A null intent or a missing extra both become an empty string, which is rejected below.
        baseArticleId = intent?.getStringExtra("baseArticleID") ?: ""
        if (baseArticleId.isEmpty()) {
            showToastIfAlive("文章信息有误!")
            // Finishes right away, so later setup never sees an empty base id.
            finish()
            return
        }
    }

    override fun initData() {
        common_action_bar.apply {
            setLeftImgBtnWithListener(R.drawable.back, View.OnClickListener {
                EventReporter.getInstance().reportEvent("ArticlePageFragment", "btnBack")
                finish()
            })
            // The bar starts fully transparent, and setActionBarScale raises its alpha as the
            // fragment reports scrolling.
            applyAlphaState(true, true, true)
            setActionBarAlpha(0f)
            // Only when ActivityStack reports multiple instances of this class does the close
            // button appear. It finishes all of them at once, while the back button finishes only
            // this one.
            if (ActivityStack.getInstance().hasMultipleInstances(ArticlePageActivity::class.java, 1)) {
                setImgBtnLeftCloseWithListener(R.drawable.ic_close, object : BaseClickListener(pageName, "close") {
                    override fun handleClick(v: View) {
                        ActivityStack.getInstance().finishAllOfClass(ArticlePageActivity::class.java)
                        EventReporter.getInstance().reportEvent("ArticlePageFragment", "btnClose")
                    }
                })
            }
            // Tapping the article step area opens the label popup for the current article.
            setOnArticleStepClickListener(View.OnClickListener {
                EventReporter.getInstance().reportEvent("ArticlePageFragment", "stepShowClick")
                showLabelPopup()
            })
        }

    }

    override fun initView() {
        pagerAdapter = ArticlePagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        // Seeds the pager with the base article as its only page. Later pages come through
        // addPageData.
        pagerAdapter?.addPageData(ArticlePageData(baseArticleId, is_recommend = "0"))
        // Registered after the adapter is set, so the first callbacks already see a non-null
        // adapter.
        viewPager.addOnPageChangeListener(this)

        btnArticlePraise.setOnLikeListener(object : OnLikeListener {
            override fun onLiked(likeButton: LikeButton?) {
                // With no loaded detail to praise, the button is flipped back so it does not stay
                // shown as liked.
                if (articleDetail == null || articleDetail?.id.isNullOrEmpty()) {
                    btnArticlePraise.isLiked = false
                } else {
                    EventReporter.getInstance().reportEvent("ArticlePageFragment", "btnArticlePraise")
                    praiseArticle()
                }
            }

            // Unliking does nothing here. After a successful praise, bindArticleDetail disables
            // the button anyway.
            override fun onUnliked(likeButton: LikeButton?) {}
        })

        btnArticleCollection.setOnLikeListener(object : OnLikeListener {
            override fun onLiked(likeButton: LikeButton?) {
                // A logged-out user is sent to login, and the toggle is reverted in both
                // directions so the button does not show a collect that never happened.
                if (!ZxsqApplication.getInstance().isLogged) {
                    PageNavigator.startLoginForResult(this@ArticlePageActivity, -1)
                    btnArticleCollection.isLiked = false
                } else if (articleDetail == null || articleDetail?.id.isNullOrEmpty()) {
                    btnArticleCollection.isLiked = false
                } else {
                    EventReporter.getInstance().reportEvent("ArticlePageFragment", "btnArticleCollection", mapOf("collection" to "1"))
                    toggleCollect(true)
                }
            }

            override fun onUnliked(likeButton: LikeButton?) {
                if (!ZxsqApplication.getInstance().isLogged) {
                    PageNavigator.startLoginForResult(this@ArticlePageActivity, -1)
                    btnArticleCollection.isLiked = false
                } else {
                    EventReporter.getInstance().reportEvent("ArticlePageFragment", "btnArticleCollection", mapOf("collection" to "0"))
                    toggleCollect(false)
                }
            }
        })

        btnArticleShare.setOnClickListener {
            EventReporter.getInstance().reportEvent("ArticlePageFragment", "btnArticleShare")
            shareArticle()
        }

        btnStyleList.setOnClickListener {
            // Read before the null check, so both values fall back to empty strings when no detail
            // is bound.
            val articleActionArea = articleDetail?.lable_info?.name ?: ""
            val articleActionAreaId: String = articleDetail?.lable_info?.id ?: ""
            if (articleDetail != null) {
                // A visit_type of 1 means the button opens a company page, matching the company
                // mode set in bindArticleDetail. Any other value opens the article list for the
                // label.
                if (articleDetail!!.visit_type == 1) {
                    val comId = articleDetail!!.shop_info.shop_id.toString()
                    // A shop_id of 0 becomes "0" and falls back to the company list instead of a
                    // detail page.
                    if (comId != "0") {
                        CompanyDetailActivity.start(this@ArticlePageActivity, comId, "article_interview_company")
                    } else {
                        PageNavigator.startActivity(this@ArticlePageActivity, CompanyListActivity::class.java, true)
                    }
                    EventReporter.getInstance().reportEvent("ArticlePageFragment", "companyDetailClick")
                } else {
                    EventReporter.getInstance().reportEvent("ArticlePageFragment", "btnStyleList")
                    ArticleListActivity.start(this@ArticlePageActivity, articleDetail?.lable_info?.id
                            ?: "0", "", articleActionAreaId, articleActionArea)
                }
            }
        }

        ibDiscountBooking.setOnClickListener {
            EventReporter.getInstance().reportEvent("ArticlePageFragment", "discount_booking")
            JumpHelper.jump(this, "liuzhe_small_ad")
        }
        // The booking shortcut is hidden on the default site. Elsewhere it is shown only when the
        // application's jumpBean carries an articleDetail.
        if (AreaLookup.isDefaultSite()) {
            ibDiscountBooking.visibility = View.GONE
        } else {
            if (ZxsqApplication.getInstance().jumpBean?.articleDetail != null) {
                ibDiscountBooking.visibility = View.VISIBLE
                RedPacketManager.showJumpIcon(ibDiscountBooking, this)
            } else {
                ibDiscountBooking.visibility = View.GONE
            }
        }

        // Tapping the tip hides it at once by posting hideTipsTask after removing any pending one,
        // then starts a share.
        tv_share_tips?.setOnClickListener {
            trackEvent("shareTips")
            handler.removeCallbacks(hideTipsTask)
            handler.post(hideTipsTask)
            shareArticle()
        }
    }

    /**
     * Inner so that getItem can read the activity's articleList and hand an already loaded detail
     * to the fragment.
     */
    inner class ArticlePagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val id = pageData[position].articleID
            val rownum = pageData[position].rownum
            val baseId = pageData[position].baseID
            // Passes null when the detail for this position has not been added yet.
            val articleDetail = if (articleList.size > position) articleList[position] else null
            val isRecommend = pageData[position].is_recommend
            return ArticlePageFragment.newInstance(id, rownum, baseId, articleDetail, isRecommend, position)
        }

        /**
         * Pager entries in insertion order; getCount reports its size.
         */
        private val pageData: MutableList<ArticlePageData> = mutableListOf()

        fun addPageData(article_id: ArticlePageData) {
            // The check uses ArticlePageData equality. An equal entry added twice leaves the count
            // unchanged and skips notifyDataSetChanged.
            if (!pageData.contains(article_id)) {
                pageData.add(article_id)
                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return pageData.size
        }

    }

    /**
     * Returns false for every message it receives.
     */
    class MessageCallback(x: Boolean) : ShareResultListener(x) {
        override fun onHandleMessage(msg: Message): Boolean {
            return false
        }

    }

    /**
     * Handed to the mini program share path in shareWithSdk.
     */
    private val messageCallback = MessageCallback(true)


    /**
     * The true argument maps to showSecondArticleStep and false to showFirstArticleStep, so the flipper's child
     * order decides what appears.
     */
    fun showActionBar(toShow: Boolean) {
        // Per the comment above, this picks which flipper child the action bar displays.
        if (toShow) {
            common_action_bar?.showSecondArticleStep()
        } else {
            common_action_bar?.showFirstArticleStep()
        }
    }

    fun setActionBarScale(scale: Float) {
        // Below 1 the bar fades with the scale; for example, 0.5 gives alpha (255 * 0.5).toInt() =
        // 127. At 1 or above the bar becomes opaque.
        if (scale < 1) {
            common_action_bar?.applyScrollAlpha(scale, (255 * scale).toInt())
        } else {
            common_action_bar?.applyOpaqueState()
        }
        // Saved on the detail so that bindArticleDetail restores the same bar alpha when paging
        // back.
        articleDetail?.actionBarScale = scale
    }

    fun addPageData(articleID: String, rownum: String, baseID: String, isRecommend: String) {
        // Called by fragments to append a pager page. Duplicates are dropped by the adapter.
        pagerAdapter?.addPageData(ArticlePageData(articleID, rownum, baseID, isRecommend))
    }

    fun addArticle(articleDetail: HzArticleDetail) {
        // Duplicates are skipped by equality. Only the very first detail is bound here, because
        // onPageSelected does not fire for the initial page 0.
        if (!articleList.contains(articleDetail)) {
            articleList.add(articleDetail)
            if (articleList.size == 1) {
                bindArticleDetail(articleList[0])
            }
        }
    }

    /**
     * Records the flag on the current detail, then slides the arrow in and schedules its own hide
     * five seconds later, or slides it out.
     */
    fun showNextPageHint(toShow: Boolean) {
        if (articleList.size > currentPosition) {
            articleList[currentPosition].run {
                isShowNextView = toShow
            }
        }
        if (toShow) {
            ivNextPage.visibility = View.VISIBLE
            AnimationHelper.slideInFromRight(ivNextPage, 500)
            // The 5000 ms callback calls this method with false, which clears the flag again and
            // runs the slide-out.
            ivNextPage.postDelayed({
                showNextPageHint(false)
            }, 5000)
        } else {
            AnimationHelper.slideOutToRight(ivNextPage, 500)
        }
    }

    /**
     * Same flag bookkeeping as showNextPageHint, but it shows or hides the arrow instantly.
     */
    fun setNextViewShown(toShow: Boolean) {
        if (articleList.size > currentPosition) {
            articleList[currentPosition].run {
                isShowNextView = toShow
            }
        }
        ivNextPage?.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun bindArticleDetail(articleDetail: HzArticleDetail) {
        this.articleDetail = articleDetail
        // An article already praised disables the button, so it cannot be unliked from the bar.
        val praised = "1" == articleDetail.is_praise
        if (praised) {
            btnArticlePraise?.isEnabled = false
            btnArticlePraise?.isLiked = true
        } else {
            btnArticlePraise?.isEnabled = true
            btnArticlePraise?.isLiked = false
        }
        btnArticleCollection?.isEnabled = true
        btnArticleCollection?.isLiked = "1" == articleDetail.is_collect
        // A count of zero shows blank text rather than 0.
        if (articleDetail.praise_num == 0) {
            tvPraiseCount?.text = ""
        } else {
            tvPraiseCount?.text = "${articleDetail.praise_num}"
        }
        if (articleDetail.collect_num == 0) {
            tvCollectionCount?.text = ""
        } else {
            // Collect counts above 999 are capped; for example, 1200 shows as 999+. Praise counts
            // are not capped.
            tvCollectionCount?.text = if (articleDetail.collect_num > 999) "999+" else "${articleDetail.collect_num}"
        }
        articleId = articleDetail.id
        nextArticleId = articleDetail.next_id
        // In company mode the visit count is drawn in red, followed by a fixed suffix.
        if (articleDetail.visit_type == 1) {
            actStyleTitleTv?.text = "公司详情"
            actStyleContentTv?.let {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.apply {
                    this.append(articleDetail.visit_num.toString(), ForegroundColorSpan(resources.getColor(R.color.color_ff4646)))
                    append("人已了解")
                }
                actStyleContentTv?.text = spannableStringBuilder
            }
        } else {
            // Falls back to a fixed title when the label name is empty.
            actStyleTitleTv?.text = if (articleDetail.lable_info.name.isNotEmpty()) articleDetail.lable_info?.name else "设计预算"
            actStyleContentTv?.text = "文章(${articleDetail.content_label_num}篇)"
        }
        // bind state
        setActionBarScale(this.articleDetail?.actionBarScale ?: 0f)
        // Resets the flipper to its first step on every bind, so an open second step is undone
        // when the page changes.
        common_action_bar?.setActionBarTitle(this.articleDetail?.abstract ?: "")
        common_action_bar?.showFirstArticleStep()
    }

    private fun praiseArticle() {
        // Skips the request when no detail with an id is bound.
        if (articleDetail == null || articleDetail?.id.isNullOrEmpty()) {
            return
        }
        // On success the count is updated locally instead of being refetched, and the rebind then
        // disables the praise button.
        ApiManager.getInstance().submitFavorite(articleId, "1").enqueue(object : ResponseCallback<BaseResponse<Any>>() {
            override fun onSuccess(result: BaseResponse<Any>?) {
                showToastIfAlive("点赞成功")
                articleDetail?.is_praise = "1"
                // For example, praise_num 4 becomes 5, and a null count becomes 1.
                articleDetail?.praise_num = (articleDetail?.praise_num ?: 0) + 1
                articleDetail?.let { bindArticleDetail(it) }
            }

            override fun onFailure(errorCode: Int, result: BaseResponse<Any>?) {
                // On failure or error only the button's visual state is reverted; the detail is
                // left untouched.
                btnArticlePraise?.isLiked = false
            }

            override fun onError(t: Throwable?) {
                btnArticlePraise?.isLiked = false
            }
        })

    }


    private fun toggleCollect(toCollect: Boolean) {
        // Same guard as praiseArticle. The collect button's visual state then stays whatever the
        // user toggled.
        if (articleDetail == null || articleDetail?.id.isNullOrEmpty()) {
            return
        }
        if (toCollect) {
            CollectApi.getInstance().addCollectWithImage(pageName, articleId, "3", "", object : ResponseCallback<BaseResponse<*>>() {
                override fun onSuccess(result: BaseResponse<*>) {
                    ToastUtils.showCenterToast(applicationContext, "收藏成功")
                    // A delay of 0 shows the share tip right after a successful collect.
                    scheduleTips(0)
                    articleDetail?.is_collect = "1"
                    // For example, a collect_num of 7 becomes 8 and is then rebound.
                    articleDetail?.collect_num = (articleDetail?.collect_num ?: 0) + 1
                    articleDetail?.let { bindArticleDetail(it) }
                }

                override fun onFailure(errorCode: Int, result: BaseResponse<*>) {
                    ToastUtils.showCenterToast(applicationContext, result.msg)
                }

                override fun onError(t: Throwable) {
                    ToastUtils.showCenterToast(applicationContext, t.message)
                }
            })
        } else {
            CollectApi.getInstance().addCollect(pageName, articleId, "3", object : ResponseCallback<BaseResponse<*>>() {
                override fun onSuccess(result: BaseResponse<*>) {
                    ToastUtils.showCenterToast(applicationContext, "取消收藏")
                    articleDetail?.is_collect = "0"
                    // Defaults to 1, so a null count becomes 0. For example, 3 becomes 2.
                    articleDetail?.collect_num = (articleDetail?.collect_num ?: 1) - 1
                    articleDetail?.let { bindArticleDetail(it) }
                }

                override fun onFailure(errorCode: Int, result: BaseResponse<*>) {
                    ToastUtils.showCenterToast(applicationContext, result.msg)
                }

                override fun onError(t: Throwable) {
                    ToastUtils.showCenterToast(applicationContext, t.message)
                }

            })
        }
    }

    /**
     * An empty platform opens the share screen; a non-empty one goes straight to the mini program
     * share in shareWithSdk.
     */
    fun shareArticle(platform: String = "") {
        if (articleDetail == null || articleDetail?.id.isNullOrEmpty()) {
            return
        }
        // Every callback below hides this dialog, so it does not stay open after a failure.
        showLoadingDialog("")
        val params = HashMap<String, String>()
        // The request carries the article URL plus type 3 and the article id. The server's
        // ShareInfo is then turned into share parameters.
        params["url"] = PageNavigator2.buildArticleUrl(articleId, false, false)
        params["type"] = "3"
        params["type_id"] = articleId
        val request = ApiManager.getInstance().getContentApi().getShare(params)
        request.enqueue(object : ResponseCallback<BaseResponse<ShareInfo>>() {
            override fun onSuccess(result: BaseResponse<ShareInfo>) {
                hideLoadingDialog()
                // Hides the dialog before handing off, so it is not left covering the share UI.
                shareWithSdk(result.data, platform)
            }

            override fun onFailure(code: Int, result: BaseResponse<ShareInfo>) {
                showToastIfAlive(result.msg)
                hideLoadingDialog()
            }

            override fun onError(t: Throwable?) {
                showToastIfAlive(t?.message)
                hideLoadingDialog()
            }
        })
    }

    private fun shareWithSdk(info: ShareInfo, platform: String) {
        // Copies the same title, text and URL into several platform-specific keys of one JSON
        // object, which is passed on as a string.
        val json = JSONObject()
        json.put("imageurl", info.img_url) // 大图
        json.put("shareimageurl", info.small_img_url)
        json.put("imagePath", info.small_path)// 小图
        json.put("imagePathId", info.small_id)
        json.put("share_url", info.url)
        json.put("share_url", info.url)
        json.put("sinatext", info.content)
        json.put("text", info.content)
        json.put("qq_text", info.content)
        json.put("wechat_text", info.content)
        json.put("qq_title", info.title)
        json.put("wechat_title", info.title)
        json.put("title", info.title)
        json.put("url", info.url)
        json.put("site", "惠装")
        json.put("siteurl", info.url)
        json.put("share_is_show_img", true)
        // Only a non-empty platform is written into the JSON and routed to the mini program share.
        if (!StringUtils3.isEmpty(platform)) {
            json.put("platform", platform)
            ShareDispatcher.shareWithWechatMiniProgram(this, this, json.toString(), true, messageCallback)
        } else {
            openShareScreen(json)
        }
    }


    private fun openShareScreen(json: JSONObject) {
        // Registers the article id with the same type value 3 used in the share and collect
        // requests before the share screen opens.
        PendingRequest.create(articleId,3)
        val intent = Intent(this, NewShareShowActivity::class.java)
        intent.putExtra("share_params", json.toString())
        intent.putExtra("share_invitation", true)
        intent.putExtra("class_name", "ArticlePageFragment")
        intent.putExtra("share_from", 11)
        // Started with request code 1 so that a result can come back to this activity.
        startActivityForResult(intent, 1)
    }


    fun showLabelPopup() {
        // Builds a new popup each time. The steps come from the bound detail, or an empty list
        // when none is bound.
        labelPopup = ArticleStepPopup(this)
        labelPopup?.setSteps(articleDetail?.lable_list ?: mutableListOf())
        if (labelPopup?.isShowing == false) {
            labelPopup?.showAsDropDown(common_action_bar)
        }
        // Switches the action bar to its second flipper child if it is not already displayed.
        if (common_action_bar?.viewFlipperDisplayedChild != 1) common_action_bar?.showSecondArticleStep()
    }

    fun dismissLabelPopup() {
        // Only dismisses when the popup is showing, so calling it with no popup or a closed one
        // does nothing.
        if (labelPopup?.isShowing == true) {
            labelPopup?.dismiss()
        }
    }

    override fun onDestroy() {
        tv_share_tips?.visibility = View.GONE
        // Removes both pending tip tasks so that neither runs after the activity is destroyed.
        handler.removeCallbacks(hideTipsTask)
        handler.removeCallbacks(showTipsTask)
        super.onDestroy()
    }


    /**
     * Created when the activity object is constructed, so it posts to that thread's looper.
     */
    private val handler = Handler()
    /**
     * The default delay is 1000 * 60 * 2 = 120000 ms, that is, two minutes. The tip is hidden and
     * both tasks are cancelled first, so only one show is ever pending.
     */
    private fun scheduleTips(delay: Long = 1000L * 60 * 2) {
        tv_share_tips?.visibility = View.GONE
        handler.removeCallbacks(showTipsTask);
        handler.removeCallbacks(hideTipsTask);
        handler.postDelayed(showTipsTask, delay)
    }

    /**
     * Shows the tip and chains hideTipsTask 5000 ms later, so each showing lasts about five
     * seconds unless it is tapped or rescheduled.
     */
    private val showTipsTask: Runnable = object : Runnable {
        override fun run() {
            tv_share_tips?.visibility = View.VISIBLE
            handler.postDelayed(hideTipsTask, 1000 * 5)
        }
    }
    /**
     * Only hides the tip. Both scheduleTips and the tip's click handler cancel it before
     * reposting.
     */
    private val hideTipsTask: Runnable = object : Runnable {
        override fun run() {
            tv_share_tips?.visibility = View.GONE
        }
    }
}
