/*
 * Shows every reply to one owner-circle post and lets the user praise, report or answer them.
 * parseIntent reads the post id and lzId; initListener shows loading and asks CardReplyPresenter
 * for replies, which come back through showReplies or showError. The reply box's tag holds the
 * reply target: a CardDetailReplysBean when answering a comment, the Int lzId when answering the
 * post. sendReply picks the postReply call from that tag, and showReply clears it once the post
 * succeeds. Coming back from the login page may arm a popup that is shown after the next
 * successful reply.
 */
package com.cylerio.zxsq.ui.activity.diary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.cylerio.api.bean.card.CardDetailReplysBean
import com.cylerio.api.bean.diary.DiaryDetailBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity
import com.cylerio.zxsq.widget.CommentListView

import kotlinx.android.synthetic.main.activity_comment_list.*

import unnamed.ActivityStack
import unnamed.BaseClickListener
import unnamed.CardReplyContract
import unnamed.CardReplyPresenter
import unnamed.CardReportController
import unnamed.OrderPhonePopManager
import unnamed.PageNavigator
import unnamed.ToastUtils
import unnamed.isEmptyValue
import unnamed.trueValue

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 业主圈帖子的全部评论列表。
 */
class HouseShowCommentListActivity : CopyOfBaseActivity(), CardReplyContract.CardReplyView {
    /**
     * Set from the user after login returns; showOrientedPopIfNeeded reads it and clears it, so
     * the popup shows at most once per arming.
     */
    private var showOrientedPop: Boolean = false
    /**
     * Time of the last accepted tap on the reply box, used for a one-second debounce.
     */
    private var lastClickTime: Long = 0
    /**
     * Read in onReplyInputClick; while it is true, a tap does not replace the reply target.
     */
    private var replyPending: Boolean = false
    /**
     * Created in initData before the comment listener that calls showReports can fire.
     */
    private lateinit var report: CardReportController
    /**
     * @property defaultHint 默认的编辑框文字
     */
    private var defaultHint: String = "说说你的想法~"
    /**
     * Request code used to start the login page and to recognise its result in onActivityResult.
     */
    private val LOGIN_REQUEST_CODE = 1001

    /**
     * Stay "" and -1 when the intent lacks the extras.
     */
    private var cardId = ""
    private var lzId = -1

    /***
     * 评论列表的Presenter
     */
    private val mPresenter by lazy { CardReplyPresenter(this) }

