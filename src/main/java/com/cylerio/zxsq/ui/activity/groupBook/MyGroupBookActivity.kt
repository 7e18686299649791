/*
 * Runs the group-booking invitation screen, which shows the invite image, rule text, invite tips,
 * the list of invited members and their total amount, and lets the user share an invitation.
 * initData builds the adapter and click handlers, and initListener creates the presenter and
 * starts loading. The presenter reports back through showUserBooking, showGroupData and
 * showMessage. Sharing fetches share info and then either dispatches it straight to a platform or
 * opens NewShareShowActivity. A logged-out user is sent to login under request code 1006, and
 * onActivityResult resumes the share from there.
 */
package com.cylerio.zxsq.ui.activity.groupBook

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.app.Activity
import android.content.Intent
import android.os.Message

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.GroupData
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.api.bean.groupBooking.MyGroupBookingUserBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_my_group_book.*

import org.json.JSONObject

import unnamed.ApiManager
import unnamed.CommonUtils
import unnamed.GroupBookingAdapter
import unnamed.GroupBookingView
import unnamed.GroupDataPresenter
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.PairFactory
import unnamed.PendingRequest
import unnamed.ResponseCallback
import unnamed.RuleDialog
import unnamed.ShareDispatcher
import unnamed.ShareResultListener
import unnamed.EventReporter
import unnamed.StringUtils3

class MyGroupBookActivity : BaseIdActivity(), GroupBookingView.GroupBookingCallback {

