/*
 * Fetches share content from the content API for a share type and turns it into a JSON parameter
 * set. A non-empty platform hands that JSON straight to ShareDispatcher's mini program share. An
 * empty platform opens NewShareShowActivity for the user to pick a target. A loading dialog is
 * shown before the request and dismissed on every outcome, but only when the activity is a
 * CopyOfBaseActivity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import cn.sharesdk.framework.PlatformActionListener
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import org.json.JSONObject
import java.util.HashMap

class ShareHelper(
        private var activity: Activity?,
        private val type: String,
        private val platformListener: PlatformActionListener?) {

    companion object {

        /**
         * The default type "10" also makes fetchShareInfo add a fixed source parameter to the
         * request.
         */
        fun createShare(activity: Activity?, type: String = "10", listener: PlatformActionListener?): ShareHelper {
            return ShareHelper(activity, type, listener)
        }
    }

    /**
     * An empty platform means the share screen is opened instead of sharing directly.
     */
    fun share(platform: String = "") {
        fetchShareInfo(platform)
    }

    private fun fetchShareInfo(platform: String) {
        // 弹出加载框
        val baseActivity = activity as? CopyOfBaseActivity
        // When the activity is not a CopyOfBaseActivity, baseActivity is null, so neither showing
        // nor dismissing the dialog happens.
        baseActivity?.showLoadingDialogOptions("", false, false)

        val map = HashMap<String, String>()

        map["type"] = type

        // Only type "10" sends the extra source value. Other types send the type alone.
        if (type == "10") {
            map["source"] = "app_yqhy_liangfang"
        }

        ApiManager.getInstance().contentApi.getShare(map)
                .subscribe(object : ResponseCallback<BaseResponse<ShareInfo>>() {
                    // The dialog is dismissed before sharing starts, so a direct share or the
                    // share screen never appears under it.
                    override fun onSuccess(response: BaseResponse<ShareInfo>) {
                        // 取消加载弹窗
                        baseActivity?.dismissLoadingDialog()

                        shareWithPlatform(platform, response.data)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<ShareInfo>) {
                        // Failure and error both toast the server or exception message and then
                        // dismiss the dialog.
                        ToastUtils.showCenterText(response.msg)

                        // 取消加载弹窗
                        baseActivity?.dismissLoadingDialog()
                    }

                    override fun onError(t: Throwable) {
                        ToastUtils.showCenterText(t.message)

                        // 取消加载弹窗
                        baseActivity?.dismissLoadingDialog()
                    }
                })
    }

    private fun shareWithPlatform(platform: String, info: ShareInfo) {
        // Any exception while building the JSON or sharing is printed and the user is shown a
        // toast.
        try {
            val json = JSONObject()
            // Android's JSONObject.put removes the key when the value is null, so a missing field
            // in ShareInfo leaves its key out of the JSON.
            json.put("imageurl", info.img_url)
            json.put("shareimageurl", info.small_img_url)
            json.put("imagePath", info.small_path)
            json.put("imagePathId", info.small_id)

            // 分享的URL
            json.put("share_url", info.url)
            json.put("sinatext", info.content) // 新浪微博
            json.put("text", info.content)

            json.put("qq_text", info.content) // QQ空间
            json.put("wechat_text", info.content) // 微信、微信朋友圈
            json.put("qq_title", info.title)
            json.put("wechat_title", info.title)
            json.put("title", info.title)
            json.put("url", info.url)
            json.put("site", "惠装")
            json.put("siteurl", info.url)
            // This flag is always false for shares built here.
            json.put("share_is_show_img", false)

            // With a platform, the platform is added to the JSON and the activity is passed as
            // both context arguments of the direct share call.
            if (!StringUtils3.isEmpty(platform)) {
                json.put("platform", platform)
                ShareDispatcher.shareWithWechatMiniProgram(activity, activity, json.toString(), false, platformListener)
            } else {
                openShareActivity(json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showCenterToastWithContext(activity, "分享参数获取失败")
        }
    }

    private fun openShareActivity(json: JSONObject) {
        val shareJson = json.toString()

        if (StringUtils3.isEmpty(shareJson)) {
            ToastUtils.showCenterToastWithContext(activity, "分享参数获取失败")
        } else {
            val shareIntent = Intent(activity, NewShareShowActivity::class.java)

            shareIntent.putExtra("share_params", shareJson)
            shareIntent.putExtra("share_invitation", true)

            // optString returns an empty string when imagePath is absent, which selects share_from
            // 10. A non-blank path selects share_from 11 and sets the no-QQ flag.
            val imagePath = json.optString("imagePath")
            if (imagePath.isNotBlank()) {
                shareIntent.putExtra("share_from", 11)
                shareIntent.putExtra("share_platform_no_qq", true)
            } else {
                shareIntent.putExtra("share_from", 10)
            }

            // Request code 1 is used for the share screen. Nothing is started when activity is
            // null.
            activity?.startActivityForResult(shareIntent, 1)
        }
    }
}
