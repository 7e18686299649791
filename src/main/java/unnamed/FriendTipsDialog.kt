/*
 * Shows a tips dialog whose message and share payload come from a type 11 share request, which is
 * sent as soon as the dialog is built. A successful response is cached in shareInfo. The wechat
 * button then either shares the cached data at once, or, if nothing is cached yet, requests again
 * with a platform so that onSuccess shares when the data arrives. shareToPlatform turns ShareInfo
 * into one JSON payload. It either sends that payload through ShareDispatcher as a mini program or
 * image share, or, for a blank platform, passes it to NewShareShowActivity through
 * openShareActivity.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import com.cylerio.zxsq.widget.textview.SpanTextView
import org.json.JSONObject

/**
 * Keeps the Activity because the loading dialog, ShareDispatcher calls, toasts and
 * startActivityForResult all run against it.
 */
class FriendTipsDialog(private val activity: Activity) : Dialog(activity, R.style.CommonDialog) {
    private val titleView: TextView
    private val messageView: SpanTextView
    private val wechatView: TextView
    /**
     * Null until a request succeeds with non-null data; while it is null, a tap on the wechat
     * button sends a new request instead of sharing.
     */
    private var shareInfo: ShareInfo? = null

    /**
     * Passed to the mini program share; message what 2 shows a path error toast, and the handler
     * returns false in every case.
     */
    class MiniProgramHandler(isMiniProgram: Boolean) : ShareResultListener(isMiniProgram) {
        override fun onHandleMessage(msg: Message?): Boolean {
            if (msg?.what == 2) {
                ToastUtils.showCenterText("小程序路径异常")
            }
            return false
        }
    }

    init {
        setContentView(R.layout.tips_friend_dialog_layout)
        setCanceledOnTouchOutside(false)
        val window = this.window
        if (window != null) {
            val params: WindowManager.LayoutParams? = window.attributes
            if (params != null) {
                // Dialog width is the screen width minus 30dp, e.g. 1080px on a 3x density screen
                // gives 1080 - 90 = 990px.
                params.width = context.resources.displayMetrics.widthPixels-DisplayUtils.dipToPx(context,30f)
            }
        }

        titleView = findViewById(R.id.tv_title)
        messageView = findViewById(R.id.tv_message)
        wechatView = findViewById(R.id.tv_wechat)
        messageView.movementMethod=ScrollingMovementMethod()
        // A blank platform means a successful response only fills the message and does not share.
        requestShareInfo("")
        wechatView.setOnClickListener {
            // A tap before the first request finishes, or after it failed, sends a new request;
            // the dialog then stays open and the share starts from onSuccess.
            if (shareInfo != null) {
                shareToPlatform("wechat", shareInfo!!)
                dismiss()
            } else {
                requestShareInfo("wechat")
            }
        }
        val closeView = findViewById<ImageView>(R.id.iv_close)
        closeView.setOnClickListener {
            dismiss()
        }
    }


