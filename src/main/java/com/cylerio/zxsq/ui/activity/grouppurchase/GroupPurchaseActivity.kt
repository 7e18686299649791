/*
 * Shows a two-part check-in page, one section for measuring and one for signing, and lets a
 * logged-in user submit a check-in for either through a presenter that calls back into this
 * activity. `initListener` asks the presenter for the page info, and `showGroupInfo` stores it in
 * `groupPurchaseInfo` and binds both sections. The click handlers set in `initData` read that
 * stored info, narrow it down to an order and, for measuring, a set of shops through dialogs, then
 * call `checkMeasure` or `checkSign`. Results come back through `showMeasureResult` and
 * `showSignResult`, and several of those paths call `initListener` again, so it also serves as the
 * page's reload entry point.
 */
package com.cylerio.zxsq.ui.activity.grouppurchase

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylerio.api.bean.grouppurchase.GroupPurchaseInfo
import com.cylerio.api.bean.grouppurchase.MeasureCheckResult
import com.cylerio.api.bean.grouppurchase.SignCheckResult
import com.cylerio.api.bean.grouppurchase.Tip
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity
import com.cylerio.zxsq.widget.RoundImageView
import com.cylerio.zxsq.widget.textview.SpanTextView
import kotlinx.android.synthetic.main.activity_group_purchase.*
import unnamed.BaseClickListener
import unnamed.GlideUtils
import unnamed.GroupPurchaseCheckPresenter
import unnamed.GroupPurchaseCompanyDialog
import unnamed.GroupPurchaseOrderDialog
import unnamed.GroupPurchaseView
import unnamed.IntentBuilder
import unnamed.MessageDialog2
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.EventReporter
import unnamed.ShareHelper
import unnamed.ViewStyleUtils
import com.cylerio.zxsq.ui.activity.grouppurchase.GroupPurchaseSuccessActivity
import com.cylerio.zxsq.ui.activity.grouppurchase.SignLuckyDrawActivity
import unnamed.AppContext

class GroupPurchaseActivity : CopyOfBaseActivity(), GroupPurchaseView.GroupPurchaseCallback {

