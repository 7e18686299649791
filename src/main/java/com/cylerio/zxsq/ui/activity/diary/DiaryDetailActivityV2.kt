/*
 * Shows one renovation diary. The presenter loads the content, replies, recommended diaries and a
 * company card, and the DiaryDetailView callbacks bind each result into the header, diary list,
 * praise row, comment list and bottom bar. Collect, praise, reply, report and share go through
 * CollectApi, the presenter or the share API, then patch the cached diaryContent and the views in
 * place instead of reloading. EventBus is registered in onCreate and unregistered in onDestroy; it
 * brings refresh, publish and red-packet events and sends count changes out. Reply state lives in
 * reply_content's tag, diaryImage and the hint fields.
 */
package com.cylerio.zxsq.ui.activity.diary

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.card.CardDetailReplysBean
import com.cylerio.api.bean.card.CardDetailReportBean
import com.cylerio.api.bean.common.home.RedPacketBean
import com.cylerio.api.bean.company.CompanyListResult
import com.cylerio.api.bean.diary.DiaryContentBean
import com.cylerio.api.bean.diary.DiaryDetailBean
import com.cylerio.api.bean.diary.DiaryDetailContentBeanV2
import com.cylerio.api.bean.diary.DiaryDetailUserInfoBeanV2
import com.cylerio.api.bean.diary.DiaryListImageBean
import com.cylerio.api.bean.diary.DiaryRecommend
import com.cylerio.api.bean.diary.ImageBrowseBean
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity
import com.cylerio.zxsq.widget.CommentListView
import com.cylerio.zxsq.widget.RoundImageView
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.activity_diary_detail_v2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor
import org.json.JSONObject
import unnamed.ViewGroupOffsetListener
import unnamed.ActivityStack
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.ApiCallback
import unnamed.BaseClickListener
import unnamed.CollectApi
import unnamed.DateUtil
import unnamed.DiaryContentAdapter
import unnamed.DiaryDetailAdapterV2
import unnamed.DiaryPresenter
import unnamed.DiaryDetailView
import unnamed.DiaryRecommendAdapter
import unnamed.ExposureReporter
import unnamed.JumpHelper
import unnamed.DividerDecoration
import unnamed.EventReporter
import unnamed.KeyboardLayoutHelper
import unnamed.Logger
import unnamed.NumberUtil
import unnamed.OnKeyboardVisibilityListener
import unnamed.OrderPhonePopManager
import unnamed.RandomTipProvider
import unnamed.DiaryContract
import unnamed.AppPrefs
import unnamed.RedPacketManager
import unnamed.SingleCheckDialog
import unnamed.CardReportController
import unnamed.CompanyTagAdapter3
import unnamed.ShareDispatcher
import unnamed.ShareResultListener
import unnamed.PendingRequest
import unnamed.SimpleImageLoader
import unnamed.StringUtils3
import unnamed.ToastUtils
import unnamed.TrackClickListener
import unnamed.UrlConfig
import unnamed.ViewHelper
import unnamed.ViewUtil
import unnamed.AppContext
import unnamed.ApiManager

class DiaryDetailActivityV2 : CopyOfBaseActivity(), DiaryDetailView, DiaryContract.Callback {
    private val pageTag: String = "diarydetail"

    /**
     * Created on first use with this activity as both the view and the contract callback. Every
     * load, praise and reply submit goes through this one instance.
     */
    val presenter by lazy { DiaryPresenter(className, this, this) }
    /**
     * One adapter instance is reused; setupDiaryList attaches it and replaces its data on every
     * content load.
     */
    private val mAdapter by lazy { DiaryDetailAdapterV2() }


    /**
     * Filled from the card_id extra. It is the id for content, replies, collect, share and report
     * calls, and it is also compared with the logged-in user_id to decide whether the diary is the
     * viewer's own.
     */
    private var diaryId: String = ""
    /**
     * When true, initActionBar adds a close button next to the back button.
     */
    private var solutionDetailClose = false

    /**
     * The last result of showDiaryContent, null until the first successful load. Handlers that
     * read it do nothing or use defaults while it is null.
     */
    private var diaryContent: DiaryContentBean? = null
    /**
     * The diary image picked for an image reply. It is cleared when the keyboard closes, when
     * setReplyHintAndFocus switches to another target, and after a reply is accepted.
     */
    private var diaryImage: DiaryListImageBean? = null
    private var replyHint: String? = null
    /**
     * The hint saved by openReplyInput before it changes the hint, so the keyboard-hidden branch
     * can put it back.
     */
    private var replyHintText = ""

    private var recommendList: List<DiaryRecommend>? = null
    /**
     * Image views taken from the adapter after each setData. refreshVisibleImages loads the ones
     * on screen and releases the rest.
     */
    private var visibleImageViews: MutableList<LoadDisplayImageView> = mutableListOf()

    /**
     * Set after a login result when the user reports canShowOrientedPop. The next back press or
     * accepted reply shows the popup once and clears the flag.
     */
    private var orientedPopPending = false
    /**
     * True while the soft keyboard is up; openReplyInput then leaves the current reply target and
     * hint alone.
     */
    private var commentInputDisabled = false
    /**
     * Set only for replies sent from a publish event, so that onReplySubmitted keeps the input
     * text for that reply.
     */
    private var replyClearPending = false
    /**
     * Starts true and is cleared once the recommended diary ids have been reported, so exposure is
     * sent at most once per activity.
     */
    private var exposureReportPending = true

    /**
     * Time of the last accepted openReplyInput call; calls within 1000 ms of it are dropped.
     */
    private var lastClickTime: Long = 0
    private val loginRequestCode = 1001

    /**
     * Passed to both direct share calls in shareToPlatform; its handler returns false for every
     * message.
     */
    private val shareListener = MessageHandlerCallback(true)

    /**
     * Set in initView, so every listener that uses it can only run after initView.
     */
    private lateinit var report: CardReportController

    override fun getLayoutId(): Int {
        return R.layout.activity_diary_detail_v2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays registered until onDestroy; the @Subscribe methods below react to refresh, publish
        // and red-packet events.
        EventBus.getDefault().register(this)
    }

    override fun parseIntent(intent: Intent?) {
        // With a null intent, diaryId stays empty and the close flag false; a missing card_id also
        // leaves it empty.
        intent?.let { data ->
            diaryId = StringUtils3.getOrDefault(data.getStringExtra("card_id"), "")
            solutionDetailClose = data.getBooleanExtra("solution_detail_close", false)
        }
    }

    fun initActionBar() {
        common_action_bar?.apply {
            setActionBarTitle("")
            setLeftImgBtnWithListener(R.drawable.global_back_selector, object : TrackClickListener(className, "back") {
                override fun onTrackClick(v: View) {
                    finish()
                }
            })

            // The close button only finishes this activity, like the back button.
            if (solutionDetailClose) {
                setImgBtnLeftCloseWithListener(R.drawable.ic_close, object : TrackClickListener(className, "close") {
                    override fun onTrackClick(v: View) {
                        finish()
                    }
                })
            }
        }
        empty_camera_btn.apply {
            setOnClickListener(object : TrackClickListener(className, "empty_click") {
                override fun onTrackClick(v: View) {
                    PageNavigator2.openReleaseDiary(className, this@DiaryDetailActivityV2)
                }
            })
            // With no diary id the empty-state camera button is made visible; it opens the diary
            // release screen.
            if (StringUtils3.isEmpty(diaryId)) {
                visibility = View.VISIBLE
            }
        }
        // The empty listener makes the empty layout clickable, so taps on it are used up there.
        empty_layout.setOnClickListener { }
    }

