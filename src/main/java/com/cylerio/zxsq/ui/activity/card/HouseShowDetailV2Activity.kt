/*
 * Shows one house-show card: its author header, praise, comment and share counters, a text body
 * with an optional clickable label, and a pager of its images and videos. initData creates the
 * presenter and calls loadDetail; the presenter answers through showDetail, which binds the card,
 * and bindDetail then requests the previous and next cards, which showDetailPair caches in
 * neighbourDetails. Bouncing past the first or last page switches to a cached neighbour, or
 * reloads from the server. EventBus is registered in onCreate and unregistered in onDestroy, so
 * comment-count events only arrive between those calls.
 */
package com.cylerio.zxsq.ui.activity.card

import unnamed.GlideUtils
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableStringBuilder
import android.view.View

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.api.bean.owner.HouseShowDetail
import com.cylerio.api.bean.owner.HouseShowImage
import com.cylerio.hz.R
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.diary.HouseShowCommentListActivity
import com.cylerio.zxsq.ui.activity.hzone.HouseShowActiveActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import com.cylerio.zxsq.ui.fragment.houseShow.HouseShowDetailFragment
import com.cylerio.zxsq.widget.BounceBackViewPager
import com.cylerio.zxsq.widget.ExpandableTextViewV2

import kotlinx.android.synthetic.main.activity_house_show_detail_v2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import unnamed.PageNavigator
import unnamed.AppConfigUtil
import unnamed.AppContext
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.ApiCallback
import unnamed.ClickableColorSpan
import unnamed.HouseShowDialog
import unnamed.HouseShowDetailPresenter
import unnamed.ImageLoadOptions
import unnamed.IntentBuilder
import unnamed.HouseShowContracts as OwnerShowContract
import unnamed.PendingRequest
import unnamed.PriceFormatter
import unnamed.ShareDispatcher
import unnamed.ShareResultListener
import unnamed.StatusBarUtils
import unnamed.StringUtils3
import unnamed.ToastUtils
import unnamed.ViewStyleUtils
import unnamed.ApiManager

/**
 * 秀家详情v2 Activity
 * 使用#cardId参数，可以切换前后篇
 */
class HouseShowDetailV2Activity : CopyOfBaseFragmentActivity(), OwnerShowContract.HouseShowDetailView {

    /**
     * Id of the card on screen. It is replaced whenever switchToCard moves to another card, and it
     * is the id sent for comments, praise and sharing; while it is empty, requestShareInfo does
     * nothing.
     */
    private var cardId = ""

    private var presenter: OwnerShowContract.HouseShowContract? = null

    override fun parseIntent(intent: Intent?) {
        // A missing "cardID" extra leaves the id as an empty string rather than null.
        cardId = intent?.getStringExtra("cardID").orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(R.color.transparent, resources.getColor(R.color.transparent), this)
        // The comment list tells the count of a new comment (onEventCommentAdd).
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_show_detail_v2
    }

    override fun initView() {
        // Keeps up to three pages on each side of the current one alive, so nearby media pages are
        // not rebuilt while swiping.
        view_pager1.offscreenPageLimit = 3
        // The adapter was built while currentDetail was still null, so it starts with zero pages
        // until bindDetail refreshes it.
        view_pager1.adapter = pagerAdapter
    }

    override fun initData() {
        presenter = HouseShowDetailPresenter(this)
        loadDetail()
    }

    fun loadDetail() {
        // The loading layout stays up until showDetail hides it, or until showMessage turns it
        // into a failure message with a reload button.
        mDataLoadingLayout.showLoading()
        presenter?.showNotice(cardId)
    }

    /**
     * 当前详情
     */
    private var currentDetail: HouseShowDetail? = null
    /**
     * 上一个、当前、下一个详情
     */
    private val neighbourDetails = arrayOfNulls<HouseShowDetail>(3)