    companion object {
        /**
         * Starts this screen with an empty extras array, so the page needs no input and loads
         * everything from the presenter.
         */
        fun launch(act: Activity) {
            IntentBuilder.startActivityWithExtras(act, GroupPurchaseActivity::class.java, emptyArray())
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_group_purchase
    }

    /**
     * Built lazily on first use with this activity as its callback, so the presenter exists only
     * after the activity itself has been constructed.
     */
    private val mPresenter by lazy { GroupPurchaseCheckPresenter(this) }

    /**
     * Latest page info from the presenter; it stays null until `showGroupInfo` runs, and both
     * click handlers do nothing while it is null.
     */
    private var groupPurchaseInfo: GroupPurchaseInfo? = null

    override fun initView() {
        super.initView()
        actionbarLayout.setActionBarTitle("量房打卡")
        actionbarLayout.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "back") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })
    }

    /**
     * Also called after check-in results, after `onActivityResult`, from the reload button and
     * from the waiting dialog, so every call shows the loading state and fetches fresh info.
     */
    override fun initListener() {
        super.initListener()
        dataLoadingLayout.showLoading()
        mPresenter.loadGroupPurchaseInfo()
    }

    /**
     * Fills both sections from one info object; each call attaches a new tips adapter, so the
     * lists always show the latest tips rather than adding to old ones.
     */
    private fun bindInfo(info: GroupPurchaseInfo) {
        measurePunchCardTitleTv.text = info.measureTitle
        ViewStyleUtils.bindText(measurePunchCardContentTv, info.measureInfo)
        measurePunchCardRecordLv.adapter = Companion2(info.measureTips)
        // The measure button is disabled only in status "2", where the text says it is waiting for
        // confirmation; a status other than "1", "2" or "3" leaves the button text and success
        // icon as they were.
        measurePunchCardTv.isEnabled = info.measureStatus != "2"
        when (info.measureStatus) {
            "1" -> {
                measurePunchCardSuccessIv.visibility = View.GONE
                measurePunchCardTv.text = "量房打卡"
            }
            "2" -> {
                measurePunchCardSuccessIv.visibility = View.GONE
                measurePunchCardTv.text = "已打卡，待客服确认"
            }
            "3" -> {
                measurePunchCardSuccessIv.visibility = View.VISIBLE
                measurePunchCardTv.text = "邀请好友参加活动"
            }
        }

        signPunchCardTitleTv.text = info.signTitle
        ViewStyleUtils.bindText(signPunchCardContentTv, info.signInfo)
        signPunchCardRecordLv.adapter = Companion2(info.signTips)
        // The sign section has two states and never changes `isEnabled`, so the sign button stays
        // clickable in both.
        when (info.signStatus) {
            "1" -> {
                signPunchCardSuccessIv.visibility = View.GONE
                signPunchCardTv.text = "签约打卡"
            }
            "2" -> {
                signPunchCardSuccessIv.visibility = View.VISIBLE
                signPunchCardTv.text = "邀请好友参加活动"
            }
        }
    }

    /**
     * The error text goes onto the loading layout, whose reload listener set in `initData` calls
     * `initListener` to retry.
     */
    override fun setDialogMessageForPage(msg: String) {
        dataLoadingLayout.showErrorText(msg)
    }

    /**
     * The loading layout is hidden before binding, and the info is stored first so that clicks
     * made after this point can see it.
     */
    override fun showGroupInfo(info: GroupPurchaseInfo) {
        dataLoadingLayout.hide()
        groupPurchaseInfo = info
        bindInfo(info)
    }

    override fun showMeasureResult(result: MeasureCheckResult) {
        dismissLoadingDialog()
        // Every result first dismisses the loading dialog; a code other than "1", "2" or "3" shows
        // nothing more. Code "1" opens the success screen with type 1 and the reward amount, then
        // reloads this page behind it.
        when (result.resultCode) {
            "1" -> {
                GroupPurchaseSuccessActivity.launch(this, 1, result.rewardAmount)
                initListener()
            }
            "2" -> showWaitingConfirmDialog()
            "3" -> showToastIfNotEmpty("打卡失败")
        }
    }

    override fun showMeasureError(msg: String) {
        dismissLoadingDialog()
        showToastIfNotEmpty(msg)
    }

    override fun showSignResult(orderId: String, result: SignCheckResult) {
        dismissLoadingDialog()
        // Code "1" opens the lucky-draw screen for the order and reloads; code "2" only explains
        // why the check-in failed; code "3" offers to open the order so the user can pay; code "4"
        // shows a toast.
        when (result.resultCode) {
            "1" -> {
                SignLuckyDrawActivity.start(this, orderId)
                initListener()
            }
            "2" -> {
                val messageDialog2 = MessageDialog2(this)
                messageDialog2.setTitle("打卡失败")
                messageDialog2.setMessage("装修公司还未进行“签约备案”，不能打卡。请尽快通知装修公司在优家网上传签约合同信息，并且你在优家网成功支付首期款即可签约打卡哦。")
                messageDialog2.setCloseVisibility(View.GONE)
                messageDialog2.setPositiveButton("知道了") {
                    messageDialog2.dismiss()
                }
                messageDialog2.show()
            }
            "3" -> {
                val messageDialog2 = MessageDialog2(this)
                messageDialog2.setTitle("待支付装修首期款")
                messageDialog2.setMessage("你还未支付装修首期款，请支付成功后再打卡。打卡成即有机会抽万元现金大奖哦~")
                messageDialog2.setNegativeButton("取消") {
                    messageDialog2.dismiss()
                }
                messageDialog2.setPositiveButton("去支付") {
                    val bundle = Bundle()
                    // These extras tell `NewOrderDetailActivity` which order to show; the dialog
                    // is dismissed only after the navigation call.
                    bundle.putString("order_id", orderId)
                    bundle.putBoolean("menu", true)
                    bundle.putInt("order_type", 2)
                    PageNavigator.startActivity(this, NewOrderDetailActivity::class.java, bundle, false)
                    messageDialog2.dismiss()
                }
                messageDialog2.show()
            }
            "4" -> showToastIfNotEmpty("打卡失败")
        }
    }

    override fun showSignError(msg: String) {
        dismissLoadingDialog()
        showToastIfNotEmpty(msg)
    }

    /**
     * Both click handlers start login with request code 1, so a successful login returns
     * `RESULT_OK` and reloads the page with the logged-in user's info.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the page info on this request code or on any successful result
        if (requestCode == 85 || resultCode == Activity.RESULT_OK)
            initListener()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Sets the click handlers that use the stored info; they are only usable once `showGroupInfo`
     * has stored data, and logged-out users are sent to login instead.
     */
    override fun initData() {
        super.initData()
        measurePunchCardTv.setOnClickListener {
            EventReporter.getInstance().reportEvent(pageName, "measurePunchCard")
            if (ZxsqApplication.getInstance().isLogged()) {
                groupPurchaseInfo?.let {
                    when (it.measureStatus) {
                        "1" -> {
                            // With no measure orders a fail dialog is shown; with several, the
                            // user picks an order and then its shops; with exactly one, the shop
                            // dialog opens at once.
                            if (it.measureData.isEmpty()) {
                                showPunchFailDialog()
                            } else if (it.measureData.size > 1) {
                                GroupPurchaseOrderDialog(this, 1, it.measureData,
                                        onSelected = { order ->
                                            GroupPurchaseCompanyDialog(this, order.shoplist, onSelected = {
                                                var ids = ""
                                                if (it.isNotEmpty()) {
                                                    it.forEach {
                                                        ids += "${it.shopId},"
                                                    }
                                                    showLoadingDialog("打卡中...")
                                                    // Drop the trailing comma from the shop id list
                                                    mPresenter.checkMeasure(ids.substring(0, ids.length - 1), order.orderId.toString())
                                                }
                                            }).show()
                                        }).show()
                            } else {
                                val data = it.measureData.first()
                                // A single order with no shops cannot go on to shop selection, so
                                // only a toast is shown.
                                if (data.shoplist.isEmpty()) {
                                    showToastIfNotEmpty("还未派单，不能打卡哦~")
                                } else {
                                    GroupPurchaseCompanyDialog(this, data.shoplist,
                                            onSelected = {
                                                var ids = ""
                                                if (it.isNotEmpty()) {
                                                    it.forEach {
                                                        ids += "${it.shopId},"
                                                    }
                                                    showLoadingDialog("打卡中...")
                                                    mPresenter.checkMeasure(ids.substring(0, ids.length - 1), data.orderId.toString())
                                                }
                                            }).show()
                                }
                            }
                        }
                        "3" -> {
                            // Status "3" turns the button into a share action; status "2" needs no
                            // branch because `bindInfo` disables the button in that state.
                            ShareHelper.createShare(this, listener = null).share()
                        }
                    }
                }
            } else {
                PageNavigator.startLoginForResult(this, 1)
            }
        }

        signPunchCardTv.setOnClickListener {
            EventReporter.getInstance().reportEvent(pageName, "signPunchCard")
            if (ZxsqApplication.getInstance().isLogged()) {
                groupPurchaseInfo?.let {
                    when (it.signStatus) {
                        "1" -> {
                            if (it.signData.isEmpty()) {
                                showPunchFailDialog()
                            } else if (it.signData.size > 1) {
                                // Signing needs only an order, so with several orders one order
                                // dialog is enough and no shop list is built.
                                GroupPurchaseOrderDialog(this, 2, it.signData,
                                        onSelected = {
                                            showLoadingDialog("打卡中")
                                            mPresenter.checkSign(it.orderId.toString())
                                        }).show()
                            } else {
                                val data = it.signData.first()
                                showLoadingDialog("打卡中")
                                mPresenter.checkSign(data.orderId.toString())
                            }
                        }
                        "2" -> {
                            // Sign status "2" is the state where `bindInfo` shows the success
                            // icon, and a click there opens sharing instead of a check-in.
                            ShareHelper.createShare(this, listener = null).share()
                        }
                    }
                }
            } else {
                PageNavigator.startLoginForResult(this, 1)
            }
        }
        // Retries the page load after `setDialogMessageForPage` has shown an error.
        dataLoadingLayout.setOnReloadClickListener {
            initListener()
        }
    }

    /**
     * Confirming this dialog reloads the page so the measure button shows its new status; the
     * close control is hidden, so the positive button is the only way to dismiss it.
     */
    private fun showWaitingConfirmDialog() {
        val messageDialog2 = MessageDialog2(this)
        messageDialog2.setTitle("待客服确认")
        messageDialog2.setMessage("您已打卡成功，但装修公司还未进行“量房确认”，优家客服将尽快通知商家确认，请耐心等待~")
        messageDialog2.setPositiveButton("知道了") {
            initListener()
            messageDialog2.dismiss()
        }
        messageDialog2.setCloseVisibility(View.GONE)
        messageDialog2.show()
    }

    /**
     * The booking button opens a web page on the configured H5 host with a fixed source query,
     * then dismisses the dialog.
     */
    private fun showPunchFailDialog() {
        val messageDialog2 = MessageDialog2(this)
        messageDialog2.setTitle("打卡失败")
        messageDialog2.setMessage("您还未参加优家量房返现活动，不能打卡\n马上预约量房，量房成功即可打卡。")
        messageDialog2.setPositiveButton("预约量房") {
            PageNavigator2.openWebUrl("${AppContext.getInstance().hostConfig.h5Host}/groupbuy.html?source=app_fanxian_liangfang", this@GroupPurchaseActivity)
            messageDialog2.dismiss()
        }
        messageDialog2.setNegativeButton("下次再说") {
            messageDialog2.dismiss()
        }
        messageDialog2.show()
    }

    /**
     * Row adapter for the tip lists; each tip row shows an avatar, the tip's mobile field and its
     * info text.
     */
    inner class Companion2(private val tips: List<Tip>) : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return getTip(position)
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Each call inflates a fresh row and does not reuse `convertView`, and the lint annotation
         * silences the warning about that.
         */
        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = View.inflate(parent.context, R.layout.item_group_purchase_tips, null)
            val tip = getTip(position)
            GlideUtils.loadImage(view.findViewById(R.id.avatarImg) as RoundImageView, this@GroupPurchaseActivity, tip.avatar)
            ViewStyleUtils.bindText(view.findViewById(R.id.nameTv) as TextView, tip.mobile)
            ViewStyleUtils.bindText(view.findViewById(R.id.contentTv) as SpanTextView, tip.info)
            return view
        }

        /**
         * Reads straight from the list, so a position outside `0 until tips.size` throws
         * `IndexOutOfBoundsException`.
         */
        fun getTip(position: Int): Tip {
            return tips[position]
        }

        /**
         * The row count always equals the size of the list passed in at construction, and an empty
         * list shows no rows.
         */
        override fun getCount(): Int {
            return tips.size
        }
    }
}
