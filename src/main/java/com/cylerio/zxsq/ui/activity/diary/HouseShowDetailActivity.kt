/*
 * Shows one owner house-show post with its image pager, author, text, praise avatars, comments, a
 * nearby company card and a paged two-column grid of more posts, and lets the user praise,
 * comment, reply, report and share it. initListener starts the detail, comment, company and
 * first-page list requests through CardDetailPresenter2. The presenter answers through the
 * HouseShowContracts.CardDetailView callbacks such as showHouseDetail, showReplies, showHomeList
 * and showCount. The reply box's tag holds the current reply target, which sendReply reads to
 * choose between a top-level comment and a reply to a comment. Detail and comments may arrive in
 * either order, so each is cached and the comment list is bound by whichever response comes
 * second.
 */
package com.cylerio.zxsq.ui.activity.diary

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.card.CardDetailReplysBean
import com.cylerio.api.bean.card.CardDetailReportBean
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.diary.DiaryDetailBean
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.api.bean.owner.HouseShowDetail
import com.cylerio.api.bean.owner.HouseShowImage
import com.cylerio.api.bean.owner.HouseShowUser
import com.cylerio.api.bean.owner.ShowHomeBean
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity
import com.cylerio.zxsq.widget.CommentListView
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.RoundImageView
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import me.stefan.library.mu5viewpager.Mu5ViewPager

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.PageNavigator
import unnamed.ActivityStack
import unnamed.ApiCallback
import unnamed.AppConfigUtil
import unnamed.AppUtils
import unnamed.ExposureReporter
import unnamed.CommonUtils
import unnamed.DisplayUtils
import unnamed.DialogButtonListener
import unnamed.EventReporter
import unnamed.HouseShowContracts
import unnamed.CardDetailPresenter2
import unnamed.ImageOptions
import me.stefan.library.mu5viewpager.Mu5Interface
import unnamed.KeyboardLayoutHelper
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import unnamed.OnKeyboardVisibilityListener
import unnamed.OrderPhonePopManager
import unnamed.PendingRequest
import unnamed.ShareResultListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.CardReportController
import unnamed.ScrollVisibilityHelper
import unnamed.CompanyTagAdapter3
import unnamed.ShareDispatcher
import unnamed.ShowHomeAdapter
import unnamed.SingleCheckDialog
import unnamed.StringUtils3
import unnamed.ToastUtils
import unnamed.AppContext
import unnamed.ApiManager

/**
 * 业主秀 详情
 */
class HouseShowDetailActivity : CopyOfBaseActivity(), HouseShowContracts.CardDetailView {

    /**
     * Created on first use and given this activity as its view, so every presenter result comes
     * back through the override callbacks below.
     */
    private val mPresenter by lazy {
        CardDetailPresenter2(this)
    }

    /**
     * Adapter for the "more house shows" staggered grid; showHomeList replaces or extends its
     * items depending on pageNum.
     */
    private val mAdapter by lazy {
        ShowHomeAdapter()
    }

    /**
     * Page to request next from loadDesigners; reset to 1 in initListener and replaced by
     * pager.nextPage after each list response, so a value of 1 means the first page is being
     * loaded.
     */
    private var pageNum: Int = 1

    /**
     * Post id read from the "cardID" extra; empty when the extra is missing, which makes
     * requestShareInfo and buildShareUrl return early.
     */
    private var cardId: String = ""

    /**
     * Last detail from showHouseDetail; null until the first response, and click handlers that
     * need it do nothing while it is null.
     */
    private var houseShowDetail: HouseShowDetail? = null

    /**
     * Images of the current post in pager order; buildImageBrowseInfos turns this list into the
     * browser's entries, so index i here is position i in the browser.
     */
    private val images = mutableListOf<HouseShowImage>()

    /**
     * Set after returning from the login page, then read and cleared by showOrientedPopIfNeeded on
     * the next successful reply, so the popup appears at most once per login.
     */
    private var showOrientedPop: Boolean = false

    /**
     * Time of the last accepted tap on the reply box, used by onInputClick to drop taps less than
     * 1000 ms apart.
     */
    private var lastClickTime: Long = 0

    /**
     * Tracks soft keyboard visibility from KeyboardLayoutHelper; onInputClick only resets the
     * reply target while the keyboard is hidden.
     */
    private var keyboardShown: Boolean = false

    /**
     * Hint saved when the user starts typing, restored when the keyboard hides so a "reply to ..."
     * hint does not stay behind.
     */
    private var defaultHint: String = ""

    /**
     * Comments kept from showReplies so showHouseDetail can bind them if the detail arrives after
     * the comments.
     */
    private var cachedReplies: List<CardDetailReplysBean>? = null

    /**
     * All posts received so far for the grid; page 1 replaces it and later pages append, and
     * loadVisibleMoreItems compares it with loadedHouseShows.
     */
    private var moreHouseShows: MutableList<ShowHomeBean>? = null

    /**
     * Grid posts already sent to ExposureReporter; each item is added once, so a post is reported
     * as exposed only the first time the grid becomes visible with it.
     */
    private val loadedHouseShows = mutableListOf<ShowHomeBean>()

    /**
     * Created in initData before any report button can be pressed; the comment and post report
     * buttons both reuse this one controller.
     */
    private lateinit var report: CardReportController

    /**
     * Request code for the login page, checked in onActivityResult.
     */
    private val requestLogin = 1001

    /**
     * Passed to ShareDispatcher for every direct share; its handler returns false for every
     * message.
     */
    private val shareListener = ShareHandler(true)