    /**
     * Passed to ShareDispatcher for direct shares; its onHandleMessage returns false for every
     * message.
     */
    private val handler = MessageHandler(true)
    private lateinit var adapter: GroupBookingAdapter
    /**
     * Newline-joined rule_detail lines, filled by showUserBooking and read only when the rule
     * dialog is first built.
     */
    var ruleDetail: String? = ""
        private set
    lateinit var presenter: GroupDataPresenter
    var ruleDialog: RuleDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_group_book
    }

    override fun setDialogMessageForPage(msg: String?) {
    }

    /**
     * The presenter must exist before loadData runs, because loadData calls it straight away.
     */
    override fun initListener() {
        presenter = GroupDataPresenter(this)
        loadData()
    }

    /**
     * Booking info and the share tip are always requested, but group data only when logged in.
     * Otherwise the list is emptied and the amount reads "0元". The loading view is hidden by
     * showUserBooking or replaced by showMessage.
     */
    private fun loadData() {
        data_load_layout.showLoading()
        presenter.loadMyGroupBooking()
        loadShareInfo()
        if (ZxsqApplication.getInstance().isLogged) {
            presenter.loadGroupData()
        } else {
            // This relies on initData having already created the adapter.
            adapter.replaceItems(ArrayList())
            tv_amount.text = "0元"
        }
    }

    override fun initData() {
        adapter = GroupBookingAdapter(this, ArrayList())
        mFriendListView.adapter = adapter
        adapter.notifyDataSetChanged()


        tv_rule_btn.setOnClickListener {
            EventReporter.getInstance().reportEvent(pageName, "click_detail")
            // The dialog is built on the first tap only, so it keeps the ruleDetail value from
            // that moment.
            if (ruleDialog == null) {
                ruleDialog = RuleDialog(this, "规则详情")
                ruleDialog!!.setContent(ruleDetail)
            }
            ruleDialog?.show()
        }

        iv_advert.setOnClickListener {
            EventReporter.getInstance().reportEvent(pageName, "click_share")
            if (ZxsqApplication.getInstance().isLogged) {
                // An empty platform makes shareWithInfo open the picker screen instead of sharing
                // directly.
                requestShare("")
            } else {
                // 1006: login request, sharing resumes in onActivityResult
                PageNavigator.startLoginForResult(this, 1006)
            }
        }
    }

    /**
     * Requests share info of type "11" and uses only its content, as the adapter's tip text.
     * Failures and errors are ignored, so the tip keeps its previous value.
     */
    fun loadShareInfo() {
        val params = HashMap<String, String>()
        params["type"] = "11"
        ApiManager.getInstance().contentApi
                .getShare(params)
                .subscribe(object : ResponseCallback<BaseResponse<ShareInfo>>() {
                    override fun onSuccess(response: BaseResponse<ShareInfo>) {
                        adapter.tipText = response.data.content
                    }

                    override fun onFailure(code: Int, response: BaseResponse<ShareInfo>) {}

                    override fun onError(throwable: Throwable?) {}
                })
    }

    /**
     * Only the login request 1006 is handled here. After a successful login, it resumes the share
     * and loads the group data that loadData skipped while logged out.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK && ZxsqApplication.getInstance().isLogged) {
                requestShare("")
                presenter.loadGroupData()
            }
        }
    }

    override fun showGroupData(bean: GroupData?) {
        // A null bean passes null to replaceItems.
        adapter.replaceItems(bean?.members)
        tv_amount.text = CommonUtils.formatYuanPrice(bean?.totalAmount, true) + "元"
    }

    /**
     * Each list is flattened into text with one line per item. For example, rule_info ["a","b"]
     * becomes "a\nb\n", including the trailing newline. A null list gives an empty string.
     */
    override fun showUserBooking(bean: MyGroupBookingUserBean?) {
        data_load_layout.hide()
        GlideUtils.loadImage(iv_advert, this, bean?.invite_img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_invite_friend_default).build())
        tv_award_title.text = bean?.rule_title
        if (bean?.rule_info != null) {
            var rule = ""
            // map is used only for its side effect of appending to rule; its result is discarded.
            bean.rule_info!!.map { rule += "$it\n" }
            tv_rule.text = rule
        } else {
            tv_rule.text = ""
        }

        if (bean?.rule_detail != null) {
            var rule = ""
            bean.rule_detail!!.map { rule += "$it\n" }
            ruleDetail = rule
        } else {
            ruleDetail = ""
        }

        if (bean?.invite_skill != null) {
            var rule = ""
            // Tips are separated by a blank line, unlike the rule lists, which use a single
            // newline.
            bean.invite_skill?.map { rule += "$it\n\n" }
            tv_skill.text = rule
        } else {
            tv_skill.text = ""
        }
    }

    /**
     * The reload button reruns all of loadData, including the share-tip request.
     */
    override fun showMessage(msg: String?) {
        data_load_layout.showFailureMessage(msg)
        data_load_layout.setOnReloadClickListener {
            loadData()
        }
    }

    /**
     * Fetches share info of type "10" for this invite source. The loading dialog is dismissed on
     * every outcome, and failure or error messages are shown as a toast only when they are not
     * empty.
     */
    fun requestShare(platform: String) {
        showLoadingDialog("")
        val params = HashMap<String, String>()
        params["type"] = "10"
        params["source"] = "app_yqhy_liangfang"
        ApiManager.getInstance().contentApi
                .getShare(params)
                .subscribe(object : ResponseCallback<BaseResponse<ShareInfo>>() {
                    override fun onSuccess(response: BaseResponse<ShareInfo>) {
                        dismissLoadingDialog()
                        shareWithInfo(response.data, platform)
                    }

                    override fun onFailure(code: Int, response: BaseResponse<ShareInfo>) {
                        showToastIfNotEmpty(response.msg)
                        dismissLoadingDialog()
                    }

                    override fun onError(throwable: Throwable?) {
                        showToastIfNotEmpty(throwable?.message)
                        dismissLoadingDialog()
                    }
                })
    }

    private fun shareWithInfo(shareInfo: ShareInfo, platform: String?) {
        // The same fields are copied under several keys for different targets. content fills
        // sinatext, text, qq_text and wechat_text. title fills three keys, and url fills
        // share_url, url and siteurl.
        val shareParams = JSONObject()
        shareParams.put("imageurl", shareInfo.img_url)
        shareParams.put("shareimageurl", shareInfo.small_img_url)
        shareParams.put("imagePath", shareInfo.small_path)
        shareParams.put("imagePathId", shareInfo.small_id)
        shareParams.put("share_url", shareInfo.url)
        shareParams.put("sinatext", shareInfo.content)
        shareParams.put("text", shareInfo.content)
        shareParams.put("qq_text", shareInfo.content)
        shareParams.put("wechat_text", shareInfo.content)
        shareParams.put("qq_title", shareInfo.title)
        shareParams.put("wechat_title", shareInfo.title)
        shareParams.put("title", shareInfo.title)
        shareParams.put("url", shareInfo.url)
        shareParams.put("site", "美居")
        shareParams.put("siteurl", shareInfo.url)
        shareParams.put("share_is_show_img", false)
        // Share straight to the given platform, otherwise let the user pick one
        if (!StringUtils3.isEmpty(platform)) {
            shareParams.put("platform", platform)
            ShareDispatcher.shareWithWechatMiniProgram(this, this, shareParams.toString(), true, handler)
        } else {
            openShareShow(shareParams)
        }
    }

    private fun openShareShow(shareParams: JSONObject) {
        // PendingRequest.create is called before the share screen starts.
        PendingRequest.create("", 3)
        // The extras flag an invitation share from this class with share_from 11 and ask for no QQ
        // option. The result comes back under request code 1, which onActivityResult does not act
        // on.
        val intent = Intent(this, NewShareShowActivity::class.java)
        intent.putExtra("share_params", shareParams.toString())
        intent.putExtra("share_invitation", true)
        intent.putExtra("class_name", "MyGroupBookActivity")
        intent.putExtra("share_from", 11)
        intent.putExtra("share_platform_no_qq", true)
        startActivityForResult(intent, 1)
    }

    class MessageHandler internal constructor(callbackEnabled: Boolean) : ShareResultListener(callbackEnabled) {
        /**
         * Returning false leaves every share-result message unconsumed by this subclass.
         */
        override fun onHandleMessage(message: Message): Boolean {
            return false
        }
    }

    companion object Launcher {

        @JvmStatic
        fun start(from: android.app.Activity?, id: String = "") {
            // A null caller starts nothing.
            if (from != null) {
                // An intent is built only to take its extras, which carry "id", and then
                // PageNavigator starts the screen with -1.
                val extras = IntentBuilder.createIntent(from,
                        MyGroupBookActivity::class.java,
                        arrayOf(PairFactory.to("id", id))
                ).extras
                PageNavigator.startActivity(from, MyGroupBookActivity::class.java, extras, -1)
            }
        }


    }
}