    override fun onBackPressed() {
        // A pending popup takes the first back press: it is shown and the activity stays open. The
        // next press leaves as usual.
        if (orientedPopPending) {
            dismissOrientedPop()
            return
        }
        super.onBackPressed()
    }

    override fun initView() {
        initActionBar()
        // Fetches and caches the red packet once at setup; loadRedPacket later fetches again with
        // a listener that updates rpView.
        RedPacketManager.createWithContext(this).fetchAndCacheRedPacket()
        report = CardReportController(className, this).apply {
            setCancelable(false)
        }
        setupHeader()

        // 回复提示文案
        replyHint = RandomTipProvider.create().randomTip().also {
            // The random tip becomes both the fallback hint in replyHint and the first visible
            // hint.
            reply_content.hint = it
        }
        rpView.PV_NAME = className
        KeyboardLayoutHelper.attach(this@DiaryDetailActivityV2, object : OnKeyboardVisibilityListener {
            // When the keyboard opens, the send button takes the place of collect and praise; when
            // it closes, they swap back, the saved hint returns and any chosen reply image is
            // dropped. Each branch first checks btn_reply's visibility, so repeated callbacks do
            // not swap twice.
            override fun onKeyboardVisibilityChanged(isKeyboardShown: Boolean) {
                if (isKeyboardShown) {
                    commentInputDisabled = true
                    if (btn_reply.visibility == View.GONE) {
                        btn_reply.visibility = View.VISIBLE
                        btn_collect.visibility = View.GONE
                        btn_praise.visibility = View.GONE
                    }
                } else {
                    commentInputDisabled = false
                    if (btn_reply.visibility == View.VISIBLE) {
                        reply_content.hint = replyHintText
                        btn_reply.visibility = View.GONE
                        btn_collect.visibility = View.VISIBLE
                        btn_praise.visibility = View.VISIBLE
                        diaryImage = null
                    }
                }
            }
        })

        // Each of the four share buttons passes its platform key to shareDiary; only an empty key
        // leads to the share sheet activity.
        findViewById<View>(R.id.share_weixin).setOnClickListener(object : TrackClickListener(className, "share_weixin") {
            override fun onTrackClick(v: View) {
                shareDiary("wechat")
            }
        })

        findViewById<View>(R.id.share_weixin_friend).setOnClickListener(object : TrackClickListener(className, "share_weixin_friend") {
            override fun onTrackClick(v: View) {
                shareDiary("wechatmoment")
            }
        })

        findViewById<View>(R.id.share_weibo).setOnClickListener(object : TrackClickListener(className, "share_weibo") {
            override fun onTrackClick(v: View) {
                shareDiary("sina")
            }
        })

        findViewById<View>(R.id.share_qq).setOnClickListener(object : TrackClickListener(className, "share_qq") {
            override fun onTrackClick(v: View) {
                shareDiary("qq")
            }
        })

        ib_discount_booking.setOnClickListener(object : TrackClickListener(className, "discount_booking") {
            override fun onTrackClick(v: View) {
                JumpHelper.jump(this@DiaryDetailActivityV2, "liuzhe_small_ad")
            }
        })

        // Registers the adapter's image and image-reply callbacks before any content is bound; the
        // lazy mAdapter is created here.
        sendAdapterImageClick()
    }

    override fun initListener() {
        // Any scroll offset change hides the keyboard. A downward scroll state runs the one-time
        // exposure report, reloads or releases diary images, and lets OrderPhonePopManager check
        // the scroll position.
        common_action_bar.bindScrollView(
            scroll_view, object : ViewGroupOffsetListener {
                override fun onOffsetChanged(scrollView: ViewGroup, scrollY: Float, oldScrollY: Int) {
                    hideKeyboard()
                }

                override fun onStateChanged(isScrollDown: Boolean) {
                    if (isScrollDown) {
                        reportExposure()
                        refreshVisibleImages()
                        OrderPhonePopManager.showPopupIfShortScreen(0, true, className, this@DiaryDetailActivityV2,
                            scroll_view.lastY)
                    }
                }
            }, View.OnClickListener { })
        view_comment_list.setListener(object : CommentListView.CommentActionListener {
            override fun onItemClick(item: CardDetailReplysBean) {
                trackEvent("commentReplyClick")

                // Logged-out users are sent to login, and replying to one's own comment only shows
                // a toast. Otherwise the comment becomes the reply target stored in
                // reply_content's tag.
                if (ZxsqApplication.getInstance().isLogged) {
                    if (StringUtils3.getOrDefault(item.user_id, "") != StringUtils3.getOrDefault(ZxsqApplication.getInstance().user.user_id, "")) {
                        // Read before the tag is replaced. setReplyHintAndFocus then compares the
                        // previous target's user id with the new comment's, and keeps the draft
                        // when they match.
                        val currentUserId = getReplyTargetUserId()
                        reply_content.tag = item
                        setReplyHintAndFocus("回复${item.user_name}：", currentUserId)
                    } else {
                        ToastUtils.showText("不能回复自己的评论！")
                    }
                } else {
                    navigateToLogin()
                }
            }

            override fun onBadClick(item: CardDetailReplysBean) {
                trackEvent("commentReportClick")

                report.showReports()
                // The listener is set again on every tap, so the submitted report always names the
                // comment last tapped, with type "4"; the diary report below uses "3".
                report.setDialogListener(object : SingleCheckDialog.OnSelectListener {
                    override fun onSelect(select: CardDetailReportBean) {
                        trackEvent("reportSubmit")

                        report.submitReport("4", item.id, select.value)
                    }
                })
            }

            override fun onPraise(item: CardDetailReplysBean, practiseView: View) {
                // Only a comment whose is_parise is "0" is praised. A null value falls back to ""
                // and does nothing, as does any other value.
                if (StringUtils3.getOrDefault(item.is_parise, "") == "0") {
                    trackEvent("commentPraiseClick")
                    // onPraised only checks isFinishing; the actual request is presenter.praise
                    // with typeTwo and the comment id.
                    this@DiaryDetailActivityV2.onPraised(presenter.typeTwo)
                    presenter.praise(presenter.typeTwo, item.id, practiseView, false)
                }
            }

            override fun onHeadClick(item: CardDetailReplysBean, view: View) {
                if (!StringUtils3.isEmpty(item.user_id)) {
                    trackEvent("commentHeadClick")

                    val baseUrl = AppContext.getInstance().hostConfig.h5Host
                    val uid = item.user_id
                    // Builds the personal page URL from the H5 host and the comment author's id,
                    // then opens it as an HTML article with the menu hidden.
                    val url = PageNavigator2.appendCommonParams("${baseUrl}/personal.html?id=") + "&id=$uid"
                    val articleDetail = ArticleDetail(0, url, "", ArticleDetail.TYPE_HTML, 0, 0)
                    val bundle = Bundle().apply {
                        putParcelable(WebArticleDetailActivity.EXTRA_ARTICLE, articleDetail)
                        putBoolean(WebArticleDetailActivity.EXTRA_SHOW_MENU, false)
                    }
                    PageNavigator.startActivity(this@DiaryDetailActivityV2,
                        WebArticleDetailActivity::class.java,
                        bundle, false)
                }
            }

            override fun onImageClick(item: CardDetailReplysBean) {
                EventReporter.getInstance().reportEvent(className, "replyImageClick")

                //大图浏览法方1
                val imgs: MutableList<ImageBrowseBean> = mutableListOf()
                // Every image of every entry is flattened into one list in order. index ends up as
                // the last position whose URL equals the comment's discuss_img, or stays 0 if none
                // matches. With entries of 2 and 3 images and a match at the second entry's first
                // image, index is 2.
                var index = 0
                diaryContent?.list?.forEach { diaryDetailContentBeanV2 ->
                    diaryDetailContentBeanV2.imgList.forEach { diaryDetailImgBean ->
                        imgs.add(ImageBrowseBean().apply {
                            content = diaryDetailContentBeanV2.content
                            url = diaryDetailImgBean.img_url
                        })
                        if (diaryDetailImgBean.img_url != null && item.discuss_img == diaryDetailImgBean.img_url) {
                            index = imgs.size - 1
                        }
                    }
                }
                val bundle = Bundle().apply {
                    putSerializable("param_get_images", ArrayList(imgs))
                    putInt("param_position", index)
                    // Uses 0 when content or info is missing.
                    putInt("collect", diaryContent?.info?.isCollect ?: 0) //是否已经收藏

                    putString("pv_tag", "DiaryBigImageBrowseActivity")
                }
                PageNavigator.startActivityForResult(this@DiaryDetailActivityV2, DiaryBigImageBrowseActivity::class.java,
                    bundle, -1)
            }
        })

        iv_report_btn.setOnClickListener(object : TrackClickListener(className, "reportDiary") {
            override fun onTrackClick(v: View) {
                report.showReports()
                report.setDialogListener(object : SingleCheckDialog.OnSelectListener {
                    override fun onSelect(select: CardDetailReportBean) {
                        trackEvent("reportSubmit")

                        report.submitReport("3", diaryId, select.value)
                    }
                })
            }
        })

        ll_praise_num.setOnClickListener(object : TrackClickListener(className, "praiseDiary1") {
            override fun onTrackClick(v: View) {
                praiseDiary()
            }
        })

        // Does nothing until content has loaded.
        companyTv.setOnClickListener { v ->
            diaryContent?.let { item ->
                trackEvent("jumpToCompanyInfo")

                // Opens the shop only when shopJump is "1" and shopId parses to a non-zero Int. A
                // shopId of "0" or "abc" falls back to the company list.
                if (item.info.shopJump == "1" && (item.info.shopId.toIntOrNull() ?: 0) != 0) {
                    CompanyDetailActivity.start(
                        this@DiaryDetailActivityV2,
                        item.info.shopId,
                        "APP_diary_companyorders"
                    )
                } else {
                    PageNavigator.startActivityForResult(
                        this@DiaryDetailActivityV2,
                        CompanyListActivity::class.java,
                        intentFor<CompanyListActivity>().extras,
                        -1
                    )
                }
            }
        }
    }