    /**
     * Copies every field of currentDetail into the views and resets the pager to the new media
     * list; it does nothing while there is no detail. It always finishes by asking for the
     * neighbouring cards.
     */
    fun bindDetail() {
        currentDetail?.let { detail ->
            tv_title.text = "${detail.user?.nickName}的秀家"

            GlideUtils.loadImage(iv_header, this, detail.user.avatar, ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.ic_default_header)
                    .setCornerRadius(CommonUtils.dpToPx(24))
                    .setBorderWidth(CommonUtils.dpToPx(24))
                    .build())
            tv_user_name.text = StringUtils3.nullToEmpty(detail.user?.nickName)
            tv_user_tag.visibility = if (detail.user.isSign == 1) View.VISIBLE else View.GONE
            tv_company_name.text = detail.shopName

            // A null praiseCount is treated as "0" before being parsed as a number and formatted.
            tv_praise_num.text = PriceFormatter.formatUtilThousands(StringUtils3.orDefault(detail.praiseCount, "0").toDouble())
            tv_comment_num.text = detail.msgNum.toString()
            tv_share_num.text = detail.shareNum.toString()

            tv_praise_num.visibility = CommonUtils.valueIfAnyMatch(detail.praiseStr, View.INVISIBLE, "", "0")
            // The praise count is hidden only when praiseCount is exactly "0"; a null count still
            // leaves it visible.
            tv_praise_num.visibility = if (detail.praiseCount == "0") View.INVISIBLE else View.VISIBLE

            // INVISIBLE rather than GONE, so zero counts keep their space in the layout.
            tv_comment_num.visibility = if (detail.msgNum > 0)
                View.VISIBLE else View.INVISIBLE
            tv_share_num.visibility = if (detail.shareNum > 0)
                View.VISIBLE else View.INVISIBLE
            tv_company_name.visibility = if (detail.shopId > 0)
                View.VISIBLE else View.GONE

            // isPraise "1" shows the liked level of the icon; a null value falls back to level 0.
            iv_praise.setImageLevel(StringUtils3.orDefault(detail.isPraise, "0").toInt())

            // The page indicator's visibility depends on the size of the media list, with 1 as the
            // threshold.
            indicator.visibility = ViewStyleUtils.visibilityWhenSizeAbove(detail.getImagesAndVideos(), 1)

            val clickableColorSpan = ClickableColorSpan(this, R.color.color_fecb0f, object : ClickableColorSpan.OnSpanClickListener {
                override fun onSpanClick(view: View) {
                    trackEvent("houseShowLableClick")
                    // Label click: specialId 0 opens MainActivity at home index 2; any other id
                    // opens the activity page for that special id.
                    if (currentDetail?.specialId == 0) {
                        MainActivity.startWithHomeIndex(this@HouseShowDetailV2Activity, 2)
                    } else {
                        HouseShowActiveActivity.launch(
                                this@HouseShowDetailV2Activity,
                                (currentDetail?.specialId ?: 0).toString()
                        )
                    }
                }
            })
            val specialLabel = detail.specialLabel
            // Prefixes the label and a space, and removes all newlines and whitespace from the
            // body. For example, label "L" and content "a b\nc" give "L abc".
            val content = "${if (!detail.specialLabel.isNullOrBlank()) detail.specialLabel + " " else ""}${detail.content.replace("[\n\\s]".toRegex(), "")}"
            val spannableString = SpannableStringBuilder(content)
            // The clickable span is attached only when there is a label and it appears in the
            // combined text.
            if (specialLabel != null && content.indexOf(specialLabel) >= 0) {
                tv_content.setClickableSpan(clickableColorSpan, specialLabel)
            }
            tv_content.text = spannableString

            // Reloads the adapter's media from currentDetail and jumps back to page 0.
            pagerAdapter.notifyDataSetChanged()
            indicator_view.setViewPager(view_pager1)
            // With a single page, that page is both first and last, so the very next bounce may
            // switch cards.
            atEdge = pagerAdapter.count == 1
        }
        updateNeighbours()
    }

    /**
     * For each side, the id becomes the cached card's pre/next id when that id is positive and at
     * least one slot holds a different id. Null slots count as "0". For example, with preCardId 12
     * and slot ids [12, 15, null], slot 1 differs, so previousId is "12". A side that stays empty
     * is passed as "" to the presenter.
     */
    fun updateNeighbours() {
        currentDetail?.let {
            var previousId = ""
            neighbourDetails.forEach { d ->
                if (it.preCardId > 0 && it.preCardId != StringUtils3.orDefault(d?.id, "0").toInt())
                    previousId = it.preCardId.toString()
            }
            var nextId = ""
            neighbourDetails.forEach { d ->
                if (it.nextCardId > 0 && it.nextCardId != StringUtils3.orDefault(d?.id, "0").toInt())
                    nextId = it.nextCardId.toString()
            }
            presenter?.showPair(previousId, nextId)
            if (previousId == "0") neighbourDetails[0] = null
            if (nextId == "0") neighbourDetails[2] = null
        }
    }

    override fun initWidget() {
        // A missing shopId is passed as an empty string.
        tv_company_name.setOnClickListener {
            trackEvent("houseShowCompanyClick")
            CompanyDetailActivity.start(this@HouseShowDetailV2Activity,
                    currentDetail?.shopId?.toString() ?: "", "")
        }
        iv_back.setOnClickListener { finish() }
        ll_praise.setOnClickListener {
            trackEvent("houseShowPraiseClick")
            this.praise()
        }

        ll_comment.setOnClickListener {
            trackEvent("houseShowCommentClick")
            // The author's userId is parsed to an int; a null or non-numeric id becomes -1.
            HouseShowCommentListActivity.start(this,
                    cardId, currentDetail?.userId?.toIntOrNull() ?: -1)
        }

        ll_share.setOnClickListener {
            trackEvent("houseShowShareClick")
            requestShareInfo()
        }

        tv_content.setExpandListener(object : ExpandableTextViewV2.ExpandListener {

            override fun onCollapse(v: ExpandableTextViewV2?) {
            }

            // Expanding the text is tracked and opens HouseShowDialog with the whole current
            // detail.
            override fun onExpand(v: ExpandableTextViewV2?) {
                trackEvent("houseShowSpreadClick")
                HouseShowDialog.show(this@HouseShowDetailV2Activity, currentDetail)
            }
        })

        view_pager1.setOnViewPagerScrollListener(object : BounceBackViewPager.OnViewPagerScrollListener {
            override fun onBounceEnd(position: Int, isBottom: Boolean) {
                // A bounce at page 0 that is not at the bottom, with atEdge already set, goes to
                // the previous card. A bottom bounce on the last page goes to the next card. Any
                // other bounce only recomputes atEdge, so on a multi-page card the user must first
                // reach an edge page and then bounce again. For example, with 4 pages, selecting
                // page 3 sets atEdge, and a bottom bounce there opens nextCardId.
                if (position == 0 && atEdge && !isBottom) {
                    switchToCard(currentDetail?.preCardId?.toString())
                } else if (position == pagerAdapter.count - 1 && atEdge && isBottom) {
                    switchToCard(currentDetail?.nextCardId?.toString())
                } else {
                    atEdge = position == 0 || position == pagerAdapter.count - 1
                }
            }
        })

        view_pager1.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Reaching the first or last page arms the card switch for the next bounce.
                atEdge = (position == 0 || position == pagerAdapter.count - 1)
            }
        })
    }

    /**
     * Null, blank and "0" ids are ignored. A cached neighbour with a matching id is bound at once
     * without a request; otherwise the id is stored and the card is fetched through loadDetail.
     */
    private fun switchToCard(cardId: String?) {
        if (cardId.isNullOrBlank() || cardId == "0") return
        var detail: HouseShowDetail? = null
        neighbourDetails.forEach {
            if (cardId == it?.id) detail = it
        }

        if (detail != null) {
            // The slots shift according to the edge the user bounced from. From page 0, the old
            // current card moves to slot 2; from the last page, it moves to slot 0. With one page
            // both tests hold and the first branch wins.
            if (view_pager1.currentItem == 0) {
                neighbourDetails[2] = neighbourDetails[1]
                neighbourDetails[1] = detail
            } else if (view_pager1.currentItem == pagerAdapter.count - 1) {
                neighbourDetails[0] = neighbourDetails[1]
                neighbourDetails[1] = detail
            }
            currentDetail = detail
            // Keeps cardId in step, so that praise, comments and sharing act on the newly shown
            // card.
            this@HouseShowDetailV2Activity.cardId = currentDetail?.id ?: ""
            bindDetail()
        } else {
            this.cardId = cardId ?: ""
            loadDetail()
        }
    }


    /**
     * An already praised card only shows a toast. Otherwise the praise animation plays, and the
     * praise request is sent once the image is ready.
     */
    private fun praise() {
        currentDetail?.let { detail ->
            if (detail.isPraise == "1") {
                showToastIfAlive("已点赞")
                // Because let is inline, this return leaves praise itself, so the animation is
                // never started.
                return
            }
        }
        GlideUtils.loadImageRes(iv_praise, this, R.drawable.house_show_praise_gif, ImageLoadOptions.Builder()
                .setSkipMemoryCache(true)
                .setPriority(2)
                .setErrorResId(2)
                .setCrossFade(true)
                .setPlaceholderResId(R.drawable.house_show_praise_select)
                .setLoadListener(object : ImageLoadOptions.LoadCallback {
                    override fun onResourceReady(drawable: Drawable?): Boolean {
                        // After 1000 ms praiseResetTask swaps the animation for the normal icon at
                        // its liked level. At the same moment the presenter is sent the card id
                        // and the current count, which it reports back through setPosition.
                        handler.postDelayed(praiseResetTask, 1000L)
                        presenter?.showCount(cardId,
                                currentDetail?.praiseCount?.toIntOrNull() ?: 0)
                        return false
                    }

                    override fun onLoadFailed(): Boolean {
                        return false
                    }
                }).build())
    }

    /**
     * Created while the activity is being constructed on the main thread, so posted tasks run on
     * the UI thread.
     */
    val handler = Handler()

    val praiseResetTask = Runnable {
        iv_praise.setImageResource(R.drawable.house_show_praise_selector)
        iv_praise.setImageLevel(1)
    }

    /**
     * True while the pager is on its first or last page, which lets the next bounce there switch
     * cards.
     */
    private var atEdge = false
    val pagerAdapter: FragmentStatePagerAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
        // A snapshot of the current card's media; it changes only when notifyDataSetChanged below
        // is called.
        private var images: List<HouseShowImage> = currentDetail?.getImagesAndVideos() ?: ArrayList()

        override fun notifyDataSetChanged() {
            // The list is refreshed before super, so the pager reads the new count and pages.
            images = currentDetail?.getImagesAndVideos() ?: ArrayList()
            super.notifyDataSetChanged()
            if (count > 0) {
                // The jump to the first page is made without animation, and only when there is at
                // least one page.
                view_pager1.setCurrentItem(0, false)
            }
        }

        override fun getItem(position: Int): Fragment {
            return HouseShowDetailFragment.newInstance(images[position])
        }

        override fun getItemPosition(`object`: Any): Int {
            // Every fragment is treated as gone on each refresh, so pages from the previous card
            // are rebuilt and never reused.
            return PagerAdapter.POSITION_NONE
        }

        override fun getCount() = images.size
    }

    /**
     * 点赞
     */
    override fun setPosition(position: Int) {
        // Receives the new praise count from the presenter and marks the card as praised. It then
        // posts the card id and "1" on EventBus so that other screens can update.
        tv_praise_num.text = PriceFormatter.formatIntUtilThousands(position)
        currentDetail?.isPraise = "1"
        EventBus.getDefault().post(EventBusItems.EventBusHouseShowPraise(currentDetail?.id, currentDetail?.isPraise))

        dismissLoadingDialog()
    }

    /**
     * Reports a failed request as a toast and closes any loading dialog.
     */
    override fun showError(errorMessage: String) {
        showToastIfAlive(errorMessage)
        dismissLoadingDialog()
    }

    /**
     * A freshly loaded card becomes both the current card and the middle cache slot.
     */
    override fun showDetail(result: HouseShowDetail) {
        currentDetail = result
        neighbourDetails[1] = result
        bindDetail()

        mDataLoadingLayout.hide()
    }

    /**
     * 前后详情
     */
    override fun showDetailPair(pre: HouseShowDetail?, next: HouseShowDetail?) {
        // Each neighbour's own index field picks its slot, so it must be 0, 1 or 2 for the array
        // write to succeed.
        pre?.let {
            neighbourDetails[it.index] = it
        }
        next?.let {
            neighbourDetails[it.index] = it
        }
    }

    override fun showMessage(msg: String) {
        // The reload button reruns loadDetail with the same cardId.
        mDataLoadingLayout.showFailureMessage(msg)
        mDataLoadingLayout.setOnReloadClickListener(View.OnClickListener { loadDetail() })
    }

    override fun onDestroy() {
        // Cancels any pending icon reset so it cannot touch views after destruction.
        handler.removeCallbacks(praiseResetTask)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Returns "" when cardId or the H5 host is empty. Otherwise share=1 is appended with "&" or
     * "?", depending on whether the URL already has a query. For example, host D, path P and id 9
     * give "DP9?share=1".
     */
    private fun buildShareUrl(): String {
        var shareUrl = ""
        if (!StringUtils3.isEmpty(this.cardId)) {
            val dns = AppContext.getInstance().hostConfig
            val domain = dns.h5Host
            if (!StringUtils3.isEmpty(domain)) {
                // 直接将cardId附在URL后
                val dynamicUrl = domain + AppConfigUtil.discussDetailPath() + this.cardId
                shareUrl = if (dynamicUrl.contains("?")) {
                    String.format("%s&share=1", dynamicUrl)
                } else {
                    String.format("%s?share=1", dynamicUrl)
                }
            }
        }
        return shareUrl
    }

    // 向服务器请求sina微信的分享链接
    private fun requestShareInfo(platform: String = "") {
        // The server request is sent with the share URL, type "13" and the card id. Every callback
        // closes the loading dialog.
        if (StringUtils3.isEmpty(cardId)) {
            return
        }
        showLoadingDialog("")
        val params = HashMap<String, String>()
        params["url"] = buildShareUrl()
        params["type"] = "13"
        params["type_id"] = cardId
        ApiManager.getInstance()
                .contentApi
                .getShare(params)
                .subscribe(object : ApiCallback<BaseResponse<ShareInfo>>() {
                    override fun onSuccess(response: BaseResponse<ShareInfo>) {
                        dismissLoadingDialog()
                        shareCard(platform, response.data)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<ShareInfo>) {
                        showToastIfAlive(response.msg)
                        dismissLoadingDialog()
                    }

                    override fun onFailure(t: Throwable) {
                        showToastIfAlive(t.message)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Maps the server's share info onto the JSON keys used by the share screens. With a platform,
     * the card is shared directly, as an image when small_path is blank and as a mini program
     * otherwise. The only caller here passes no platform, so the share activity is opened. Any
     * exception is printed and swallowed.
     */
    private fun shareCard(platform: String, shareInfo: ShareInfo) {
        try {
            val params = JSONObject()
            params.put("imageurl", shareInfo.img_url)
            params.put("shareimageurl", shareInfo.small_img_url)
            params.put("imagePath", shareInfo.small_path)
            params.put("imagePathId", shareInfo.small_id)
            params.put("share_url", shareInfo.url)

            params.put("share_url", shareInfo.url)
            params.put("sinatext", shareInfo.content)
            params.put("text", shareInfo.content)
            params.put("qq_text", shareInfo.content)
            params.put("wechat_text", shareInfo.content)

            params.put("qq_title", shareInfo.title)
            params.put("wechat_title", shareInfo.title)

            params.put("title", shareInfo.title)
            params.put("url", shareInfo.url)

            params.put("site", "示例家居")
            params.put("siteurl", shareInfo.url)

            params.put("share_is_show_img", false)

            if (!platform.isBlank()) {
                params.put("platform", platform)
                params.put("is_card", true)

                if (shareInfo.small_path.isNullOrBlank()) {
                    ShareDispatcher.shareImageToPlatform(this,
                            params.toString(), shareListener)
                } else {
                    ShareDispatcher.shareWithWechatMiniProgram(this, this,
                            params.toString(), true, shareListener)
                }
            } else {
                openShareActivity(params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openShareActivity(params: JSONObject) {
        val shareParamStr = params.toString()
        if (StringUtils3.isEmpty(shareParamStr)) {
            ToastUtils.showCenterToastWithContext(this,
                    "分享参数获取失败")
        } else {
            PendingRequest.create(cardId, 2)
            val intent = Intent(this, NewShareShowActivity::class.java)
            intent.putExtra("share_params", shareParamStr)
            intent.putExtra("share_invitation", true)
            intent.putExtra("share_platform_no_qq", true)
            val sharePic = params.optString("imagePath")
            // share_from is 6 when there is no image path and 11 when there is one.
            intent.putExtra("share_from",
                    if (sharePic.isBlank()) 6 else 11)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * The share callback returns false for every message.
     */
    private val shareListener: ShareResultListener = object : ShareResultListener(true) {

        override fun onHandleMessage(msg: Message): Boolean {
            return false
        }
    }

    fun toggleContentLayout() {
        // Any state other than GONE, including INVISIBLE, becomes GONE.
        cl_content.visibility = if (cl_content.visibility == View.GONE)
            View.VISIBLE else View.GONE
    }

    @Subscribe
    fun onEventCommentAdd(event: EventBusItems.OwnerCircleCommentAdd) {
        // Only comment-type events count. The counter is raised locally without reloading the
        // card, and it becomes visible once it is above zero.
        if (event.type == EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT) {
            currentDetail?.let { it.msgNum = it.msgNum + 1 }
            tv_comment_num.visibility = if ((currentDetail?.msgNum ?: 0) > 0)
                View.VISIBLE else View.INVISIBLE
            tv_comment_num.text = (currentDetail?.msgNum ?: 0).toString()
        }
    }

    companion object {

        /**
         * Puts the id under "cardID", the key parseIntent reads, and starts the activity with
         * request code -1.
         */
        fun launch(act: Activity, cardID: String) {
            val params = IntentBuilder.createIntent(
                    act, HouseShowDetailV2Activity::class.java,
                    arrayOf("cardID" to cardID)
            )
            PageNavigator.startActivity(act, HouseShowDetailV2Activity::class.java, params.extras, -1)
        }

        fun launchForResult(act: Activity, cardID: String, requestCode: Int) {
            val params = IntentBuilder.createIntent(
                    act, HouseShowDetailV2Activity::class.java,
                    arrayOf("cardID" to cardID)
            )
            // Same as launch, but passes the caller's request code.
            PageNavigator.startActivity(act, HouseShowDetailV2Activity::class.java, params.extras, requestCode)
        }
    }

}