    override fun initData() {
        super.initData()
        report = CardReportController(pageName, this)
        report.loadReports(false)
        //初始化评论控件
        commentLv.setLzId(lzId)
        commentLv.listener = object : CommentListView.CommentActionListener {
            override fun onHeadClick(bean: CardDetailReplysBean?, headImage: View?) {
                bean?.let {
                    // Only comments with a non-blank shop_id open the company page; taps on other
                    // heads do nothing.
                    if (!it.shop_id.isNullOrBlank()) {
                        CompanyDetailActivity.start(this@HouseShowCommentListActivity, it.shop_id, "")
                    }
                }
            }

            override fun onImageClick(bean: CardDetailReplysBean?) {
            }

            override fun onItemClick(bean: CardDetailReplysBean) {
                trackEvent("commentReplyClick")
                if (ZxsqApplication.getInstance().isLogged) {
                    // A user cannot answer their own comment; the two ids are compared as strings.
                    if (bean.user_id.trueValue("") != ZxsqApplication.getInstance().user.user_id.trueValue("")) {
                        // Read before the tag changes, so this is the previous target's user id,
                        // which showReplyInput compares with the new one.
                        val defaultUserId = getReplyTargetUserId()
                        reply_content.tag = bean
                        showReplyInput("回复" + bean.user_name + "：", defaultUserId)
                    } else {
                        ToastUtils.showCenterText("不能回复自己的评论！")
                    }
                } else {
                    navigateToLogin()
                }
            }

            override fun onPraise(bean: CardDetailReplysBean, view: View) {
                // Only a comment whose is_parise is "0" is sent; a tap on a praised one does
                // nothing.
                if (bean.is_parise.trueValue("") == "0") {
                    trackEvent("commentPraiseClick")
                    mPresenter.praiseCard(bean.id, view, false)
                }
            }

            override fun onBadClick(bean: CardDetailReplysBean) {
                trackEvent("commentReportClick")
                report.showReports()
                // The listener is set on each report tap and submits type "2" with this comment's
                // id and the chosen option.
                report.setDialogListener { select ->
                    trackEvent("reportSubmit")
                    report.submitReport("2", bean.id, select.value)
                }
            }
        }
        reply_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Whitespace-only text still enables the button; sendReply trims it and drops an
                // empty result.
                btn_reply.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        reply_content.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) onReplyInputClick()
            // Returning false lets the EditText still take focus and place the cursor.
            false
        }
        btn_reply.setOnClickListener(object : BaseClickListener(pageName, "sendClick") {
            override fun handleClick(v: View) {
                // Trimming chars <= ' ' strips spaces and control characters at both ends.
                sendReply(reply_content.text.toString().trim { it <= ' ' })
            }
        })
    }

    override fun initView() {
        common_action_bar?.apply {
            setActionBarTitle("全部评论")
            setLeftImgBtnWithListener(R.drawable.global_back_selector, BackClickListener(pageName, "back"))
        }
    }

    override fun parseIntent(intent: Intent?) {
        cardId = intent?.getStringExtra("mCardId") ?: ""
        lzId = intent?.getIntExtra("mLzId", -1) ?: -1
    }

    override fun initListener() {
        dataLoadingLayout.showLoading()
        mPresenter.loadReplies(cardId)
    }

    override fun getLayoutId(): Int = R.layout.activity_comment_list

    private fun onReplyInputClick() {
        // Taps within 1000 ms of the last accepted one are ignored: accepted at 5000, then 5800 is
        // ignored and 6100 is accepted.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        trackEvent("inputClick")
        // If the login page is already on the stack, nothing happens, so a second login page is
        // never opened from here.
        val isLoginShow = ActivityStack.getInstance().containsActivityOfClass(UserMessageLoginActivity::class.java)
        if (!ZxsqApplication.getInstance().isLogged && !isLoginShow) {
            navigateToLogin()
            return
        }
        if (isLoginShow) {
            return
        }
        // A chosen comment target is kept; otherwise the target becomes the post (lzId) with the
        // default hint.
        if (!replyPending && reply_content.tag !is CardDetailReplysBean) {
            val defaultUserId = getReplyTargetUserId()
            reply_content.tag = lzId
            showReplyInput(defaultHint , defaultUserId)
        }
    }

    /**
     * 返回输入框tag对应的被回复用户id：tag为CardDetailReplysBean时取评论者id，
     * 为DiaryDetailBean时取日记作者id，其余情况返回空串
     */
    private fun getReplyTargetUserId(): String {
        // Any other tag, including the Int lzId, yields "".
        var userId: String = ""
        val tag = reply_content.tag
        if (tag != null) {
            if (tag is CardDetailReplysBean) {
                userId = tag.user_id
            } else if (tag is DiaryDetailBean) {
                userId = tag.user_info.user_id
            }
        }
        return userId
    }

    private fun showReplyInput(hint: String, userId: String) {
        // The tag was already set by the caller, so this compares the old target's id with the new
        // one.
        val sameUser = userId == getReplyTargetUserId()

        // Typed text is kept if the hint is unchanged or the new target has the same user; e.g.
        // moving between two comments by user 7 keeps the draft.
        if (hint != reply_content.hint.toString() && !sameUser) {
            reply_content.setText("")
            reply_content.hint = hint.trueValue(defaultHint)
        } else {
            reply_content.hint = hint.trueValue("")
        }
        reply_content.requestFocus()
        // Focus is requested first so the soft keyboard attaches to the reply box.
        val mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mInputMethodManager.showSoftInput(reply_content, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun navigateToLogin() {
        PageNavigator.startLoginForResult(this, LOGIN_REQUEST_CODE)
    }

    private fun sendReply(content: String) {
        if (content.isEmptyValue()) {
            return
        }
        if (!ZxsqApplication.getInstance().isLogged) {
            navigateToLogin()
            return
        }
        // With a null tag nothing is posted. A comment reply sends the commenter's id and comment
        // id; a post reply sends lzId as a string and a null comment id.
        with(reply_content) {
            val tag = this.tag
            if (tag != null) {
                if (tag is CardDetailReplysBean) {
                    trackEvent("commentReply")
                    mPresenter.postReply(cardId, tag.user_id, tag.id, content, "", "", "")
                } else if (tag is Int) {
                    trackEvent("CardReply")
                    mPresenter.postReply(cardId, lzId.toString(), null, content, "", "", "")
                }
            }
        }
    }

    private inner class BackClickListener(className: String, extraData: String)
    : BaseClickListener(className, extraData) {

        override fun handleClick(v: View) {
            onBackPressed()
        }
    }

    private fun showOrientedPopIfNeeded() {
        if (showOrientedPop) {
            showOrientedPop = false
            OrderPhonePopManager.obtain(this).showOrientedPopup()
        }
    }

    /**
     * Called after a reply is posted: it clears the box and target, then fits the returned bean to
     * the list.
     */
    override fun showReply(bean: CardDetailReplysBean) {
        hideKeyboard()
        reply_content.setText("")
        reply_content.tag = null
        // lzId is an Int and user_id a String, so the id is compared as text; a match marks the
        // reply as from the post's author.
        if (bean.user_id == lzId.toString()) bean.is_lz = 1
        // A reply aimed at the post's author gets an empty reply_name; any other keeps the replied
        // user's name.
        if (bean.reply_user_id == lzId)  {
            bean.reply_name = ""
        }
        else{
            bean.reply_name = bean.reply_user_name
        }
        showOrientedPopIfNeeded()
        bean.user_head_img = bean.user_avatar
        // A new reply starts with zero praise and not praised, so onPraise accepts it.
        bean.praise = "0"
        bean.is_parise = "0"
        // Inserted at index 0 so the new reply shows first.
        commentLv.addComment(bean, 0)
        // Both events tell other screens that a comment was added.
        EventBus.getDefault().post(EventBusItems.Result(true))
        EventBus.getDefault().post(EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT,EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST))
        // Hidden because the list is no longer empty after the insert.
        emptyLayout.hide()

    }

    override fun setDialogMessageForPage(msg: String) {
        ToastUtils.showCenterText(msg)
    }

    override fun showError(msg: String) {
        dataLoadingLayout.showErrorText(msg)
    }

    override fun showReplies(data: MutableList<CardDetailReplysBean>) {
        dataLoadingLayout.hide()
        // An empty result shows the empty message and leaves the list untouched.
        if (data.isEmpty()) {
            emptyLayout.showErrorText("暂无评论消息")
            return
        } else {
            emptyLayout.hide()
            commentLv.setShowMoreEnable(false)
            // Passing data.size with show-more disabled displays the whole list.
            commentLv.setComments(data, data.size)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; the flag is set whenever a user object is present.
        if (requestCode == LOGIN_REQUEST_CODE) {
            ZxsqApplication.getInstance().user?.let {
                showOrientedPop = it.canShowOrientedPop()
            }
        }
    }

    companion object {
        /**
         *业主圈评论列表传入cardid评论属于哪一文章
         */
        fun start(act: Activity, cardId: String, lzId : Int) {
            act.startActivity<HouseShowCommentListActivity>(
                    "mCardId" to cardId,
                    "mLzId" to lzId
            )
        }
    }
}