    override fun initData() {
        // The loading state stays until showDiaryContent or showDiaryError replaces it. The four
        // presenter loads run independently, and each result comes back through its own view
        // callback.
        data_loading_layout.showLoading()
        common_action_bar.applyEndColors()

        presenter.loadDiaryContent(diaryId)
        presenter.loadDiaryReplies(diaryId)
        presenter.loadRecommendDiaries(diaryId)

        presenter.loadCompanyList()

        loadRedPacket()
    }

    private fun navigateToLogin() {
        PageNavigator.startLoginForResult(this, loginRequestCode)
    }

    private fun openImageBrowser(index: Int) {
        // Nothing opens while content or its entry list is null or empty.
        if (diaryContent?.list.isNullOrEmpty()) {
            return
        }

        // Builds the same flattened list as the comment image click, so an index from
        // sendAdapterImageClick points at the right image.
        val imgs: MutableList<ImageBrowseBean> = mutableListOf()
        diaryContent?.list?.forEach { diaryDetailContentBeanV2 ->
            diaryDetailContentBeanV2.imgList.forEach { diaryDetailImgBean ->
                imgs.add(ImageBrowseBean().apply {
                    content = diaryDetailContentBeanV2.content
                    url = diaryDetailImgBean.img_url
                })
            }
        }
        val bundle = Bundle().apply {
            putSerializable("param_get_images", ArrayList(imgs))
            putInt("param_position", index)
            putInt("collect", diaryContent?.info?.isCollect ?: 0) //是否已经收藏

            putString("pv_tag", "DiaryBigImageBrowseActivity")
        }
        PageNavigator.startActivityForResult(this, DiaryBigImageBrowseActivity::class.java, bundle, -1)
    }