    /**
     * Both title overrides write to the layout's own title view and make it visible.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.visibility = View.VISIBLE
        titleView.text = title
    }

    override fun setTitle(titleId: Int) {
        titleView.visibility = View.VISIBLE
        titleView.setText(titleId)
    }

    fun setMessage(content: CharSequence) {
        messageView.visibility = View.VISIBLE
        // Passing toString() drops any spans in content, so SpanTextView receives plain text.
        messageView.setSpanText(content.toString())
    }

    private fun requestShareInfo(platform: String?) {
        // The loading dialog appears only when the host is a CopyOfBaseActivity; otherwise the
        // request runs without one.
        val baseActivity = activity as? CopyOfBaseActivity

        baseActivity?.showLoadingDialog("")
        val params = HashMap<String, String>()
        params["type"] = "11"
        ApiManager.getInstance().contentApi.getShare(params).request(object : ResponseCallback<BaseResponse<ShareInfo>>() {
            override fun onSuccess(response: BaseResponse<ShareInfo>) {
                baseActivity?.dismissLoadingDialog()
                shareInfo = response.data
                // Null data or null content shows an empty message.
                val content = shareInfo?.content ?: ""
                setMessage(content)
                // 带平台参数请求时，获取成功后直接分享
                if (!platform.isNullOrBlank() && shareInfo != null) {
                    // The share target is fixed to wechat here; the platform argument only decides
                    // whether a share happens.
                    shareToPlatform("wechat", shareInfo!!)
                }
            }

            // Error and failure only show a toast and hide the loading dialog; shareInfo keeps its
            // previous value.
            override fun onError(code: Int, response: BaseResponse<ShareInfo>) {
                ToastUtils.showCenterText(response.msg)
                baseActivity?.dismissLoadingDialog()
            }

            override fun onFailure(t: Throwable) {
                ToastUtils.showCenterText(t.message)
                baseActivity?.dismissLoadingDialog()
            }
        })
    }

    private fun shareToPlatform(platform: String, shareInfo: ShareInfo) {
        // Any exception thrown while building the payload or starting the share is caught and
        // shown as a toast.
        try {
            val shareContentJO = JSONObject()
            shareContentJO.put("imageurl", shareInfo.img_url)
            shareContentJO.put("shareimageurl", shareInfo.small_img_url)
            shareContentJO.put("imagePath", shareInfo.small_path)
            shareContentJO.put("imagePathId", shareInfo.small_id)
            shareContentJO.put("share_url", shareInfo.url)
            // Removes every curly brace from content, e.g. "Join {now}" becomes "Join now"; the
            // same stripped text fills each text key below.
            shareContentJO.put("sinatext", shareInfo.content.replace("[{}]".toRegex(), ""))
            shareContentJO.put("text", shareInfo.content.replace("[{}]".toRegex(), ""))
            shareContentJO.put("qq_text", shareInfo.content.replace("[{}]".toRegex(), ""))
            shareContentJO.put("wechat_text", shareInfo.content.replace("[{}]".toRegex(), ""))
            shareContentJO.put("qq_title", shareInfo.title)
            shareContentJO.put("wechat_title", shareInfo.title)
            shareContentJO.put("title", shareInfo.title)
            shareContentJO.put("url", shareInfo.url)
            shareContentJO.put("site", "乐居")
            shareContentJO.put("siteurl", shareInfo.url)
            shareContentJO.put("share_is_show_img", false)

            // A non-blank platform shares directly; a blank one opens the share page instead.
            if (!platform.isBlank()) {
                shareContentJO.put("platform", platform)
                shareContentJO.put("is_card", false)
                // A non-blank small_path selects the mini program route; otherwise the payload
                // goes out as an image share.
                if (!shareInfo.small_path.isNullOrBlank()) {
                    //微信小程序
                    ShareDispatcher.shareWithWechatMiniProgram(activity, activity, shareContentJO.toString(), false, MiniProgramHandler(true))
                } else {
                    ShareDispatcher.shareImageToPlatform(activity, shareContentJO.toString(), null)
                }
            } else {//无参数，打开分享界面
                openShareActivity(shareContentJO)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showCenterToastWithContext(activity, "分享参数获取失败")
        }
    }

    /**
     * Starts NewShareShowActivity with request code 1, so the result returns to the host
     * activity's onActivityResult.
     */
    private fun openShareActivity(participantJo: JSONObject) {
        val shareContent = participantJo.toString()

        if (StringUtils3.isEmpty(shareContent)) {
            ToastUtils.showCenterToastWithContext(activity, "分享参数获取失败")
            return
        }

        val intent = Intent(activity, NewShareShowActivity::class.java)
        intent.putExtra("share_params", shareContent)
        intent.putExtra("share_invitation", true)
        // optString returns "" when imagePath is absent, so a payload without an image path sends
        // share_from 10, and 11 otherwise.
        val `is_phote` = participantJo.optString("imagePath")
        intent.putExtra("share_from", if (!`is_phote`.isBlank()) 11 else 10)
        activity.startActivityForResult(intent, 1)
    }

    companion object {
        /**
         * Same as calling the constructor; it adds no setup of its own.
         */
        fun create(context: Activity): FriendTipsDialog {
            return FriendTipsDialog(context)
        }
    }
}