    /**
     * Default hint for a top-level comment; onInputClick writes it back each time so a reply hint
     * is replaced.
     */
    private var replyHint = "写下对本篇秀家的评论吧"

    /**
     * Runs before initView and initData, so cardId is set before initListener starts the requests.
     */
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let {
            // A null extra becomes an empty string so cardId is never null.
            cardId = StringUtils3.getOrDefault(it.getStringExtra("cardID"), "")
        }
    }

    /**
     * Wires the action bar: back button, share-all button, initial full transparency and an extra
     * close button.
     */
    override fun initView() {
        findViewById<CommonActionBar>(R.id.common_action_bar).setLeftImgBtnWithListener(R.drawable.back, object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                // trackEvent is called before finish so the click is recorded while the page is
                // still alive.
                trackEvent("finish")
                finish()
            }
        })

        findViewById<CommonActionBar>(R.id.common_action_bar).setRightImgBtnWithListener(R.drawable.icon_new_actionbar_share, object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                trackEvent("shareAll")
                // No platform is passed, so the share info opens the share sheet page instead of
                // sharing directly.
                requestShareInfo()
            }
        })

        // The bar starts fully transparent over the image pager; the scroll listener in initWidget
        // fades it in.
        findViewById<CommonActionBar>(R.id.common_action_bar).applyAlphaState(true, true, true)
        findViewById<CommonActionBar>(R.id.common_action_bar).setActionBarAlpha(0f)

        // The close button is added only when ActivityStack reports more than one instance of this
        // page; pressing it calls finishExtraInstances for this class.
        if (ActivityStack.getInstance().hasMultipleInstances(HouseShowDetailActivity::class.java, 1)) {
            findViewById<CommonActionBar>(R.id.common_action_bar).setImgBtnLeftCloseWithListener(R.drawable.ic_close, object : DialogButtonListener(pageName, "close") {
                override fun handleClick(v: View) {
                    ActivityStack.getInstance().finishExtraInstances(HouseShowDetailActivity::class.java, 0)
                }
            })
        }
    }

    /**
     * Sets up the report controller, keyboard handling, the more-posts grid with load-more paging,
     * direct share icons and the praise button; request starts happen later in initListener.
     */
    override fun initData() {
        report = CardReportController(pageName, this)
        // Report reasons are fetched up front so showReports can open the dialog later without
        // waiting.
        report.loadReports(false)

        findViewById<EditText>(R.id.reply_content).setHint(replyHint)

        // Swaps the send button and the praise button as the keyboard shows and hides; the
        // visibility checks keep each swap from running twice in a row.
        KeyboardLayoutHelper.attach(this, object : OnKeyboardVisibilityListener {
            override fun onKeyboardVisibilityChanged(visible: Boolean) {
                if (visible) {
                    keyboardShown = true
                    if (findViewById<TextView>(R.id.btn_reply).visibility == View.GONE) {
                        findViewById<TextView>(R.id.btn_reply).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.btn_praise).setVisibility(View.GONE)
                    }
                } else {
                    keyboardShown = false
                    if (findViewById<TextView>(R.id.btn_reply).visibility == View.VISIBLE) {
                        // Putting back defaultHint drops any "reply to ..." hint once typing
                        // stops.
                        findViewById<EditText>(R.id.reply_content).setHint(defaultHint)
                        findViewById<TextView>(R.id.btn_reply).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.btn_praise).setVisibility(View.VISIBLE)
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.moreHouseShowRv).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Nested scrolling is turned off because the grid sits inside the NestedScrollView, which
        // does the scrolling.
        findViewById<RecyclerView>(R.id.moreHouseShowRv).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.moreHouseShowRv).adapter = mAdapter
        // SpacingDecoration adds the top and right gaps between the two columns.
        findViewById<RecyclerView>(R.id.moreHouseShowRv).addItemDecoration(SpacingDecoration())

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the page stored in pageNum; showHomeList advances it when the page
                // arrives.
                mPresenter.loadDesigners(pageNum)
            }
        })

        findViewById<ImageView>(R.id.share_weixin).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                trackEvent("wechat")
                // Each icon passes its platform key, which makes shareWithInfo share directly
                // instead of opening the share page.
                requestShareInfo("wechat")
            }
        })

        findViewById<ImageView>(R.id.share_weixin_friend).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                trackEvent("wechatFriend")
                requestShareInfo("wechatmoment")
            }
        })

        findViewById<ImageView>(R.id.share_qq).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                trackEvent("qq")
                requestShareInfo("qq")
            }
        })

        findViewById<LinearLayout>(R.id.ll_praise_num).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                // Ignored until the detail has loaded; an already praised post only shows a toast.
                if (houseShowDetail != null) {
                    if (houseShowDetail!!.isPraise == "1") {
                        showToastIfNotEmpty("已点赞")
                    } else {
                        trackEvent("praise")
                        // Disabled until showCount or showError re-enables it, so a second tap
                        // cannot send a second praise while the first is pending.
                        findViewById<LinearLayout>(R.id.ll_praise_num).setEnabled(false)
                        // Sends the current count, parsed from text; a non-numeric count is sent
                        // as 0.
                        mPresenter.likeHouseShow(cardId, houseShowDetail!!.praiseCount.toIntOrNull() ?: 0)
                    }
                }
            }
        })

        // Click on a grid item records the event and reports the click with the clicked item.
        mAdapter.callback = {
            trackEvent("moreHouseShow")
            ExposureReporter.reportClick(it, 3, 3)
        }
    }

    /**
     * Builds one browse entry per image with its index and the total count; for three images the
     * entries get positions 0, 1, 2 and size 3.
     */
    private fun buildImageBrowseInfos(): List<ImageOneBrowseInfo> {
        val infos = mutableListOf<ImageOneBrowseInfo>()
        for (i in images.indices) {
            val info = ImageOneBrowseInfo()
            info.descriptionTitle = ""
            info.imageUrl = images[i].imgUrl
            info.size = images.size
            info.position = i
            info.title = ""
            info.isShowNextBtn = false
            infos.add(info)
        }
        return infos
    }

    /**
     * Opens the simple image browser starting at the tapped index, passing all image entries in a
     * bundle.
     */
    private fun openImageBrowser(activity: Activity, position: Int) {
        val bundle = Bundle()
        EventReporter.getInstance().reportEvent(activity.javaClass.simpleName, "imageClick")
        val infos = buildImageBrowseInfos()
        // The cast works because mutableListOf returns an ArrayList on the JVM, which
        // putParcelableArrayList requires.
        bundle.putParcelableArrayList("imagebrowse", infos as ArrayList<ImageOneBrowseInfo>)
        bundle.putInt("position", position)
        PageNavigator.startActivity(activity, ImageSimpleBrowseActivity::class.java, bundle, -1)
    }

    /**
     * Shows the loading state and starts all four requests; also used as the reload action from
     * showMessage, so it must be safe to call again.
     */
    override fun initListener() {
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showLoading()
        mPresenter.loadCardDetail(cardId)
        mPresenter.loadCardReplies(cardId)
        mPresenter.loadNearbyCompany()
        // Reset just before the list request so a reload starts again from page 1 and showHomeList
        // replaces the list instead of appending.
        pageNum = 1
        mPresenter.loadDesigners(pageNum)
    }

    /**
     * Reports exposure for grid posts not yet reported, but only when the grid is at least partly
     * on screen.
     */
    private fun loadVisibleMoreItems() {
        try {
            // Nothing to do with no posts, or when every post has already been reported (equal
            // sizes).
            if (moreHouseShows == null || moreHouseShows!!.isEmpty() || (moreHouseShows?.size ?: 0) == loadedHouseShows.size) {
                return
            }

            val scrollBounds = Rect()
            findViewById<NestedScrollView>(R.id.scrollView).getHitRect(scrollBounds)
            // getLocalVisibleRect returns true when any part of the grid is visible; it writes the
            // visible area into scrollBounds.
            if (findViewById<RecyclerView>(R.id.moreHouseShowRv).getLocalVisibleRect(scrollBounds)) {
                moreHouseShows?.let {
                    // Only posts not in loadedHouseShows are reported; contains relies on
                    // ShowHomeBean equality.
                    val noLoadedList = it.filter { !loadedHouseShows.contains(it) }
                    val idBuilder = StringBuilder()
                    for (i in noLoadedList.indices) {
                        val homeBean = noLoadedList[i]
                        loadedHouseShows.add(homeBean)
                        idBuilder.append(homeBean.id)
                        // Ids are joined with commas and no trailing comma, so posts with ids 7
                        // and 9 give "7,9".
                        if (i != noLoadedList.lastIndex) {
                            idBuilder.append(",")
                        }
                    }
                    val ids = idBuilder.toString()
                    ExposureReporter.reportExposure(ids, 4, 3)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Hooks scroll-based behaviour (exposure reports and action bar fade) and the comment and
     * report listeners.
     */
    override fun initWidget() {
        // Every time the helper says the grid came into view, pending exposures are reported.
        ScrollVisibilityHelper.observe(findViewById<NestedScrollView>(R.id.scrollView)) {
            showInScreen -> if (showInScreen) loadVisibleMoreItems()
        }

        // Alpha follows scroll distance over 200dp: with 200dp = 600px, y = 300 gives 0.5 and
        // alpha 127; y = 30 gives 0.05, below 0.1, so it snaps to 0; y = 900 clamps to 1 and the
        // bar becomes opaque.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, x, y, oldX, oldY ->
            var percent: Float = y * 1.0f / DisplayUtils.dipToPx(this, 200f)
            if (percent > 1.0f) {
                percent = 1.0f
            } else if (percent < 0.1f) {
                percent = 0.0f
            }
            if (percent < 1) {
                findViewById<CommonActionBar>(R.id.common_action_bar).applyScrollAlpha(percent, (percent * 255).toInt())
            } else {
                findViewById<CommonActionBar>(R.id.common_action_bar).applyOpaqueState()
            }
        })

        val commentListView = findViewById<CommentListView>(R.id.view_comment_list)
        // Comment row actions: reply, report, and praise; image and head clicks do nothing.
        commentListView.setListener(object : CommentListView.CommentActionListener {
            override fun onItemClick(item: CardDetailReplysBean) {
                trackEvent("commentReplyClick")
                // Replying needs a login; users cannot reply to their own comment, compared by
                // user id with null ids treated as empty.
                if (ZxsqApplication.getInstance().isLogged) {
                    val uid = ZxsqApplication.getInstance().user.user_id
                    if (StringUtils3.getOrDefault(item.user_id, "") != StringUtils3.getOrDefault(uid, "")) {
                        // The previous target's user id is read before the tag is changed, so
                        // showReplyHint can compare it with the new target.
                        val userId = getReplyUserId()
                        // The tapped comment becomes the reply target that sendReply reads.
                        findViewById<EditText>(R.id.reply_content).setTag(item)
                        showReplyHint("回复" + item.user_name + "：", userId)
                    } else {
                        ToastUtils.showCenterText("不能回复自己的评论！")
                    }
                } else {
                    navigateToLogin()
                }
            }

            override fun onBadClick(bean: CardDetailReplysBean) {
                trackEvent("commentReportClick")
                // The report dialog's listener is set each time so a selection reports this
                // comment's id.
                report.showReports()
                report.setDialogListener(object : SingleCheckDialog.OnSelectListener {
                    override fun onSelect(select: CardDetailReportBean) {
                        trackEvent("reportSubmit")
                        // Comment reports pass "2" and the comment id; post reports below pass "1"
                        // and cardId.
                        report.submitReport("2", bean.id, select.value)
                    }
                })
            }

            override fun onImageClick(item: CardDetailReplysBean) {
            }

            override fun onHeadClick(item: CardDetailReplysBean, view: View) {
            }

            override fun onPraise(item: CardDetailReplysBean, view: View) {
                // Only a comment whose is_parise is "0" can be praised; any other value, including
                // a missing one, ignores the tap.
                val isParise = StringUtils3.getOrDefault(item.is_parise, "")
                if (isParise == "0") {
                    trackEvent("commentPraiseClick")
                    mPresenter.praiseHouseShow(item.id, view, false)
                }
            }
        })

        // Report button for the post itself, reusing the shared report controller.
        findViewById<ImageView>(R.id.iv_report_btn).setOnClickListener(object : DialogButtonListener(pageName, "reportDiary") {
            override fun handleClick(v: View) {
                report.showReports()
                report.setDialogListener(object : SingleCheckDialog.OnSelectListener {
                    override fun onSelect(select: CardDetailReportBean) {
                        trackEvent("reportSubmit")
                        report.submitReport("1", cardId, select.value)
                    }
                })
            }
        })
    }

    /**
     * Binds the reply bar and praise button for a loaded detail; called from showHouseDetail.
     */
    private fun bindDetail(detail: HouseShowDetail) {
        // Send is enabled only while the box holds text.
        findViewById<EditText>(R.id.reply_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.btn_reply).isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Returning false lets the EditText handle the touch too, so focus and the cursor still
        // work while onInputClick runs on ACTION_UP.
        findViewById<EditText>(R.id.reply_content).setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    onInputClick()
                }
                return false
            }
        })

        findViewById<TextView>(R.id.btn_reply).setOnClickListener(object : DialogButtonListener(pageName, "sendClick") {
            override fun handleClick(v: View) {
                // Trims all leading and trailing characters up to a space, including control
                // characters.
                sendReply(findViewById<EditText>(R.id.reply_content).text.toString().trim({ it <= ' ' }))
            }
        })

        // Starts with the post as the reply target, so a plain comment goes to the post.
        findViewById<EditText>(R.id.reply_content).tag = houseShowDetail
        findViewById<TextView>(R.id.btn_collect).visibility = View.GONE

        // The bottom praise button shows the selected icon when praised; otherwise it is enabled
        // with the normal icon.
        if (detail.isPraise == "1") {
            findViewById<TextView>(R.id.btn_praise).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0)
        } else {
            findViewById<TextView>(R.id.btn_praise).isEnabled=true
            findViewById<TextView>(R.id.btn_praise).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_normal, 0, 0, 0)
        }
        findViewById<TextView>(R.id.btn_praise).setOnClickListener(object : DialogButtonListener(pageName, "praiseDiary1") {
            override fun handleClick(v: View) {
                if (houseShowDetail != null) {
                    if (houseShowDetail!!.isPraise == "1") {
                        showToastIfNotEmpty("已点赞")
                    } else {
                        trackEvent("praise")
                        findViewById<LinearLayout>(R.id.ll_praise_num).isEnabled=false
                        // Same praise flow as the praise-count row in initData.
                        mPresenter.likeHouseShow(cardId, houseShowDetail!!.praiseCount.toIntOrNull() ?: 0)
                    }
                }
            }
        })
        findViewById<TextView>(R.id.btn_praise).text = detail.praiseCount
    }

    /**
     * Handles a tap on the reply box: debounced, sends a logged-out user to login, and otherwise
     * resets the target to the post.
     */
    private fun onInputClick() {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        trackEvent("inputClick")
        // If the login page is already in the stack, neither branch runs, so a second login page
        // is not opened.
        val loginVisible = ActivityStack.getInstance().containsActivityOfClass(UserMessageLoginActivity::class.java)
        if (!ZxsqApplication.getInstance().isLogged && !loginVisible) {
            navigateToLogin()
        } else if (!loginVisible) {
            // While the keyboard is up the current target and hint are kept, so tapping again
            // during a reply does not drop it.
            if (!keyboardShown) {
                val userId = getReplyUserId()
                findViewById<EditText>(R.id.reply_content).tag = houseShowDetail
                // Saved so the keyboard-hide handler can put this hint back.
                defaultHint = findViewById<EditText>(R.id.reply_content).hint.toString()
                replyHint = "写下对本篇秀家的评论吧"
                showReplyHint(replyHint, userId)
            }
        }
    }

    /**
     * Sends the typed text to the target in the box's tag; blank text and a missing tag send
     * nothing, and a logged-out user goes to login first.
     */
    private fun sendReply(message: String) {
        if (StringUtils3.isNullOrBlank(message)) {
            return
        }
        if (!ZxsqApplication.getInstance().isLogged) {
            navigateToLogin()
            return
        }
        val replyObj = findViewById<EditText>(R.id.reply_content).tag
        if (replyObj != null) {
            if (replyObj is CardDetailReplysBean) {
                trackEvent("commentReply")
                val originReply = replyObj
                // A reply to a comment passes the comment's author id and the comment id.
                mPresenter.replyToCard(cardId, originReply.user_id, originReply.id, message, "", "", "")
            } else if (replyObj is HouseShowDetail) {
                trackEvent("CardReply")
                // A top-level comment passes the post author id and no parent comment id.
                mPresenter.replyToCard(cardId, replyObj.userId, null, message, "", "", "")
            }
        }
    }

    /**
     * Sets the reply hint and opens the keyboard on the reply box; isSelf is true when the id
     * passed in equals the current tag's user id.
     */
    private fun showReplyHint(hint: String, userId: String) {
        val isSelf = userId == getReplyUserId()
        // A new hint for a different user clears any half-typed text; a blank hint falls back to
        // replyHint.
        if (hint != findViewById<EditText>(R.id.reply_content).hint.toString() && !isSelf) {
            findViewById<EditText>(R.id.reply_content).setText("")
            findViewById<EditText>(R.id.reply_content).setHint(StringUtils3.getOrDefault(hint, replyHint))
        } else {
            // Same target or same hint keeps the typed text and only updates the hint.
            findViewById<EditText>(R.id.reply_content).setHint(StringUtils3.getOrDefault(hint, ""))
        }
        findViewById<EditText>(R.id.reply_content).requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findViewById<EditText>(R.id.reply_content), InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Started for a result so onActivityResult can react when the login page closes.
     */
    private fun navigateToLogin() {
        PageNavigator.startLoginForResult(this, requestLogin)
    }

    /**
     * User id of the current reply target: the author for a comment tag, the user info id for a
     * DiaryDetailBean tag, and "" for any other tag, including a HouseShowDetail, or none.
     */
    private fun getReplyUserId(): String {
        val tagObj = findViewById<EditText>(R.id.reply_content).tag
        if (tagObj != null) {
            if (tagObj is CardDetailReplysBean) {
                return tagObj.user_id
            } else if (tagObj is DiaryDetailBean) {
                return tagObj.user_info.user_id
            }
        }
        return ""
    }

    /**
     * Fills the image pager and the "n/total" counter; when the post has no images the pager is
     * not set up and the counter keeps its layout text.
     */
    @SuppressLint("SetTextI18n")
    private fun bindImages(detail: HouseShowDetail?) {
        images.clear()
        // images is rebuilt before the pager is set so the browser indexes match the pager
        // indexes.
        images.addAll(detail?.images ?: mutableListOf())
        val urls = detail?.images?.map { it.imgUrl }?.toMutableList() ?: mutableListOf()
        if (urls.isNotEmpty()) {
            findViewById<Mu5ViewPager>(R.id.company_image_viewpager)?.setData(urls, object : Mu5Interface {
                override fun onLoadImage(c: ImageView?, url: String?, index: Int) {
                    // Each page's image opens the browser at that page's index.
                    c?.setOnClickListener(object : View.OnClickListener {
                        @Instrumented
                        override fun onClick(v: View?) {
                            VdsAgent.onClick(this, v)
                            trackEvent("replyImageClick")
                            openImageBrowser(this@HouseShowDetailActivity, index)
                        }
                    })
                    c?.let {
                        GlideUtils.loadImage(c, this@HouseShowDetailActivity, url, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(this@HouseShowDetailActivity.resources.displayMetrics.widthPixels)
                                .setLoadListener(object : ImageLoadOptions.LoadCallback {
                                    override fun onResourceReady(drawable: Drawable?): Boolean {
                                        // Once the image is loaded it is handed back to the pager
                                        // with its index and a 0.66 value.
                                        findViewById<Mu5ViewPager>(R.id.company_image_viewpager)?.bindSource(
                                                drawable, index, c, 0.66f)
                                        return false
                                    }

                                    override fun onLoadFailed(): Boolean {
                                        return false
                                    }
                                })
                                .build())
                    }
                }

                // Counter is 1-based: position 0 of 3 shows "1/3".
                override fun onIndexChange(position: Int) {
                    findViewById<TextView>(R.id.imageCountTv)?.text = "${position + 1}/${urls.size}"
                }
            })
            // Shows the first page's counter right away, before any page change.
            findViewById<TextView>(R.id.imageCountTv)?.text = "1/${urls.size}"
        }
    }

    /**
     * Shows the author's avatar, name, location line and the action bar title.
     */
    private fun bindUser(user: HouseShowUser) {
        CommonUtils.displayPlaceholderImage(findViewById<RoundImageView>(R.id.ownerHeaderImageView), user.avatar)
        findViewById<TextView>(R.id.userNameTv).text = user.nickName
        // Joins site and housing names with "·" only when both exist: "A" and "B" give "A·B", only
        // "A" gives "A", only "B" gives "B".
        findViewById<TextView>(R.id.houseNameTv).text = StringBuilder().apply {
            if (user.siteName.isNotEmpty()) {
                append(user.siteName.toString())
            }
            if (user.siteName.isNotEmpty() && user.housingName.isNotEmpty()) {
                append("·")
            }
            append(user.housingName)
        }.toString()
        val ownerId = ZxsqApplication.getInstance().user.user_id
        // The current user's own post is titled "我的秀家" at size 20; anyone else's shows their
        // nickname at size 14.
        findViewById<CommonActionBar>(R.id.common_action_bar).setTitleWithIcon(user.avatar, if (user.userId == StringUtils3.getOrDefault(ownerId, "")) "我的秀家" else user.nickName, if (user.userId == StringUtils3.getOrDefault(ownerId, "")) 20f else 14f, null)
    }

    /**
     * Shows up to five praise avatars with the count, or hides the row when the count is 0 or not
     * a number.
     */
    private fun bindPraiseHeads(detail: HouseShowDetail) {
        findViewById<LinearLayout>(R.id.ll_heads).removeAllViews()
        // Keeps at most the first five praising users.
        val headImgs = if (detail.praiseUserList.size >= 5) detail.praiseUserList.subList(0, 5) else detail.praiseUserList
        if (detail.praiseCount.toIntOrNull() ?: 0 == 0) {
            findViewById<TextView>(R.id.tv_praise_num).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_heads).visibility = View.GONE
            // Returns before adding avatars, so a zero count leaves the head row empty.
            return
        } else {
            findViewById<TextView>(R.id.tv_praise_num).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_heads).visibility = View.VISIBLE
        }

        for (img in headImgs) {
            findViewById<LinearLayout>(R.id.ll_heads).addView(createHeadView(img))
        }
        findViewById<TextView>(R.id.tv_praise_num).text = "${detail.praiseCount}赞"
        findViewById<ImageView>(R.id.iv_praise).isSelected = detail.isPraise == "1"
        findViewById<TextView>(R.id.iv_praise_btn).text = if (detail.isPraise == "1") "已赞" else "点赞"
    }

    /**
     * Puts the current user's avatar first after a praise, keeping at most five heads.
     */
    private fun addSelfAvatar() {
        if (findViewById<LinearLayout>(R.id.ll_heads).childCount >= 5) {
            // With five heads the fifth is dropped so inserting at index 0 keeps the row at five.
            findViewById<LinearLayout>(R.id.ll_heads).removeViewAt(4)
        }
        if (ZxsqApplication.getInstance().user == null) {
            return
        }
        findViewById<TextView>(R.id.tv_praise_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_heads).visibility = View.VISIBLE
        if (houseShowDetail != null) {
            // A blank avatar falls back to a fixed drawable reference string.
            val avatarUrl = StringUtils3.getOrDefault(ZxsqApplication.getInstance().user.avatar, "drawable://2131231474")
            findViewById<LinearLayout>(R.id.ll_heads).addView(createHeadView(avatarUrl), 0)
        }
    }

    /**
     * Builds a 20dp square round avatar; the URL is also stored as the view's tag.
     */
    private fun createHeadView(avatarUrl: String?): ImageView {
        val avatar = RoundImageView(this)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = (20 * resources.displayMetrics.density).toInt()
        params.height = (20 * resources.displayMetrics.density).toInt()
        avatar.layoutParams = params
        avatar.tag = avatarUrl
        GlideUtils.loadImage(avatar, this, avatarUrl, ImageLoadOptions.photoOptions)
        return avatar
    }

    /**
     * Stores the detail and binds every section; ignored once the activity is finishing.
     */
    override fun showHouseDetail(result: HouseShowDetail) {
        if (isFinishing) {
            return
        }
        houseShowDetail = result
        val replies = cachedReplies
        // Comments are bound here only if showReplies ran first; otherwise showReplies binds them
        // later.
        if (replies != null) bindComments(result, replies)
        bindImages(result)
        bindUser(result.user)
        findViewById<TextView>(R.id.houseShowContentTv).text = result.content
        bindPraiseHeads(result)
        bindDetail(result)
        // Switches from the loading view to the content only after all sections are bound.
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showContent()
    }

    /**
     * Detail request failure: shows the message with a reload action that reruns initListener.
     */
    override fun showMessage(msg: String) {
        if (isFinishing) {
            return
        }
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showFailureMessage(msg)
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).setOnReloadClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                initListener()
            }
        })
    }

    /**
     * Page 1 replaces the grid and shows its title; later pages append and end the load-more
     * state; paging stops when the pager has no next page.
     */
    override fun showHomeList(data: MutableList<ShowHomeBean>, pager: Page) {
        if (isFinishing) {
            return
        }
        if (pageNum == 1) {
            // The received list becomes the exposure source, so later pages appended to it are
            // seen by loadVisibleMoreItems.
            moreHouseShows = data
            mAdapter.setItems(data)
            findViewById<TextView>(R.id.moreHouseShowTitleTv).visibility = View.VISIBLE
        } else {
            moreHouseShows?.addAll(data)
            mAdapter.addItems(data)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(pager.hasNextPage())
        // Stored after the page check above so the check sees the page that was just requested.
        pageNum = pager.nextPage
    }

    /**
     * List failure or empty list: page 1 hides the grid title, a later page shows the message and
     * ends the load-more state at once.
     */
    override fun showWarning(msg: String) {
        if (isFinishing) {
            return
        }
        if (pageNum == 1) {
            findViewById<TextView>(R.id.moreHouseShowTitleTv).visibility = View.GONE
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply {
                show()
            }
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore(0)
        }
    }

    /**
     * Praise succeeded with the new count: updates every praise view, marks the post praised, adds
     * the user's avatar and notifies other pages through EventBus.
     */
    override fun showCount(count: Int) {
        showToastIfNotEmpty("点赞成功")
        findViewById<TextView>(R.id.tv_praise_num).text = "${count}赞"
        // Re-enables the row disabled when the praise was sent.
        findViewById<LinearLayout>(R.id.ll_praise_num).isEnabled=true
        findViewById<ImageView>(R.id.iv_praise).isSelected = true
        findViewById<TextView>(R.id.iv_praise_btn).text = "已赞"
        // Set before the icon check below, so that check takes the praised branch whenever the
        // detail is loaded.
        houseShowDetail?.isPraise = "1"
        addSelfAvatar()
        if (houseShowDetail?.isPraise == "1") {
            findViewById<TextView>(R.id.btn_praise).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0)
        } else {
            findViewById<TextView>(R.id.btn_praise).isEnabled=true
            findViewById<TextView>(R.id.btn_praise).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_normal, 0, 0, 0)
        }
        findViewById<TextView>(R.id.btn_praise).text = count.toString()
        EventBus.getDefault().post(EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE, EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST))
    }

    /**
     * Praise failed: only re-enables the praise row so the user can try again.
     */
    override fun showError(msg: String) {
        findViewById<LinearLayout>(R.id.ll_praise_num).isEnabled=true
    }

    /**
     * Inserts the new comment at the top of the list, clears the box and scrolls to the comment
     * header.
     */
    override fun showReply(result: CardDetailReplysBean) {
        hideKeyboard()
        findViewById<EditText>(R.id.reply_content).setText("")
        // Marks the comment as the poster's when its user id equals the post author id after a
        // round trip through Int, so "0123" is compared as "123"; a missing or non-numeric author
        // id becomes "-1".
        if (result.user_id == (houseShowDetail?.userId?.toIntOrNull() ?: -1).toString()) {
            result.is_lz = 1
        }
        val replyId = houseShowDetail?.userId?.toIntOrNull() ?: -1
        // A reply to someone other than the post author keeps that user's name as the reply name;
        // a reply to the author gets none.
        if (result.reply_user_id!= replyId) {
            result.reply_name = result.reply_user_name
        } else {
            result.reply_name = ""
        }

        showOrientedPopIfNeeded()
        result.user_head_img = result.user_avatar
        // New comments start with no praise so the praise button is active on them.
        result.praise = "0"
        result.is_parise = "0"
        findViewById<CommentListView>(R.id.view_comment_list)?.addComment(result, 0)
        findViewById<TextView>(R.id.tv_hot_comment_tag).visibility = View.VISIBLE
        scrollToHotComment()
        // Posts both a result event and a comment-added event so other pages can refresh.
        EventBus.getDefault().post(EventBusItems.Result(true))
        EventBus.getDefault().post(EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT, EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST))
    }

    override fun showFailure(msg: String) {
        ToastUtils.showCenterText(msg)
    }

    /**
     * Shows the oriented popup once after a login flagged it, then clears the flag.
     */
    private fun showOrientedPopIfNeeded() {
        if (showOrientedPop) {
            showOrientedPop = false
            OrderPhonePopManager.obtain(this).showOrientedPopup()
        }
    }

    /**
     * Waits 100 ms so the new comment is laid out, then scrolls so the comment header sits just
     * below the action bar.
     */
    private fun scrollToHotComment() {
        findViewById<NestedScrollView>(R.id.scrollView).postDelayed({
            findViewById<NestedScrollView>(R.id.scrollView)?.let {
                it.scrollTo(
                        0,
                        findViewById<TextView>(R.id.tv_hot_comment_tag).y.toInt() - findViewById<CommonActionBar>(R.id.common_action_bar).height)
            }
        }, 100)
    }

    /**
     * After the login page returns with a logged-in user, decides whether the popup should show
     * after the next reply.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestLogin) {
            val user = ZxsqApplication.getInstance().user
            if (user != null) {
                showOrientedPop = user.canShowOrientedPop()
            }
        }
    }

    /**
     * Shows the recommended company card only for a shop id above 0; otherwise hides it through
     * hideLoading.
     */
    override fun showCompany(data: CompanyListResult.CompanyListBean) {
        if (isFinishing) {
            return
        }
        if (data.shop_id > 0) {
            findViewById<ConstraintLayout>(R.id.companyRecommendLayout)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.shopNameTv).text = data.company_name
            findViewById<TextView>(R.id.shopScoreTv).text = "${data.public_praise}分"
            CommonUtils.displayPlaceholderImage(findViewById<ImageView>(R.id.shopLogoImageView), data.logoImg)
            GlideUtils.loadImage(findViewById<ImageView>(R.id.recommendCompanyImg), this,
                    data.background_img,
                    ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(with(this@HouseShowDetailActivity.resources.displayMetrics) { widthPixels - 40 * density}.toInt())
                            .build())
            val tagAdapter = CompanyTagAdapter3()
            findViewById<FlowTagLayout>(R.id.shopTagLayout)?.adapter = tagAdapter
            // Shows at most three service tags.
            tagAdapter.setTags((if (data.service_features.size > 3) data.service_features.subList(0, 3) else data.service_features).toMutableList())
            tagAdapter.notifyDataSetChanged()
            findViewById<ConstraintLayout>(R.id.companyClickLayout).setOnClickListener(object : View.OnClickListener {
                @Instrumented
                override fun onClick(v: View?) {
                    VdsAgent.onClick(this, v)
                    // Opens the company page with the shop id and "HouseShow" as the source.
                    CompanyDetailActivity.start(this@HouseShowDetailActivity, data.shop_id.toString(), "HouseShow")
                }
            })
        } else{
            hideLoading()
        }
    }

    /**
     * Hides the company card; used when no company is found.
     */
    override fun hideLoading() {
        if (isFinishing) {
            return
        }
        findViewById<ConstraintLayout>(R.id.companyRecommendLayout)?.visibility = View.GONE
    }

    /**
     * Caches comments and binds them now if the detail is already loaded.
     */
    override fun showReplies(data: List<CardDetailReplysBean>) {
        cachedReplies = data
        if (houseShowDetail != null) {
            bindComments(houseShowDetail!!, data)
        }
    }

    /**
     * Sets the poster id used to mark the author's comments, fills the list and hides the header
     * when there are no comments.
     */
    private fun bindComments(detail: HouseShowDetail, replies: List<CardDetailReplysBean>) {
        if (isFinishing) {
            return
        }
        // A non-numeric author id is passed as 0.
        findViewById<CommentListView>(R.id.view_comment_list).setLzId(detail.userId.toIntOrNull() ?: 0)
        findViewById<CommentListView>(R.id.view_comment_list).setComments(replies, replies.size)
        findViewById<TextView>(R.id.tv_hot_comment_tag).visibility = if (replies.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * No comments: hides the hot comment header.
     */
    override fun showEmpty(msg: String) {
        if (isFinishing) {
            return
        }
        findViewById<TextView>(R.id.tv_hot_comment_tag).visibility = View.GONE
    }

    /**
     * Builds the H5 link for this post with a share flag; empty when cardId or the host is blank.
     */
    private fun buildShareUrl(): String {
        var url = ""
        if (StringUtils3.isNullOrBlank(cardId)) {
            return url
        }
        var shareUrl = AppContext.getInstance().hostConfig.getH5Host()
        if (!StringUtils3.isNullOrBlank(shareUrl)) {
            url = shareUrl + AppConfigUtil.discussDetailPath() + cardId
            // Adds share=1 with "&" if the URL already has a query string, else with "?": ".../12"
            // becomes ".../12?share=1".
            if (url.contains("?")) {
                url = String.format("%s&share=1", url)
            } else {
                url = String.format("%s?share=1", url)
            }
        }
        return url
    }

    /**
     * Fetches share info for the post, then shares to the given platform or, with an empty
     * platform, opens the share page; the loading dialog is dismissed on every outcome.
     */
    private fun requestShareInfo(platform: String = "") {
        if (StringUtils3.isNullOrBlank(cardId)) {
            return
        }
        showLoadingDialog("")
        val param = HashMap<String, String>()
        param.put("url", buildShareUrl())
        param.put("type", "4")
        param.put("type_id", cardId)
        ApiManager.getInstance()
                .contentApi
                .getShare(param)
                .execute(object : ApiCallback<BaseResponse<ShareInfo>>() {
                    override fun onSuccess(result: BaseResponse<ShareInfo>) {
                        dismissLoadingDialog()
                        shareWithInfo(platform, result.data)
                    }

                    override fun onFailure(e: Throwable) {
                        showToastIfNotEmpty(e.message)
                        dismissLoadingDialog()
                    }

                    override fun onError(code: Int, response: BaseResponse<ShareInfo>) {
                        showToastIfNotEmpty(response.msg)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Puts the server share info into the JSON keys the share code reads; any failure is printed
     * and the share is dropped.
     */
    private fun shareWithInfo(platform: String, info: ShareInfo) {
        try {
            val shareParams = JSONObject()
            shareParams.put("imageurl", info.img_url)
            shareParams.put("shareimageurl", info.small_img_url)
            shareParams.put("imagePath", info.small_path)
            shareParams.put("imagePathId", info.small_id)
            shareParams.put("share_url", info.url)
            shareParams.put("share_url", info.url)
            shareParams.put("sinatext", info.content)
            shareParams.put("text", info.content)
            shareParams.put("qq_text", info.content)
            shareParams.put("wechat_text", info.content)
            shareParams.put("qq_title", info.title)
            shareParams.put("wechat_title", info.title)
            shareParams.put("title", info.title)
            shareParams.put("url", info.url)
            shareParams.put("site", "优居")
            shareParams.put("siteurl", info.url)
            shareParams.put("share_is_show_img", true)
            // A platform means a direct share: without a small_path the image share is used, with
            // one the WeChat mini program share is used.
            if (!platform.isBlank()) {
                shareParams.put("platform", platform)
                shareParams.put("is_card", true)
                if (info.small_path.isNullOrBlank()) {
                    ShareDispatcher.shareImageToPlatform(this, shareParams.toString(), shareListener)
                } else {
                    ShareDispatcher.shareWithWechatMiniProgram(this, this, shareParams.toString(), true, shareListener)
                }
            } else {
                openShareShow(shareParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the share page with the JSON; share_from is 11 when an imagePath is present and 6
     * otherwise.
     */
    private fun openShareShow(shareParams: JSONObject) {
        val shareStr = shareParams.toString()
        if (StringUtils3.isNullOrBlank(shareStr)) {
            ToastUtils.showCenterToastWithContext(this, "分享参数获取失败")
        } else {
            // A pending request is created with the card id before the share page opens.
            PendingRequest.create(cardId, 2)
            val intent = Intent(this@HouseShowDetailActivity, NewShareShowActivity::class.java)
            intent.putExtra("share_params", shareStr)
            intent.putExtra("share_invitation", true)
            val imgPath = shareParams.optString("imagePath")
            intent.putExtra("share_from", if (!imgPath.isBlank()) 11 else 6)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Share result listener whose handler takes no action and returns false for every message.
     */
    private class ShareHandler internal constructor(isShare: Boolean) : ShareResultListener(isShare) {
        override fun onHandleMessage(msg: Message): Boolean {
            return false
        }
    }

    /**
     * Adds a 10dp top and right gap to every grid item, and 5dp more on top for positions 0 and 1,
     * the first row of the two columns.
     */
    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        private val itemSpacing = (10 * ZxsqApplication.getInstance().application.resources.displayMetrics.density).toInt()
        private val rowSpacing = (5 * ZxsqApplication.getInstance().application.resources.displayMetrics.density).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val top = if (position == 0 || position == 1) rowSpacing + itemSpacing else itemSpacing
            // Views not bound to an adapter position get -1 and no offsets.
            if (position >= 0) {
                outRect.set(0, top, itemSpacing, 0)
            }
        }
    }

    companion object {}

    /**
     * Layout used by the base activity for this page.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_house_show_detail
    }
}