    private fun syncCollectState() {
        // Returns before redrawing or posting anything when info is missing.
        if (diaryContent?.info == null)
            return

        if (diaryContent?.info?.isCollect == 1) {
            btn_collect.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_hzhone_collect_done,
                0,
                0,
                0
            )
        } else {
            btn_collect.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_hzhone_collect,
                0,
                0,
                0
            )
        }
        // Tells other screens the new collect state, 1 or 0, through a Result event.
        EventBus.getDefault().post(EventBusItems.Result(diaryContent?.info?.isCollect ?: 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showReplies(data: MutableList<CardDetailReplysBean>) {
        // Like every view callback here, it returns once the activity is finishing, so late
        // presenter results do not touch the views.
        if (isFinishing) return

        bindComments(data)
    }

    override fun showReplyMessage(msg: String) {
        if (isFinishing) return

        // The message text is not shown; only the hot comments header is hidden.
        tv_hot_comment_tag.visibility = View.GONE
    }

    /**
     * Reloads content, replies and recommendations, but not the company card or the red packet.
     */
    @Subscribe
    fun onEventRefresh(event: EventBusItems.Refresh) {
        presenter.loadDiaryContent(diaryId)
        presenter.loadDiaryReplies(diaryId)
        presenter.loadRecommendDiaries(diaryId)
    }

    @Subscribe
    fun onEventPublish(event: EventBusItems.publish) {
        Logger.logDebug("------------publish call time = " + System.currentTimeMillis() + " mDirayId = " + diaryId)
        // Type 0 collects, using an empty bean when content has not loaded. Type 1 opens the share
        // sheet through an empty platform. Type 2 replies to the diary author with the event text
        // and keeps the input text afterwards. Other types are ignored.
        when (event.type) {
            0 -> collectDiary(diaryContent ?: DiaryContentBean())
            //分享笔记
            1 -> shareDiary("")
            2 -> {
                // 回复
                replyClearPending = true

                reply_content.tag = diaryContent
                sendReply(event.content)
            }
        }
    }

    @Subscribe
    fun onEventRefreshRedPacket(event: EventBusItems.RefreshRedPacketEvent) {
        loadRedPacket()
    }

    private fun loadRedPacket() {
        // The cached packet from AppPrefs is shown at once. A fresh one is then fetched and shown
        // when the listener fires, if rpView still exists.
        val rp = AppPrefs.getInstance().redPackage
        if (rpView != null) {
            rpView.showRedPackage(rp)
        }
        RedPacketManager.createWithContext(this).setRedPacketListener(object : RedPacketManager.RedPacketListener {
            override fun onRedPacket(redPacketBean: RedPacketBean) {
                // 刷新红包
                if (rpView != null) {
                    rpView.showRedPacketBean(redPacketBean)
                }
            }
        }).fetchAndCacheRedPacket()
    }

    override fun showDiaryContent(data: DiaryContentBean) {
        if (isFinishing) return

        // Stored first, so that every later handler and the buttons bound below work with this
        // content.
        diaryContent = data

        EventBus.getDefault().post(
            EventBusItems.OwnerCircleCommentAdd(
                EventBusItems.OwnerCircleCommentAdd.TYPE_SEE,
                EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST
            )
        )

        // Only the owner sees the empty "my diary" state for a diary with no entries. Any other
        // viewer gets the normal page with an empty list.
        if (data.list.size == 0 && checkOwnDiary(false)) {
            empty_layout.visibility = View.VISIBLE
            scroll_view.visibility = View.GONE
            common_action_bar.setActionBarTitle("我的日记")
            common_action_bar.setActionBarAlpha(1f)
            return
        }

        common_action_bar.applyStartColors()
        scroll_view.visibility = View.VISIBLE
        empty_layout.visibility = View.GONE
        // Transparent background and alpha 0 let the header image show through at the top of the
        // page.
        common_action_bar.setActionBarBackground(Color.argb(0, 255, 108, 56))
        common_action_bar.setActionBarAlpha(0f)

        setupActionBar()

        bindUserInfo(data.info)
        setupDiaryList(data.list)
        bindPraiseInfo(data)
        bindActionButtons(data)

        data_loading_layout.showContent()
    }

    /**
     * Runs on every content load, so all of these listeners and button states are set again from
     * the new data.
     */
    private fun bindActionButtons(data: DiaryContentBean) {
        //点击回复按钮
        reply_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Send is enabled only while the input holds at least one character.
                btn_reply.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Returns false, so the EditText still handles the touch itself; openReplyInput runs on
        // finger up.
        reply_content.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                openReplyInput()
            }
            false
        }

        btn_reply.setOnClickListener(object : TrackClickListener(className, "sendClick") {
            override fun onTrackClick(v: View) {
                val text = reply_content.text.toString()
                // Characters up to and including the space are trimmed from both ends before
                // sending.
                sendReply(text.trim { it <= ' ' })
            }
        })

        // By default a reply goes to the diary author; a comment tap replaces this tag with that
        // comment.
        reply_content.tag = diaryContent

        if (data.info.isCollect == 1) {
            btn_collect.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_hzhone_collect_done,
                0,
                0,
                0
            )
        } else {
            btn_collect.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_hzhone_collect,
                0,
                0,
                0
            )
        }
        btn_collect.text = data.info.collectCount.toString()

        //点击收藏
        btn_collect.setOnClickListener(object : TrackClickListener(className, "collect") {
            override fun onTrackClick(v: View) {
                collectDiary(data)
            }
        })

        // When the diary is already praised, the enabled state is left as it was; otherwise the
        // button is explicitly enabled.
        if (data.info.isPraise == 1) {
            //设置点赞按钮样式
            btn_praise.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_hzone_praise_selector,
                0, 0, 0
            )
        } else {
            btn_praise.isEnabled = true
            btn_praise.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_hzone_praise_normal,
                0, 0, 0
            )
        }

        btn_praise.setOnClickListener(object : TrackClickListener(className, "praiseDiary1") {
            override fun onTrackClick(v: View) {
                praiseDiary()
            }
        })

        btn_praise.text = data.info.praiseCount.toString()
    }

    private fun collectDiary(data: DiaryContentBean) {
        // Own diaries are refused with a toast, and logged-out users are sent to login.
        if (checkOwnDiary(true)) {
            return
        }
        if (ZxsqApplication.getInstance().isLogged) {
            // isCollect 0 adds a collect. Any other value removes it, but only when the diary has
            // entries.
            if (data.info.isCollect == 0) {
                CollectApi.getInstance().addCollectWithImage(className, diaryId, "5", "", object : ApiCallback<BaseResponse<*>>() {
                    override fun onSuccess(response: BaseResponse<*>) {
                        ToastUtils.show(applicationContext, "收藏成功")

                        // The cached flag changes first, so syncCollectState draws the new icon
                        // and posts the new value.
                        data.info.isCollect = 1
                        syncCollectState()
                        var collectCount = 0
                        try {
                            // The count is read back from the button text. "12" becomes "13"; text
                            // that is not a number leaves 0, so the button shows "0".
                            collectCount = btn_collect.text.toString().toInt()
                            collectCount += 1
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        btn_collect.text = collectCount.toString()
                        EventBus.getDefault().post(EventBusItems.RefreshCollect())
                    }

                    override fun onError(code: Int, response: BaseResponse<*>) {
                        ToastUtils.show(applicationContext, response.msg)
                    }

                    override fun onFailure(throwable: Throwable) {
                        ToastUtils.show(applicationContext, throwable.message)
                    }
                })
            } else if (data.list.isNotEmpty()) {
                // addCollect is the call used to remove the collect; on success the flag goes back
                // to 0 and the shown count drops by one.
                CollectApi.getInstance().addCollect(className,
                    diaryId,
                    "5",
                    object : ApiCallback<BaseResponse<*>>() {
                        override fun onSuccess(response: BaseResponse<*>) {
                            ToastUtils.show(applicationContext, "取消收藏")

                            data.info.isCollect = 0
                            syncCollectState()
                            var collectCount = 0
                            try {
                                collectCount = btn_collect.text.toString().toInt()
                                collectCount -= 1
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            btn_collect.text = collectCount.toString()
                            EventBus.getDefault().post(EventBusItems.RefreshCollect())
                        }

                        override fun onError(code: Int, response: BaseResponse<*>) {
                            ToastUtils.show(applicationContext, response.msg)
                        }

                        override fun onFailure(throwable: Throwable) {
                            ToastUtils.show(applicationContext, throwable.message)
                        }

                    })
            }
        } else {
            navigateToLogin()
        }
    }

    private fun sendReply(text: String) {
        // Returns when StringUtils3 reports the text empty, before the login check.
        if (StringUtils3.isEmpty(text)) {
            return
        }
        if (!ZxsqApplication.getInstance().isLogged) {
            navigateToLogin()
            return
        }
        // Returns when the entry list exists but is empty; a null list passes and gives a null
        // first-entry id below.
        if (diaryContent?.list != null && !diaryContent?.list?.isNotEmpty()!!) {
            return
        }

        val tag = reply_content.tag
        var img_url: String? = null
        var width: String? = null
        var height: String? = null
        // Image fields are sent only while a reply image is chosen; otherwise all three are null.
        if (diaryImage != null) {
            img_url = diaryImage!!.img_url
            width = diaryImage!!.width
            height = diaryImage!!.height
        }
        // A comment tag replies to that comment's author under the first entry's id. A
        // DiaryContentBean tag replies to the author with diaryId as the user id. Any other tag,
        // including null, sends nothing.
        if (tag != null) {
            if (tag is CardDetailReplysBean) {
                //回复某个用户
                trackEvent("commentReply")
                presenter.submitReply(diaryContent?.list
                                ?.get(0)
                                ?.id, //楼主的评论id
                        tag.user_id, //回复的用户id
                        tag.id, //回复的评论id
                        text,
                        img_url,
                        width,
                        height)
            } else if (tag is DiaryContentBean) {
                //回复楼主
                trackEvent("diaryReply")
                presenter.submitReply(diaryContent?.list?.get(0)?.id,
                        diaryId,
                        null,
                        text,
                        img_url,
                        width,
                        height)
            }
        }
    }

    override fun onReplySubmitted(item: CardDetailReplysBean) {
        hideKeyboard()
        // The input is cleared unless the reply came from a publish event; the flag is then reset
        // for the next reply.
        if (!replyClearPending) {
            reply_content.setText("")
        }

        replyClearPending = false

        // The reply counts as the author's when both ids parse to the same Int. A non-numeric
        // diaryId compares with -1, and a non-numeric user_id gives null, which never matches.
        if (item.user_id?.toIntOrNull() == (diaryId.toIntOrNull() ?: -1)) {
            item.is_lz = 1
        }
        // The elvis applies before !=, so reply_user_id is compared with diaryId as an Int or -1.
        // A reply to the author gets an empty reply_name.
        item.reply_name = if (item.reply_user_id != diaryId.toIntOrNull() ?: -1) {
            item.reply_user_name
        } else {
            ""
        }
        // An accepted reply also shows a pending popup.
        dismissOrientedPop()

        // Fills the fields the comment list shows for a new comment: avatar as head image, zero
        // praise and not praised.
        item.user_head_img = item.user_avatar
        item.praise = "0"
        item.is_parise = "0"
        // The new comment goes to the top of the list, and the header is shown even if the list
        // was empty before.
        view_comment_list?.addComment(item, 0)
        tv_hot_comment_tag.visibility = View.VISIBLE

        //滚动到最新回复
        if (diaryImage == null) {
            scrollToHotComments()
        }
        //清空图片，已经成功回复
        diaryImage = null

        EventBus.getDefault().post(EventBusItems.Result(true))

        //更新回复数
        EventBus.getDefault()
                .post(EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT, EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST))

    }

    private fun bindComments(comments: List<CardDetailReplysBean>) {
        // Author id for the list, using diaryId as an Int or 0 when it does not parse.
        view_comment_list.setLzId(
                diaryId.toIntOrNull() ?: 0)

        view_comment_list.setComments(comments, comments.size)

        tv_hot_comment_tag.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setupHeader() {
        // Posted, so headerView has been measured. The header then grows by 40dp: at density 3 a
        // 600px header becomes 720px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scroll_view.post {
                val extraHeight = (40 * resources.displayMetrics.density).toInt()
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        extraHeight + scroll_view.headerView.height)
                scroll_view.setHeaderLayoutParams(lp)
            }
        }
    }

    private fun bindUserInfo(diaryDetailUserInfoBean: DiaryDetailUserInfoBeanV2) {

        SimpleImageLoader.display(iv_diary_top_image, diaryDetailUserInfoBean.backgroundImg)
        GlideUtils.loadImage(headerIv, this, diaryDetailUserInfoBean.avatar,
            ImageLoadOptions.headerOptions)

        ViewUtil.setText(nameTv, diaryDetailUserInfoBean.nickName)
        ViewUtil.setText(addressTv, buildAddress(diaryDetailUserInfoBean))
        // The timestamp is shown as a date only.
        ViewUtil.setText(timeTv, DateUtil.formatTimestamp(diaryDetailUserInfoBean.date, "yyyy-MM-dd"))
        ViewUtil.setText(countTv, "${diaryDetailUserInfoBean.diaryCount}篇日记")
        ViewUtil.setTextOrHide(styleTv, diaryDetailUserInfoBean.styleName, true)
        // The amount is prefixed with a yuan sign; "0" is passed as the second formatAmount
        // argument.
        ViewUtil.setTextOrHide(feeTv, "¥" + NumberUtil.formatAmount(diaryDetailUserInfoBean.decorationAmount, "0"), true)
        ViewUtil.setTextOrHide(companyTv, diaryDetailUserInfoBean.shopName, true)

        var uid = ""
        if (ZxsqApplication.getInstance().isLogged) {
            uid = ZxsqApplication.getInstance().user.user_id
        }

        // The owner sees the fixed "my diary" title in size 20; everyone else sees the nickname in
        // size 14.
        val uName = if (diaryId == StringUtils3.getOrDefault(uid, "")) {
            "我的日记"
        } else {
            diaryDetailUserInfoBean.nickName
        }

        common_action_bar.setTitleWithIcon(diaryDetailUserInfoBean.avatar,
                uName, if (diaryId == StringUtils3.getOrDefault(uid, "")) 20f else 14f, null)
        // The shop info block shows only when decorationAmount parses to a positive Int. "12.5" or
        // "" parse to null, count as 0 and hide it.
        val decoration_amount = diaryDetailUserInfoBean.decorationAmount.toIntOrNull() ?: 0
        if (decoration_amount > 0) {
            diaryShopInfoLayout.visibility = View.VISIBLE
        } else {
            diaryShopInfoLayout.visibility = View.GONE
        }
    }

    private fun buildAddress(cardDetailBean: DiaryDetailUserInfoBeanV2): String {
        val address: String
        // "A" and "B" give "A·B". An empty site gives the housing name alone, an empty housing
        // name gives the site alone, and both empty give "".
        if (StringUtils3.isEmpty(cardDetailBean.siteName)) {
            address = StringUtils3.getOrDefault(cardDetailBean.housingName, "")
        } else if (StringUtils3.isEmpty(cardDetailBean.housingName)) {
            address = StringUtils3.getOrDefault(cardDetailBean.siteName, "")
        } else {
            address = String.format(Locale.CHINA,
                    "%s·%s",
                    StringUtils3.getOrDefault(cardDetailBean.siteName, ""),
                    StringUtils3.getOrDefault(cardDetailBean.housingName, ""))
        }
        return address
    }

    private fun setupActionBar() {
        // Every viewer gets the share button; only the owner gets the edit button and the "my
        // diary" title.
        common_action_bar.setRightImgBtnWithListener(R.drawable.icon_new_actionbar_share,
                object : TrackClickListener(className, "share") {
                    override fun onTrackClick(v: View) {
                        shareDiary("")
                    }
                })

        var uid = ""
        if (ZxsqApplication.getInstance().isLogged) {
            uid = ZxsqApplication.getInstance().user.user_id
        }
        if (diaryId == StringUtils3.getOrDefault(uid, "")) {
            common_action_bar.setRightImgBtnOneWithListener(R.drawable.ic_publish_posts, object : TrackClickListener(className, "edit") {
                override fun onTrackClick(v: View) {
                    if (ZxsqApplication.getInstance().isLogged) {
                        PageNavigator2.openReleaseDiary(className, this@DiaryDetailActivityV2)
                    } else {
                        navigateToLogin()
                    }
                }
            })
            common_action_bar.setActionBarTitle("我的日记")
        }
    }

    private fun shareDiary(platform: String) {
        // Does nothing without a diary id; otherwise it asks the share API for type "5" content
        // and keeps a loading dialog up until any of the three outcomes.
        if (StringUtils3.isEmpty(diaryId)) {
            return
        }
        showLoadingDialog("")

        val map = HashMap<String, String>()
        map["url"] = buildShareUrl()
        map["type"] = "5"
        map["type_id"] = diaryId
        ApiManager.getInstance().contentApi.getShare(map).enqueue(object : ApiCallback<BaseResponse<ShareInfo>>() {
            override fun onFailure(throwable: Throwable) {
                showToastIfNotEmpty(throwable.message)
                dismissLoadingDialog()
            }

            override fun onError(code: Int, response: BaseResponse<ShareInfo>) {
                showToastIfNotEmpty(response.msg)
                dismissLoadingDialog()
            }

            override fun onSuccess(response: BaseResponse<ShareInfo>) {
                dismissLoadingDialog()
                // The fetched share info goes to shareToPlatform together with the platform key
                // picked by the caller.
                shareToPlatform(platform, response.data)
            }

        })
    }

    private fun buildShareUrl(): String {
        var share_url = ""
        // Empty when diaryId or the H5 host is empty. Otherwise it is host, diary path and id with
        // share=1 added, using "&" if a "?" is already there and "?" if not.
        if (!StringUtils3.isEmpty(diaryId)) {
            val baseUrl = AppContext.getInstance().hostConfig.h5Host
            if (!StringUtils3.isEmpty(baseUrl)) {
                share_url = baseUrl + UrlConfig.getDiaryPath() + diaryId

                share_url = if (share_url.contains("?")) {
                    String.format("%s&share=1", share_url)
                } else {
                    String.format("%s?share=1", share_url)
                }
            }
        }
        return share_url
    }

    private fun shareToPlatform(platform: String, shareInfo: ShareInfo) {
        try {
            // The same content and title are written under several platform-specific keys, so one
            // JSON works for every share target.
            val json = JSONObject()
            json.put("imageurl", shareInfo.img_url)
            json.put("shareimageurl", shareInfo.small_img_url)
            json.put("imagePath", shareInfo.small_path)
            json.put("imagePathId", shareInfo.small_id)

            json.put("share_url", shareInfo.url)

            json.put("sinatext", shareInfo.content)
            json.put("text", shareInfo.content)
            json.put("qq_text", shareInfo.content)
            json.put("wechat_text", shareInfo.content)

            json.put("qq_title", shareInfo.title)
            json.put("wechat_title", shareInfo.title)
            json.put("title", shareInfo.title)

            json.put("url", shareInfo.url)
            json.put("site", "安居家")
            json.put("siteurl", shareInfo.url)
            json.put("share_is_show_img", true)

            // With a platform key the share goes out directly, through the mini program variant
            // when small_path is not blank. An empty key goes to the share sheet instead.
            if (!platform.isBlank()) {
                json.put("platform", platform)
                json.put("is_card", false)

                val smallPath = shareInfo.small_path
                if (smallPath.isNullOrBlank()) {
                    ShareDispatcher.shareJson(this@DiaryDetailActivityV2, this@DiaryDetailActivityV2, json.toString(), shareListener)
                } else {
                    ShareDispatcher.shareWithWechatMiniProgram(this@DiaryDetailActivityV2,
                            this@DiaryDetailActivityV2,
                            json.toString(),
                            true,
                            shareListener)
                }
            } else {
                shareViaShareShow(json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun shareViaShareShow(jsonObject: JSONObject) {
        val newShareInfo = jsonObject.toString()
        if (StringUtils3.isEmpty(newShareInfo)) {
            ToastUtils.showLong(this@DiaryDetailActivityV2, "分享参数获取失败")
        } else {
            PendingRequest.create(diaryId, 1)
            val intent = Intent(this@DiaryDetailActivityV2, NewShareShowActivity::class.java)
            intent.putExtra("share_params", newShareInfo)
            intent.putExtra("share_invitation", true)
            val imagePath = jsonObject.optString("imagePath")
            // share_from is 11 when the JSON carries a non-blank imagePath and 4 otherwise; the
            // share sheet is started with request code 1.
            val from = if (!imagePath.isBlank()) 11 else 4
            intent.putExtra("share_from", from)
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After login, content, replies and recommendations are reloaded. A null user returns
        // before the popup flag is set.
        if (requestCode == loginRequestCode) {
            if (ZxsqApplication.getInstance().isLogged) {
                presenter.loadDiaryContent(diaryId)
                presenter.loadDiaryReplies(diaryId)
                presenter.loadRecommendDiaries(diaryId)

                val user = ZxsqApplication.getInstance().user ?: return
                orientedPopPending = user.canShowOrientedPop()
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    override fun showDiaryDetail(bean: DiaryDetailBean?) {
        // The detail bean is ignored; this page is built from showDiaryContent.
        if (isFinishing) return
    }

    override fun showDetailError(msg: String) {
        if (isFinishing) return

        data_loading_layout.showFailureMessage(msg)
    }

    override fun showDiaryError(msg: String) {
        if (isFinishing) return

        data_loading_layout.showFailureMessage(msg)
        // Retry reloads content, replies and recommendations; it does not reload the company card
        // or the red packet.
        data_loading_layout.setOnReloadClickListener(View.OnClickListener {
            presenter.loadDiaryContent(diaryId)
            presenter.loadDiaryReplies(diaryId)
            presenter.loadRecommendDiaries(diaryId)
        })
    }

    override fun setDialogMessageForPage(error: String) {
        if (isFinishing) return

        // Hides the parent of the recommendation list; the error text is not shown.
        ViewHelper.getParentView(rlv_diary_item_listview).visibility = View.GONE
    }

    override fun showRecommendations(likes: List<DiaryRecommend>) {
        if (isFinishing) return

        // Kept only so reportExposure can send the ids once the list scrolls into view.
        recommendList = likes//for exposure report

        ViewHelper.getParentView(rlv_diary_item_listview).visibility = View.VISIBLE

        val recommandAdapter = DiaryRecommendAdapter(likes)
        rlv_diary_item_listview.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, v: View, pos: Int, id: Long) {
                trackEvent("diaryLikeClickNEW")

                val item = parent.adapter.getItem(pos) as? DiaryRecommend
                item?.let { data ->
                    val target_id = data.user_id.toString()
                    // The card_id passed is the recommendation's user_id, and the new page gets
                    // the close button.
                    DiaryDetailActivityV2.launch(this@DiaryDetailActivityV2, target_id, true)
                    ExposureReporter.reportClick(target_id, 4, 3)
                }
            }
        })
        rlv_diary_item_listview.adapter = recommandAdapter

        // The list height is fixed after 200 ms, once the adapter has had time to lay out its
        // rows.
        rlv_diary_item_listview.postDelayed(
            { ViewUtil.fixListHeight(rlv_diary_item_listview) }, 200)
    }

    override fun onPraised(type: String) {
        if (isFinishing) return
    }

    override fun showCompanyList(companyInfo: CompanyListResult.CompanyListBean) {
        if (isFinishing) return

        // A shop_id of 0 or less is handled like a failed load and hides the card.
        if (companyInfo.shop_id > 0) {
            var cl = findViewById<ConstraintLayout>(R.id.companyRecommendLayout)
            cl?.visibility = View.VISIBLE
            shopNameTv.text = companyInfo.company_name
            shopScoreTv.text = "${companyInfo.public_praise}分"

            //店铺Logo
            SimpleImageLoader.display(shopLogoImageView, companyInfo.logoImg)

            //商家实景
            val displayMetrics = resources.displayMetrics
            GlideUtils.loadImage(recommendCompanyImg, this, companyInfo.background_img,
                    ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(((displayMetrics.widthPixels - 40 * displayMetrics.density).toInt()))
                            .build())

            //服务标签
            val adapter = CompanyTagAdapter3()
            shopTagLayout?.setAdapter(adapter)

            // At most three service tags are shown; five features show only the first three.
            adapter.setTags((if (companyInfo.service_features.size > 3)
                companyInfo.service_features.subList(0, 3)
            else
                companyInfo.service_features
            ).toMutableList())
            adapter.notifyDataSetChanged()

            // Opens the shop page with the "DiaryDetail" source.
            findViewById<ConstraintLayout>(R.id.companyClickLayout).setOnClickListener {
                CompanyDetailActivity.start(this@DiaryDetailActivityV2,
                    companyInfo.shop_id.toString(),
                    "DiaryDetail")
            }
        } else {
            onLoadFailed()
        }
    }

    override fun onLoadFailed() {
        if (isFinishing) return

        // The layout may be absent, so the visibility change is null-safe.
        var cl = findViewById<ConstraintLayout>(R.id.companyRecommendLayout)
        cl?.visibility = View.GONE
    }

    private fun scrollToHotComments() {
        // Waits 100 ms for the new comment to lay out. The offset is the label's y minus the
        // action bar height plus the header height: y 1500, bar 150 and header 600 give 1950.
        // Returns if myRootView is not a ScrollView.
        scroll_view.postDelayed({
            val svRoot = scroll_view?.myRootView as? ScrollView ?: return@postDelayed
            val scrollY = tv_hot_comment_tag.y.toInt() - common_action_bar.height + scroll_view.headerView.height
            svRoot.scrollTo(0, scrollY)
        }, 100)
    }

    private fun getReplyTargetUserId(): String {
        // A comment tag gives its user_id and a DiaryDetailBean tag gives user_info.user_id. Any
        // other tag, DiaryContentBean included, gives "". The !! throws when the id is null.
        var userId = ""
        val tag = reply_content.tag
        if (tag != null) {
            if (tag is CardDetailReplysBean) {
                userId = tag.user_id!!
            } else if (tag is DiaryDetailBean) {
                userId = tag.user_info.user_id!!
            }
        }

        return userId
    }

    private fun setReplyHintAndFocus(newHint: String, userId: String) {
        // When both the hint text and the target user change, the draft text and any chosen image
        // are cleared. Otherwise the draft stays and only the hint is set. Either way the input
        // gets focus and the keyboard is asked to show.
        val isSameUserId = userId == getReplyTargetUserId()
        if (newHint != reply_content.hint.toString() && !isSameUserId) {
            reply_content.setText("")
            reply_content.hint = StringUtils3.getOrDefault(newHint, replyHint)
            diaryImage = null
        } else {
            reply_content.hint = StringUtils3.getOrDefault(newHint, "")
        }
        reply_content.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(reply_content,
                InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 当前日记是否属于登录用户，show 为 true 时提示不能收藏
     */
    private fun checkOwnDiary(show: Boolean): Boolean {
        // When logged out, uid stays empty and is compared with diaryId as it stands.
        var uid = ""
        if (ZxsqApplication.getInstance().isLogged) {
            uid = ZxsqApplication.getInstance().user.user_id
        }

        val self = diaryId == StringUtils3.getOrDefault(uid, "")
        if (self && show) {
            showToastIfNotEmpty("自己不能收藏自己的日记")
        }
        return self
    }

    private fun dismissOrientedPop() {
        // Shows the popup at most once for each time the flag is set.
        if (orientedPopPending) {
            orientedPopPending = false

            OrderPhonePopManager.obtain(this).showOrientedPopup()
        }
    }

    private fun reportExposure() {
        try {
            // Reports only while pending, only when the recommendation list is visible within the
            // scroll view's hit rect, and only after recommendations have loaded. Ids 3, 8 and 9
            // are sent as "3,8,9", and the flag is then cleared. Any exception is swallowed.
            if (exposureReportPending) {
                val rect = Rect()
                scroll_view.getHitRect(rect)
                if (rlv_diary_item_listview.getLocalVisibleRect(rect)) {
                    if (recommendList != null) {
                        var idLists = StringBuilder()
                        recommendList?.let { data ->
                            for (i in 0..data.size - 1) {
                                idLists.append(data.get(i).id)
                                if (i != data.lastIndex) {
                                    idLists.append(",")
                                }
                            }
                            val idToReport = idLists.toString()
                            ExposureReporter.reportExposure(idToReport, 4, 3)

                            exposureReportPending = false
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

    }

    /*
    * 点赞
    */
    private fun praiseDiary() {
        // An already praised diary only shows a toast; a diary with an empty entry list does
        // nothing.
        if (diaryContent?.info != null && diaryContent?.info?.isPraise == 1) {
            ToastUtils.showText("已点赞")
            return
        }

        if (diaryContent?.list != null && diaryContent?.list?.isEmpty()!!) {
            return
        }

        //更新点赞数
        EventBus.getDefault().post(
                EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE,
                        EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST))

        // The UI updates before the request is sent: event, avatar row, icon, then
        // presenter.praise with the first entry's id, or "" when there is none.
        addSelfToPraisers()

        iv_praise.isSelected = true
        btn_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0)
        onPraised(presenter.typeOne)
        presenter.praise(presenter.typeOne,
                diaryContent?.list?.get(0)?.id ?: "",
                btn_praise,
                true)
    }

    private fun addSelfToPraisers() {
        // Keeps the row at five avatars at most. The fifth one is removed before the user's avatar
        // is inserted at position 0.
        // Without a user object, the counters and the avatar row are left unchanged.
        if (ZxsqApplication.getInstance().user == null) {
            return
        }

        if (ll_heads.childCount >= 5) {
            ll_heads.removeViewAt(4)
        }

        tv_praise_num.visibility = View.VISIBLE
        ll_heads.visibility = View.VISIBLE
        diaryContent?.let { data ->
            val url = StringUtils3.getOrDefault(ZxsqApplication.getInstance().user.avatar,
                    "drawable://2131231474")

            // The cached bean changes too, so a later bindPraiseInfo keeps the new count, the
            // avatar and the praised state.
            data.info.praise.add(url)
            data.info.praiseCount += 1
            data.info.isPraise = 1

            tv_praise_num.text = "${data.info.praiseCount}赞"
            iv_praise_btn.text = "已赞"

            // Position 0 puts the viewer's avatar first in the row.
            ll_heads.addView(createAvatarView(url), 0)
        }
    }

    private fun bindPraiseInfo(data: DiaryContentBean) {
        // The row is rebuilt only for a non-empty praise list; an empty list leaves the current
        // avatars in place.
        if (data.info.praise.isNotEmpty()) {
            ll_heads.removeAllViews()
            data.info.praise.forEach { avatar ->
                ll_heads.addView(createAvatarView(avatar))
            }
        }

        // A zero count hides the number and the row. Otherwise the count, the selected state and
        // the "praised"/"praise" label follow the data.
        if (data.info.praiseCount == 0) {
            tv_praise_num.visibility = View.INVISIBLE
            ll_heads.visibility = View.GONE
        } else {
            tv_praise_num.visibility = View.VISIBLE
            ll_heads.visibility = View.VISIBLE
            ViewUtil.setText(tv_praise_num, "${data.info.praiseCount}赞")
            iv_praise.isSelected = data.info.isPraise == 1
            iv_praise_btn.text = if (data.info.isPraise == 1) "已赞" else "点赞"
        }
    }

    private fun createAvatarView(avatar: String): ImageView {
        val avatarView = RoundImageView(this@DiaryDetailActivityV2)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The layout params start as MATCH_PARENT/WRAP_CONTENT but get a fixed 20dp square, 60px
        // at density 3. The tag keeps the avatar URL.
        val size = (20 * resources.displayMetrics.density).toInt()
        params.width = size
        params.height = size
        avatarView.layoutParams = params
        avatarView.tag = avatar
        GlideUtils.loadImage(avatarView, this, avatar, ImageLoadOptions.headerOptions)
        return avatarView
    }

    private fun setupDiaryList(mutableList: List<DiaryDetailContentBeanV2>) {
        diaryRecycleView.layoutManager = LinearLayoutManager(this)
        // Runs on every content load, but the divider is added only while the list has no
        // decoration.
        if (diaryRecycleView.itemDecorationCount == 0) {
            diaryRecycleView.addItemDecoration(
                DividerDecoration.Builder(this)
                    .color(Color.parseColor("#e5e5e5"))
                    .margin(dip(20))
                    .height(1)
                    .build()
            )
        }

        diaryRecycleView.adapter = mAdapter
        mAdapter.setData(mutableList)

        // Taken after setData, so the list matches the views for the new entries.
        visibleImageViews = mAdapter.getImageViews()

        diaryRecycleView.invalidate()

        // After the next layout pass, visible images load once and the listener removes itself.
        diaryRecycleView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    refreshVisibleImages()
                    diaryRecycleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }

    private fun sendAdapterImageClick() {
        mAdapter.setOnImageClickListener { bigIndex, smallIndex ->
            val list = mAdapter.getData()
            // bigIndex picks the entry and smallIndex the image within it. The flat index is the
            // image count of all earlier entries plus smallIndex: with entries of 2 and 3 images,
            // entry 1 image 1 gives 2 + 1 = 3.
            var firstIndex = 0
            for (bean in list) {
                if (list.indexOf(bean) < bigIndex) {
                    firstIndex += bean.imgList.size
                } else if (list.indexOf(bean) == bigIndex) {
                    firstIndex += smallIndex
                    break
                }
            }
            EventReporter.getInstance().reportEvent(className, "imageClick")
            openImageBrowser(firstIndex)
        }
        mAdapter.setOnImageReplyListener { bigIndex, smallIndex ->
            val list = mAdapter.getData()
            // Selects the image at (bigIndex, smallIndex) as the reply image. If nothing matches,
            // an image picked earlier stays selected.
            for (bean in list) {
                if (list.indexOf(bean) == bigIndex) {
                    for (imgBean in bean.imgList) {
                        if (bean.imgList.indexOf(imgBean) == smallIndex) {
                            diaryImage = imgBean
                        }
                    }
                }
            }
            // Reply input opens only for an image with a non-empty URL.
            if (diaryImage != null && !StringUtils3.isEmpty(diaryImage?.img_url)) {
                EventReporter.getInstance().reportEvent(className, "replyImage")

                openReplyInput()
            }
        }
    }

    fun refreshVisibleImages() {
        val rect = Rect()
        // The scroll view's hit rect is passed to each image's getLocalVisibleRect; images that
        // report visible load and the rest release.
        scroll_view.getHitRect(rect)
        for (imageView in visibleImageViews) {
            if (imageView.getLocalVisibleRect(rect)) {
                imageView.loadImage()
            } else {
                imageView.releaseImage()
            }
        }
    }

    private fun openReplyInput() {

        // Calls within 1000 ms of the last accepted one are dropped before any tracking.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        trackEvent("inputClick")
        var isPropertyLogin =
                ActivityStack.getInstance().hasActivityOfClass(UserMessageLoginActivity::class.java)
        // A logged-out user goes to login, unless a UserMessageLoginActivity is already in the
        // stack; in that case the method just returns.
        if (!ZxsqApplication.getInstance().isLogged && !isPropertyLogin) {
            navigateToLogin()
            return
        }

        if (isPropertyLogin) return
        // While the keyboard is up, the current target and hint stay as they are.
        if (!commentInputDisabled) {
            // Read before the tag is reset to the diary, so setReplyHintAndFocus compares the
            // previous target with the author.
            val id = getReplyTargetUserId()
            reply_content.tag = diaryContent
            replyHintText = reply_content.hint.toString()
            // The hint is "reply to this image" while a reply image is chosen and the diary
            // comment prompt otherwise.
            replyHint = if (diaryImage != null) "回复该图片" else "写下对本篇日记的评论吧"
            setReplyHintAndFocus(replyHint!!, id)
        }
    }

    /**
     * Adapter Factory for lazy initialization
     */
    object DiaryAdapterFactory : () -> Any {
        /**
         * Each invoke builds a new DiaryContentAdapter.
         */
        override fun invoke(): Any {
            return createAdapter()
        }

        fun createAdapter(): DiaryContentAdapter {
            return DiaryContentAdapter()
        }
    }

    /**
     * Message Handler Callback
     */
    class MessageHandlerCallback(callMain: Boolean) :
        ShareResultListener(callMain) {
        /**
         * Returns false for every message.
         */
        override fun onHandleMessage(msg: Message): Boolean {
            return false
        }
    }

    /**
     * Back button click listener
     */
    class BackClickListener(
        cls: String,
        type: String,
        private val activity: DiaryDetailActivityV2
    ) : BaseClickListener(cls, type) {
        override fun handleClick(v: View) {
            // Goes through onBackPressed, so a pending popup still takes the first press.
            activity.onBackPressed()
        }
    }

    /**
     * Navigate click listener
     */
    class NavigateClickListener(
        cls: String,
        type: String
    ) : BaseClickListener(cls, type) {
        override fun handleClick(v: View) {
            // Finishes every open instance of this activity, not only the one that owns the view.
            ActivityStack.getInstance().finishAllOfClass(DiaryDetailActivityV2::class.java)
        }
    }

    /**
     * Login check click listener
     */
    class LoginCheckClickListener(
        cls: String,
        type: String,
        private val activity: DiaryDetailActivityV2
    ) : BaseClickListener(cls, type) {
        override fun handleClick(v: View) {
            val application = ZxsqApplication.getInstance()
            // A logged-in user opens the release screen with this activity's diaryId; anyone else
            // goes to login.
            if (application.isLogged()) {
                // User is logged in, navigate to release diary
                PageNavigator2.openReleaseDiary(activity.diaryId, activity)
            } else {
                // User not logged in, navigate to login
                activity.navigateToLogin()
            }
        }
    }

    /**
     * No operation click listener
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // NOP
        }
    }

    companion object {

        fun launch(activity: Activity, diaryUserID: String, new_close: Boolean) {
            // The extras use the keys parseIntent reads; new_close true adds the close button.
            val bundle = Bundle().apply {
                putString("card_id", diaryUserID)
                putBoolean("solution_detail_close", new_close)
            }
            PageNavigator.startActivityForResult(activity,
                    DiaryDetailActivityV2::class.java,
                    bundle, -1)
        }
    }

}
