/*
 * Shows a horizontally paged set of company cases under an action bar that offers collect, share,
 * close and detail actions for whichever case is selected. Pages enter through
 * CompanyCasePagerAdapter as CasePageData, starting with one built from the launch case id, while
 * CompanyCaseDetail objects arrive separately through showCaseDetailIfFirst and are matched to
 * pages by list position. currentIndex, updated in onPageSelected, ties the pager to caseDetails,
 * and the collect, share and detail actions first check that a detail exists at that index.
 * Sharing fetches ShareInfo from the content API, then either dispatches to a named platform or
 * opens NewShareShowActivity. Collecting flips the is_sc flag through CollectApi, or sends a user
 * who is not logged in to login.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyCaseDetail
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import com.cylerio.zxsq.ui.fragment.company.CompanyCaseFragment
import com.cylerio.zxsq.utils.JumpType

import kotlinx.android.synthetic.main.activity_company_case.*

import org.json.JSONObject

import unnamed.ActivityStack
import unnamed.AnimationHelper
import unnamed.CollectApi
import unnamed.DisplayUtils
import unnamed.EventReporter
import unnamed.JumpHelper
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.PairFactory
import unnamed.PendingRequest
import unnamed.ApiCallback
import unnamed.ResponseCallback
import unnamed.ShareDispatcher
import unnamed.ShareResultListener
import unnamed.StringUtils3
import unnamed.ToastUtils
import unnamed.ApiManager
import org.jetbrains.anko.bundleOf

/**
 * Also listens to its own ViewPager, so page selection and scroll state drive the action bar and
 * the edge toasts.
 */
class CompanyCaseActivity : CopyOfBaseFragmentActivity(), ViewPager.OnPageChangeListener {

    /**
     * Filled from the intent extra in parseIntent; it is empty when the extra is missing, and
     * initView seeds the first page with it.
     */
    private var caseId: String = ""
    /**
     * Position of the selected page, used as an index into caseDetails; it can run ahead of
     * caseDetails when details have not arrived yet, which is why readers compare it with the list
     * size.
     */
    private var currentIndex = 0
    /**
     * False only between SCROLL_STATE_DRAGGING and the next SETTLING or IDLE, so an idle state
     * reached straight from a drag is the only one that can trigger an edge toast.
     */
    private var settling = false
    /**
     * Set from outside through setEdgeToastShown; while true it suppresses both edge toasts.
     */
    private var edgeToastShown = false
    /**
     * Details in arrival order, read by the same index as the pager pages; duplicates by equals
     * are rejected in showCaseDetailIfFirst.
     */
    private val caseDetails = ArrayList<CompanyCaseDetail>()
    private var pagerAdapter: CompanyCasePagerAdapter? = null
    /**
     * Only stored and returned by its accessors; nothing in this activity reads it.
     */
    private var shareEnabled = false
    private var collectIcon: ImageView? = null
    private var collectText: TextView? = null
    private var shareIcon: ImageView? = null
    private var shareText: TextView? = null
    private var closeButton: ImageView? = null
    /**
     * Passed to ShareDispatcher for platform shares; its handler returns false for every message.
     */
    private val messageHandler = MessageHandler(true)

    override fun getLayoutId(): Int = R.layout.activity_company_case

