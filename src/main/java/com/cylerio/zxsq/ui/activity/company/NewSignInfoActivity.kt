/*
 * Shows a contract's signing details for one order and lets the user confirm the signing. The
 * order id from the intent goes to a CompanySignPresenter, which reports back through the
 * CompanySignView callbacks showSignInfo, showToast and finishSign. showSignInfo rebuilds the
 * scroll content from the returned SignInfo as up to three grouped sections, and stores that
 * SignInfo so the warning-text touch handler and finishSign can read it later. Confirming is
 * blocked until the agreement checkbox is ticked. On success the activity broadcasts refresh
 * actions, opens the payment screen and closes.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.api.bean.company.SignInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.MyGridView
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import com.cylerio.zxsq.widget.textview.SpanTextView

import kotlin.jvm.JvmStatic

import unnamed.AcceptImageAdapter
import unnamed.BroadcastHelper
import unnamed.CommonUtils
import unnamed.CompanyAlertDialog
import unnamed.CompanySignPresenter
import unnamed.CompanySignView
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.PageNavigator2
import unnamed.PayTipsDialog
import unnamed.StringUtils3
import unnamed.setTextColorRes
import unnamed.visibilityWhenNotEmpty
import unnamed.AppContext

class NewSignInfoActivity : CopyOfBaseActivity(), CompanySignView {

    var orderId: String = ""
    var nodeId: String = ""
    /**
     * Set only inside addContractDetails, so it stays null until a load returns data; the warning
     * touch handler and finishSign's financeId both depend on it.
     */
    private var signInfo: SignInfo? = null
    var presenter: CompanySignPresenter? = null
    /**
     * Rebuilt from newAlertTxt on every successful load, so it always reflects the latest
     * SignInfo.
     */
    private var contractDialog: CompanyAlertDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_new_sign_info

    /**
     * Called on a load error. The reload button repeats loadSignInfo, which shows the spinner
     * again before it asks the presenter.
     */
    override fun setDialogMessageForPage(message: String?) {
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showErrorMessage(CommonUtils.emptyIfNull(message))
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).setOnReloadClickListener({
            loadSignInfo()
        })
    }

    override fun initView() {
        findViewById<CommonActionBar>(R.id.common_action_bar).setLeftImgBtnWithListener(R.drawable.back) {
            trackEvent("back")
            finish()
        }
        mWarningDialog = PayTipsDialog(this)
    }

    /**
     * A missing order_id becomes an empty string through CommonUtils.emptyIfNull. An empty or
     * missing node_id falls back to "6" through firstNonEmpty.
     */
    override fun parseIntent(intent: Intent?) {
        orderId = CommonUtils.emptyIfNull(intent?.getStringExtra("order_id"))
        nodeId = CommonUtils.firstNonEmpty(intent?.getStringExtra("node_id"), "6")
    }

    override fun initListener() {
        // Passing null matches no branch of the when, so this call only hides the loading layout
        // before the real request starts.
        showSignInfo(null)
        presenter = CompanySignPresenter(this)
        loadSignInfo()
    }

    private fun loadSignInfo() {
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).showLoading()
        presenter?.loadSignInfo(orderId)
    }

    /**
     * A null argument skips all rendering and only hides the loading layout. Every non-null result
     * clears sc_ll_content and rebuilds it, so repeated loads do not pile up sections.
     */
    override fun showSignInfo(m: SignInfo?) {
        when (m) {
            is SignInfo -> {
                contractDialog = CompanyAlertDialog(this, m.newAlertTxt)
                findViewById<SpanTextView>(R.id.tv_new_pay_warning).spanText = if (m.title != null)
                    CommonUtils.emptyIfNull(m.title)
                else
                    null

                // isShow == 0 means view-only: the title has no confirmation wording and both the
                // agreement row and ll2 are hidden. Any other value shows them.
                if (m.isShow == 0) {
                    findViewById<CommonActionBar>(R.id.common_action_bar)
                            .setActionBarTitle("签约信息")
                    findViewById<LinearLayout>(R.id.ll_user_deal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll2).visibility = View.GONE
                } else {
                    findViewById<CommonActionBar>(R.id.common_action_bar)
                            .setActionBarTitle("签约信息确认")
                    findViewById<LinearLayout>(R.id.ll_user_deal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll2).visibility = View.VISIBLE
                }

                // The price is written only when contractAmount is not blank. Otherwise
                // tv_new_price keeps whatever text it had before.
                if (m.contractAmount != null && !StringUtils3.isBlank(m.contractAmount)) {
                    findViewById<TextView>(R.id.tv_new_price)
                            .text = "¥" + CommonUtils.formatYuanPrice(m.contractAmount, false)
                }
                findViewById<LinearLayout>(R.id.sc_ll_content).removeAllViews()

                // Builds three sections in order: 0 is coupons, 1 is the split-payment ratios plus
                // a notice, and 2 is the project details. Each section is inflated against
                // sc_ll_content without attaching, and is attached later only if it passes the
                // check at the end of the loop.
                for (i in 0..2) {
                    val view = layoutInflater.inflate(R.layout.sign_info_item_group, findViewById<LinearLayout>(R.id.sc_ll_content), false)
                    when (i) {
                        0 -> {
                            view.findViewById<TextView>(R.id.tv_group_title)
                                    .text = "您的红包（红包可在支付时抵用装修款）"
                            // Null coupon entries are skipped. A null couponList leaves section 0
                            // with no rows, so that section is dropped.
                            m.couponList?.forEach {
                                if (it == null) {
                                    return@forEach
                                }
                                val item = layoutInflater.inflate(R.layout.sign_info_item, findViewById<LinearLayout>(R.id.sc_ll_content), false)
                                item.findViewById<TextView>(R.id.tv_title).setTextColorRes(R.color.color_333333)
                                item.findViewById<TextView>(R.id.tv_title).text = it.title
                                item.findViewById<TextView>(R.id.tv_content).setTextColorRes(R.color.color_ff4646)
                                item.findViewById<TextView>(R.id.tv_content).text = "¥ " + CommonUtils.formatYuanPrice(it.amount, false)
                                item.findViewById<TextView>(R.id.tv_content).paint.isFakeBoldText = true
                                // Moves the row's own right padding onto its top, right and
                                // bottom, and sets its left padding to zero. The same amount then
                                // goes onto the container's left. For example, a paddingRight of
                                // 30px gives the row (0,30,30,30) and the container a left padding
                                // of 30.
                                item.setPadding(0, item.paddingRight, item.paddingRight, item.paddingRight)
                                view.findViewById<LinearLayout>(R.id.ll_content).setPadding(item.paddingRight, 0, 0, 0)
                                view.findViewById<LinearLayout>(R.id.ll_content).addView(item)
                            }
                        }
                        1 -> {
                            view.findViewById<TextView>(R.id.tv_group_title)
                                    .text = "您的分笔支付比例"

                            m.payTxt?.forEach {
                                if (it == null) {
                                    return@forEach
                                }
                                val item = layoutInflater.inflate(R.layout.sign_info_ratio_item, findViewById<LinearLayout>(R.id.sc_ll_content), false)
                                // Ratio rows are drawn without dividers.
                                view.findViewById<LinearLayout>(R.id.ll_content).showDividers = LinearLayout.SHOW_DIVIDER_NONE
                                // The formatted amount is wrapped in braces inside the spanText,
                                // after the entry's info and a full-width colon.
                                item.findViewById<SpanTextView>(R.id.tv_ratio_content).spanText = it.info + "：{¥" + CommonUtils.formatYuanPrice(it.amount, false) + "}"
                                item.findViewById<TextView>(R.id.tv_ratio_title).text = it.title
                                item.findViewById<TextView>(R.id.tv_ratio_time).text = it.desc
                                view.findViewById<LinearLayout>(R.id.ll_content).addView(item)
                            }
                            // This notice is added even when payTxt is null or empty, so section 1
                            // always has at least one child and is always attached.
                            val remindTextView = TextView(this)
                            remindTextView.setTextColorRes(R.color.color_ff4646)
                            remindTextView.textSize = 12F
                            remindTextView.setLineSpacing(4F, 1F)
                            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            // Margins are given in dp and converted with the screen density. For
                            // example, 15dp at density 2.0 becomes 30px.
                            layoutParams.leftMargin = (15 * view.resources.displayMetrics.density).toInt()
                            layoutParams.rightMargin = (15 * view.resources.displayMetrics.density).toInt()
                            layoutParams.topMargin = (10 * view.resources.displayMetrics.density).toInt()
                            layoutParams.bottomMargin = (10 * view.resources.displayMetrics.density).toInt()
                            remindTextView.text = "注：为保障您的权利，各节点支付的装修款，将托管在示例平台，只有在您验收通过并评价服务后，装修公司才能进行提现。"
                            remindTextView.layoutParams = layoutParams
                            view.findViewById<LinearLayout>(R.id.ll_content).addView(remindTextView)
                        }
                        2 -> {
                            view.findViewById<TextView>(R.id.tv_group_title)
                                    .text = "工程明细"
                            addContractDetails(m, view)
                        }
                    }
                    // A section is attached only if it has rows. Section 0 is also left out
                    // whenever isShow == 0. Sections 1 and 2 always have children, because of the
                    // notice and the image grid, so in practice only the coupon section can be
                    // omitted.
                    if (view.findViewById<LinearLayout>(R.id.ll_content).childCount > 0 && !(m.isShow == 0 && i == 0)) {
                        findViewById<LinearLayout>(R.id.sc_ll_content).addView(view)
                    }
                }

            }
        }
        findViewById<DataLoadingLayout>(R.id.data_loading_layout).hide()
    }

    /**
     * Stores m as signInfo. It then adds one row for each non-blank date, place, company and
     * creation time, and ends with an image grid.
     */
    private fun addContractDetails(m: SignInfo, view: View) {
        signInfo = m
        if (m.contractWorkTime != null && !StringUtils3.isBlank(m.contractWorkTime)) {
            // Contract start and end times go through CommonUtils.formatDate as year-month-day.
            // The creation time below also includes hours and minutes.
            addInfoItem("开工日期", CommonUtils.formatDate(m.contractWorkTime, "yyyy年MM月dd日"), view.findViewById<LinearLayout>(R.id.ll_content))
        }
        if (m.contractWordEndTime != null && !StringUtils3.isBlank(m.contractWordEndTime)) {
            addInfoItem("完工日期", CommonUtils.formatDate(m.contractWordEndTime, "yyyy年MM月dd日"), view.findViewById<LinearLayout>(R.id.ll_content))
        }
        // The row shows if either name is non-blank, and firstNonEmpty prefers areaName over
        // housingName.
        if (m.areaName != null && !StringUtils3.isBlank(m.areaName) || m.housingName != null && !StringUtils3.isBlank(m.housingName)) {
            addInfoItem("施工小区", CommonUtils.firstNonEmpty(m.areaName, m.housingName), view.findViewById<LinearLayout>(R.id.ll_content))
        }
        if (m.shortName != null && !StringUtils3.isBlank(m.shortName)) {
            addInfoItem("施工公司", m.shortName, view.findViewById<LinearLayout>(R.id.ll_content))
        }
        if (m.addTime != null && !StringUtils3.isBlank(m.addTime)) {
            val sendTime = CommonUtils.formatDate(m.addTime, "yyyy年MM月dd日 HH:mm")
            addInfoItem("发起日期", sendTime, view.findViewById<LinearLayout>(R.id.ll_content))
        }

        // The grid is always added to the section, even with no images. Its visibility comes from
        // visibilityWhenNotEmpty, and it gets an adapter only when contractImgs has entries.
        val gv = MyGridView(this)
        val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParam.rightMargin = (10 * view.resources.displayMetrics.density).toInt()
        layoutParam.bottomMargin = (15 * view.resources.displayMetrics.density).toInt()
        gv.layoutParams = layoutParam
        // The adapter is also given a column count of 4, so it matches the grid's numColumns.
        gv.numColumns = 4
        gv.horizontalSpacing = (5 * view.resources.displayMetrics.density).toInt()
        gv.verticalSpacing = (5 * view.resources.displayMetrics.density).toInt()
        if (m.contractImgs != null && m.contractImgs.isNotEmpty()) {
            val adapter = AcceptImageAdapter(this, null, m.contractImgsCount)
            adapter.setImages(m.contractImgs)
            adapter.setColumnCount(4)
            adapter.setClickable(true)
            gv.adapter = adapter
        }
        gv.visibility = visibilityWhenNotEmpty(m.contractImgs)
        view.findViewById<LinearLayout>(R.id.ll_content).addView(gv)
    }

    /**
     * Uses the same padding shift as the coupon rows: the row's right padding becomes its top,
     * right and bottom padding, and the container gets it as left padding. Dividers are turned off
     * on the container each time a row is added.
     */
    fun addInfoItem(name: String, content: String, ll_content: LinearLayout) {
        val item = layoutInflater.inflate(R.layout.sign_info_item, ll_content, false)
        item.findViewById<TextView>(R.id.tv_title).text = name
        item.findViewById<TextView>(R.id.tv_content).text = content

        item.findViewById<TextView>(R.id.tv_title).setTextColorRes(R.color.color_808080)
        item.findViewById<TextView>(R.id.tv_content).setTextColorRes(R.color.color_333333)

        item.setPadding(0, item.paddingRight, item.paddingRight, item.paddingRight)
        ll_content.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        ll_content.setPadding(item.paddingRight, 0, 0, 0)
        ll_content.addView(item)
    }

    override fun initWidget() {
        findViewById<TextView>(R.id.tv_submit)
                .setOnClickListener {
                    trackEvent("confirmSign")
                    // Without the ticked agreement checkbox, tapping submit only shows a toast and
                    // sends no request.
                    if (!findViewById<CheckBox>(R.id.cb_deal).isChecked) {
                        showToastIfNotEmpty("您需要同意《示例平台居间协议》才可签约")
                        return@setOnClickListener
                    }
                    // The loading dialog is dismissed later by either finishSign or showToast,
                    // whichever callback the result triggers.
                    showLoadingDialog("确认中...")
                    presenter?.cancelSign(orderId)
                }

        findViewById<LinearLayout>(R.id.ll_user_deal).setOnClickListener {
            trackEvent("userDeal")
            // Tapping anywhere on the agreement row flips the checkbox, not only the box itself.
            findViewById<CheckBox>(R.id.cb_deal).isChecked = !findViewById<CheckBox>(R.id.cb_deal).isChecked
        }

        findViewById<TextView>(R.id.tv_login_message_protocal)
                .setOnClickListener {
                    trackEvent("userDeal")
                    PageNavigator2.openWebUrl(PageNavigator2.appendCommonParams(AppContext.getInstance().hostConfig.h5Host + "/hz_decoration_agreement/index.html"), this)
                }

        // Acts only on ACTION_UP, and does nothing until a SignInfo has been stored. It returns
        // false, so the event is not consumed and the SpanTextView still gets its normal touch
        // handling.
        findViewById<SpanTextView>(R.id.tv_new_pay_warning).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                trackEvent("warnPop")
                signInfo?.let {
                    // When version_tag is 1, the PayTipsDialog is filled with alertContent and a
                    // fixed heading after it is shown. Any other tag uses contractDialog built
                    // from newAlertTxt. In both cases an open dialog is dismissed first, so a
                    // repeat tap shows it afresh.
                    if (signInfo != null && signInfo!!.version_tag == 1) {
                        if (mWarningDialog.isShowing) {
                            mWarningDialog.dismiss()
                        }
                        mWarningDialog.show()
                        mWarningDialog.setContent(signInfo?.alertContent)
                        mWarningDialog.setTipText("重要说明")
                        mWarningDialog.setTipColor(R.color.color_333333)
                    } else {
                        if (contractDialog?.isShowing == true) {
                            contractDialog?.dismiss()
                        }
                        contractDialog?.show()
                    }
                }
            }
            false
        }
    }

    /**
     * Assigned in initView. The touch handler reads it, so initView must have run before a tap
     * reaches that handler, or the lateinit access throws.
     */
    lateinit var mWarningDialog: PayTipsDialog

    /**
     * Both refresh broadcasts go out before the payment screen opens. The screen gets signInfo's
     * financeId, which is null if no load has succeeded, then this activity finishes.
     */
    override fun finishSign() {
        dismissLoadingDialog()
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail")
        BroadcastHelper.sendBroadcast(this, "action_order_refresh")
        CommonPayActivity.launch(this, signInfo?.financeId, 0, orderId, null)
        finish()
    }

    /**
     * Also closes any open loading dialog, so a failed confirmation does not leave the spinner up.
     */
    override fun showToast(s: String?) {
        dismissLoadingDialog()
        showToastIfNotEmpty(s)
    }

    companion object {

        @JvmStatic
        fun launch(activity: Activity, orderId: String, nodeId: String) {
            val intent = IntentBuilder.createIntent(activity, NewSignInfoActivity::class.java,
                    arrayOf("order_id" to orderId, "node_id" to nodeId))
            PageNavigator.startActivity(activity, NewSignInfoActivity::class.java, intent.extras, -1)
        }
    }

}