    /**
     * Scroll offsets are not needed; only page selection and scroll state matter here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    /**
     * Builds one CompanyCaseFragment per CasePageData, handing it the detail at the same position
     * or null when that detail has not arrived.
     */
    inner class CompanyCasePagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {
        private var casePages: MutableList<CasePageData> = ArrayList()

        override fun getItem(position: Int): Fragment {
            val pageData = casePages[position]
            val detail = if (caseDetails.size > position) caseDetails[position] else null
            return CompanyCaseFragment.newInstance(pageData, detail, position)
        }

        override fun getCount(): Int = casePages.size

        /**
         * Ignores data already present by equals, so adding the same page twice does not grow the
         * pager; otherwise it appends and calls notifyDataSetChanged so the ViewPager picks up the
         * new count.
         */
        fun addPageData(data: CasePageData) {
            if (!casePages.contains(data)) {
                casePages.add(data)
                notifyDataSetChanged()
            }
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        caseId = intent?.getStringExtra(KEY_CASE_ID) ?: ""
    }

    override fun initData() {
        // Called with null before any view lookups.
        JumpHelper.loadJumpBean(null)
        collectIcon = findViewById(R.id.img_btn_right_two) as ImageView
        collectIcon = findViewById(R.id.img_btn_right_two) as ImageView
        collectText = findViewById(R.id.tv_web_collect) as TextView
        shareIcon = findViewById(R.id.img_btn_right_one) as ImageView
        shareText = findViewById(R.id.tv_web_share) as TextView
        closeButton = findViewById(R.id.img_btn_left_close) as ImageView
        // The close button is shown only when ActivityStack reports multiple instances of this
        // activity for the argument 1; otherwise only the back button is available.
        if (ActivityStack.getInstance().hasMultipleInstances(
                        CompanyCaseActivity::class.java, 1)) {
            closeButton?.visibility = View.VISIBLE
            closeButton?.setOnClickListener(CloseClickListener )
        } else {
            closeButton?.visibility = View.GONE
        }
        // Starts the action bar in its alpha state at zero alpha, matching a page scrolled to the
        // top; updateActionBarAlpha later raises it with scroll.
        common_action_bar.applyAlphaState(true, true, true)
        common_action_bar.applyScrollAlphaFlag(0f, 0, false)
        val backButton = findViewById(R.id.img_btn_left) as View
        backButton.setOnClickListener {
            EventReporter.getInstance().reportEvent(
                    "CompanyCaseFragment", "btnBack")
            onBackPressed()
        }
        collectIcon?.setOnClickListener(collectClickListener)
        collectText?.setOnClickListener(collectClickListener)
        // The top share icon and text do the same thing: report the event and share the current
        // case with no platform, which ends in openShareInvitation.
        shareIcon?.setOnClickListener {
            if (caseDetails.size != 0 && currentIndex < caseDetails.size) {
                EventReporter.getInstance().reportEventWithMap(
                        "CompanyCaseFragment", "btnCaseShare", mapOf(
                        PairFactory
                                .to("btn", "top")))
                shareCurrentCase()
            }
        }
        shareText?.setOnClickListener {
            if (caseDetails.size != 0 && currentIndex < caseDetails.size) {
                EventReporter.getInstance().reportEventWithMap(
                        "CompanyCaseFragment", "btnCaseShare", mapOf(
                        PairFactory
                                .to("btn", "top")))
                shareCurrentCase()
            }
        }
        val detailButton = tv_web_right_btn
        detailButton?.setOnClickListener {
            EventReporter.getInstance().reportEvent(
                    "CompanyCaseFragment", "btnFreeOrderBottom")
            // The jump uses REQUEST_CASE_DETAIL as its request code and is skipped when no detail
            // exists for the current page.
            if (caseDetails.size != 0 && currentIndex < caseDetails.size) {
                JumpHelper.jump(
                        this, "case_detail", JumpType.CASE_DETAIL,
                        REQUEST_CASE_DETAIL)
            }
        }
    }

    override fun initView() {
        pagerAdapter = CompanyCasePagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(this)
        // Seeds the pager with one page for the launch case; more pages arrive later through
        // addPageData.
        pagerAdapter?.addPageData(CasePageData(caseId, caseId, "0", "0"))
    }

    /**
     * Shared by the collect icon and text; it ignores taps until a detail for the current page
     * exists, so toggleCollect can index caseDetails directly.
     */
    private val collectClickListener = View.OnClickListener {
        if (caseDetails.size == 0 || currentIndex >= caseDetails.size) {
            return@OnClickListener
        }
        toggleCollect()
    }

    private class MessageHandler(android: Boolean) : ShareResultListener(
            android) {
        override fun onHandleMessage(msg: Message): Boolean {
            return false
        }
    }

    /**
     * Only the first accepted detail refreshes the bar here; later details are shown when their
     * page is selected in onPageSelected.
     */
    fun showCaseDetailIfFirst(detail: CompanyCaseDetail) {
        if (!caseDetails.contains(detail)) {
            caseDetails.add(detail)
            if (caseDetails.size == 1) {
                showCaseDetail(caseDetails[0])
            }
        }
    }

    fun setEdgeToastShown(shown: Boolean) {
        edgeToastShown = shown
    }

    fun setShareEnabled(enabled: Boolean) {
        shareEnabled = enabled
    }

    fun getShareEnabled(): Boolean = shareEnabled

    /**
     * Edge toasts appear at idle on the first item or on the last adapter item, but only when the
     * pager has more than one child view, settling is false and no edge toast has been flagged as
     * shown. A drag that ends without a settle, for example DRAGGING then IDLE, passes; DRAGGING,
     * SETTLING, IDLE does not.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                if (viewPager.childCount > 1 && viewPager.currentItem == 0
                        && !settling && !edgeToastShown) {
                    ToastUtils.showCenterText("\u60a8\u6b63\u5728\u67e5\u770b\u7b2c\u4e00\u7bc7\u6848\u4f8b\u56fe")
                } else if (viewPager.childCount > 1 && viewPager.currentItem == (pagerAdapter?.count ?: 1) - 1
                           && !settling && !edgeToastShown) {
                    ToastUtils.showCenterText("\u60a8\u6b63\u5728\u67e5\u770b\u6700\u540e\u4e00\u7bc7\u6848\u4f8b\u56fe")
                }
                // Setting this at idle stops a second idle event from repeating the toast until
                // the next drag.
                settling = true
            }
            ViewPager.SCROLL_STATE_DRAGGING -> {
                settling = false
            }
            ViewPager.SCROLL_STATE_SETTLING -> {
                settling = true
            }
        }
    }

    /**
     * Logs a direction event when the position changes, then refreshes the bar from the new page's
     * detail if it has arrived.
     */
    override fun onPageSelected(position: Int) {
        if (position > currentIndex) {
            EventReporter.getInstance().reportEvent(
                    "CompanyCaseFragment", "click_backPage")
        } else if (position < currentIndex) {
            EventReporter.getInstance().reportEvent(
                    "CompanyCaseFragment", "click_nextPage")
        }
        currentIndex = position
        if (caseDetails.size > currentIndex) {
            showCaseDetail(caseDetails[currentIndex])
        }
    }

    fun addPageData(pageData: CasePageData) {
        pagerAdapter?.addPageData(pageData)
    }

    /**
     * The bottom layout is visible only when siteInfo exists and its site_id is not "99999". The
     * collect icon and text both follow is_sc, where "1" means selected.
     */
    fun showCaseDetail(detail: CompanyCaseDetail) {
        layoutBottom?.visibility = if (ZxsqApplication.getInstance().siteInfo != null
                       && "99999" != ZxsqApplication.getInstance().siteInfo
                                .site_id) View.VISIBLE else View.GONE
        common_action_bar?.setActionBarTitle(detail.title)
        // Restores the action bar alpha from the scroll offset stored on this detail by
        // setCurrentDy.
        updateActionBarAlpha(detail.dy)
        if (detail.button_name.isNotEmpty()) {
            tv_web_right_btn?.text = detail
                    .button_name
        }
        collectIcon?.setImageResource(if("1" == detail.is_sc) R
                .drawable.icon_has_collection else R.drawable.icon_shoucang)
        collectText?.isSelected = "1" == detail.is_sc
    }

    /**
     * Maps the scroll offset to alpha over 143dp: if dipToPx returns 286 and dy is 143, alpha is
     * 0.5 and 127 is passed as the int alpha. Values of 1 or more are capped and switch the bar to
     * its opaque state.
     */
    fun updateActionBarAlpha(dy: Int) {
        var alpha = dy.toFloat() / DisplayUtils.dipToPx(this, 143f)
        if (alpha > 1) {
            alpha = 1f
        }
        if (alpha < 1) {
            common_action_bar.applyScrollAlphaFlag(alpha,
                                                   (255 * alpha).toInt(), false)
        } else {
            common_action_bar.applyOpaqueState()
        }
    }

    /**
     * Showing slides the hint in over 500 ms and schedules a hide after 5000 ms; hiding only
     * slides it out.
     */
    fun setNextPageHintVisible(visible: Boolean) {
        if (visible) {
            ivNextPage.visibility = View.VISIBLE
            AnimationHelper.slideInFromRight(ivNextPage, 500L)
            ivNextPage.postDelayed({ setNextPageHintVisible(false) }, 5000L)
        } else {
            AnimationHelper.slideOutToRight(ivNextPage, 500)
        }
    }

    /**
     * Stores the current page's scroll offset on its detail so that reselecting the page restores
     * the same bar alpha.
     */
    fun setCurrentDy(dy: Int) {
        if (caseDetails.size > currentIndex) {
            caseDetails[currentIndex].dy = dy
        }
    }

    /**
     * An empty platform, the default and the only value the share buttons pass, leads to the
     * invitation screen; a non-empty one dispatches straight to that platform. It returns early
     * without a dialog when there is no detail or its id is empty.
     */
    fun shareCurrentCase(platform: String = "") {
        if (caseDetails.size <= currentIndex) {
            return
        }
        val detail = caseDetails[currentIndex]
        if (detail.id.isEmpty()) {
            return
        }

        // Every callback path below dismisses this dialog: success, failure and error.
        showLoadingDialog("")

        val request = hashMapOf<String, String>()
        request["url"] = PageNavigator2.buildShareUrl(detail.id)
        request["type"] = "8"
        request["type_id"] = detail.id

        ApiManager.getInstance().contentApi.getShare(request).subscribe(
                object : ResponseCallback<BaseResponse<ShareInfo>>() {
            override fun onSuccess(result: BaseResponse<ShareInfo>) {
                onShareInfoLoaded(result)
            }

            override fun onFailure(errorCode: Int,
                                         result: BaseResponse<ShareInfo>) {
                onShareInfoFailure(errorCode, result)
            }

            override fun onError(t: Throwable) {
                showToastIfAlive(t.message)
                dismissLoadingDialog()
            }

            private fun onShareInfoLoaded(result: BaseResponse<ShareInfo>) {
                dismissLoadingDialog()
                shareToPlatform(result.data, platform)
            }

            private fun onShareInfoFailure(
                    errorCode: Int, result: BaseResponse<ShareInfo>) {
                showToastIfAlive(result.msg)
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Copies the same content, title and url into the per-platform keys the share JSON expects.
     */
    private fun shareToPlatform(shareInfo: ShareInfo, platform: String) {
        val shareParams = JSONObject()
        shareParams.put("imageurl",
                        shareInfo.img_url)
        shareParams.put("share_url", shareInfo.url)
        shareParams.put("sinatext", shareInfo.content)
        shareParams.put("text", shareInfo.content)
        shareParams.put("qq_text", shareInfo.content)
        shareParams.put("wechat_text", shareInfo.content)
        shareParams.put("qq_title", shareInfo.title)
        shareParams.put("wechat_title", shareInfo.title)
        shareParams.put("title", shareInfo.title)
        shareParams.put("url", shareInfo.url)
        shareParams.put("site", "HomeDeco")
        shareParams.put("siteurl", shareInfo.url)
        if (!StringUtils3.isEmpty(platform)) {
            shareParams.put("platform", platform)
            ShareDispatcher.shareToDifferentPlatforms(
                    this,
                    this,
                    shareParams.toString(),
                    true,
                    messageHandler)
        } else {
            openShareInvitation(shareParams)
        }
    }

    /**
     * Registers a pending request for the current case before opening the share screen with
     * request code 1; it reads caseDetails at the moment the share info arrives.
     */
    private fun openShareInvitation(shareParams: JSONObject) {
        PendingRequest.create(caseDetails[currentIndex].id,
                              7)
        val intent = Intent(this, NewShareShowActivity::class.java)
        intent.putExtra("share_params", shareParams.toString())
        intent.putExtra("share_invitation", true)
        intent.putExtra("class_name",
                        "CompanyCaseFragment")
        intent.putExtra("share_from",
                        10)
        startActivityForResult(intent, 1)
    }

    /**
     * For a logged-in user the action depends on is_sc. When it is "1", addCollect is called and
     * success sets it to "0"; otherwise addCollectWithImage is called and success sets it to "1".
     * The icon, text and toast update only on success, and failure and error just show a toast. A
     * user who is not logged in goes to login with request code 153.
     */
    private fun toggleCollect() {
        if (ZxsqApplication.getInstance().isLogged) {
            val detail = caseDetails[currentIndex]
            EventReporter.getInstance().reportEventWithMap(
                    "CompanyCaseFragment", "btnCollect", mapOf(PairFactory.to("isSc", detail
                            .is_sc),
                           PairFactory.to(
                                   "isLogin", "true")))

            if ("1" == detail.is_sc) {
                EventReporter.getInstance().reportEvent(
                        "CompanyCaseFragment", "disCollect")
                CollectApi.getInstance().addCollect(pageName, detail.id,
                                                    "8", object
                : ApiCallback<BaseResponse<Any?>>() {
                    override fun onSuccess(result: BaseResponse<Any?>) {
                        onCancelCollectSuccess(result)
                    }

                    override fun onFailure(errorCode: Int,
                                                 result: BaseResponse<Any?>) {
                        onCancelCollectFailure(errorCode, result)
                    }

                    override fun onError(t: Throwable) {
                        showToastIfAlive(t.message)
                    }

                    private fun onCancelCollectSuccess(
                            result: BaseResponse<Any?>) {
                        detail.is_sc = "0"
                        collectIcon?.setImageResource(if("1" == detail.is_sc) R
                                .drawable.icon_has_collection else R
                                .drawable.icon_shoucang)
                        collectText?.isSelected = "1" == detail.is_sc
                        showToastIfAlive("\u53d6\u6d88\u6536\u85cf\u6210\u529f")
                    }

                    private fun onCancelCollectFailure(
                            errorCode: Int, result: BaseResponse<Any?>) {
                        showToastIfAlive(result.msg)
                    }
                })
            } else {
                EventReporter.getInstance().reportEvent(
                        "CompanyCaseFragment", "clickCollect")
                CollectApi.getInstance().addCollectWithImage(pageName,
                                                             detail.id,
                                                             "8", "",
                                                             object :
                        ApiCallback<BaseResponse<Any?>>() {
                    override fun onSuccess(result: BaseResponse<Any?>) {
                        onCollectSuccess(result)
                    }

                    override fun onFailure(errorCode: Int,
                                                 result: BaseResponse<Any?>) {
                        onCollectFailure(errorCode, result)
                    }

                    override fun onError(t: Throwable) {
                        showToastIfAlive(t.message)
                    }

                    private fun onCollectSuccess(result: BaseResponse<Any?>) {
                        detail.is_sc = "1"
                        collectIcon?.setImageResource(if("1" == detail.is_sc) R
                                .drawable.icon_has_collection else R.drawable
                                .icon_shoucang)
                        collectText?.isSelected = "1" == detail.is_sc
                        showToastIfAlive("\u6536\u85cf\u6210\u529f")
                    }

                    private fun onCollectFailure(errorCode: Int,
                                                 result: BaseResponse<Any?>) {
                        showToastIfAlive(result.msg)
                    }
                })
            }
        } else {
            EventReporter.getInstance().reportEventWithMap(
                    "CompanyCaseFragment", "btnCollect", mapOf(PairFactory.to("isLogin", "false")))
            PageNavigator.startLoginForResult(
                    this, 153)
        }
    }

    /**
     * Closes this activity through ActivityStack by class rather than calling finish, then reports
     * the close event.
     */
    private object CloseClickListener : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            ActivityStack.getInstance().finishActivity( CompanyCaseActivity::class
                    .java)
            EventReporter.getInstance().reportEvent(
                    "CompanyCaseFragment", "btnClose")
        }
    }

    companion object {

        private const val REQUEST_CASE_DETAIL = 5
        private const val KEY_CASE_ID = "caseID"

        /**
         * Puts the case id under KEY_CASE_ID, the key parseIntent reads, and starts this activity
         * with the caller's request code.
         */
        fun launch(from: Activity, caseId: String, requestCode: Int) {
            PageNavigator.startActivity(from, CompanyCaseActivity::class.java,
                                        bundleOf(PairFactory.to(KEY_CASE_ID,
                                                                  caseId)), requestCode, false)
        }
    }
}
