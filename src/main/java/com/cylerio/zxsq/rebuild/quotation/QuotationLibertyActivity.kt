/*
 * Shows a foreman's construction quotation for one child order and lets the user accept it, call
 * the foreman, read a price warning and open the foreman's red packets. The child order id from
 * the launching intent drives every load through QuotationDetailPresenter, and the result comes
 * back through showQuotation or showError. showQuotation stores the QuotationInfo, fills the views
 * and finally hides extra sections when onlyDisplay is set. The stored quotation, foreman mobile
 * and order ids are shared state read later by the click handlers and the dialogs.
 */
package com.cylerio.zxsq.rebuild.quotation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.cylerio.api.bean.foreman.QCInfo
import com.cylerio.api.bean.pay.QuotationInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.MyGridView
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import com.cylerio.zxsq.widget.textview.SpanTextView

import unnamed.AcceptImageAdapter
import unnamed.AppConfig
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.DateUtil
import unnamed.EmptyViewHelper
import unnamed.IntentBuilder
import unnamed.LoadingController
import unnamed.PageNavigator
import unnamed.PayTipsDialog
import unnamed.QuotationDetailCallback
import unnamed.QuotationDetailPresenter
import unnamed.RedPacketDialog
import unnamed.StringUtils3
import unnamed.ViewStyleUtils
import unnamed.BaseClickListener
import unnamed.GlideUtils.loadImage
import unnamed.visibilityWhenSizeAbove

/**
 * Implements QuotationDetailCallback so the presenter created in initListener can hand back either
 * the loaded quotation or an error.
 */
class QuotationLibertyActivity : BaseIdActivity(), QuotationDetailCallback {

    /**
     * Parent order id, passed on unchanged to the confirmation page.
     */
    private var orderId: String? = null
    /**
     * Child order id used for every load and retry; after parseIntent it holds
     * StringUtils3.firstNonEmpty(child, parent).
     */
    private var childOrderId: String? = null
    /**
     * Null until the first successful load; the accept, phone, warning and red packet actions all
     * read it.
     */
    private var quotationInfo: QuotationInfo? = null
    /**
     * Null before a load and "" afterwards when the quotation has no mobile, so the phone button
     * only does nothing before data arrives.
     */
    private var foremanMobile: String? = null
    private var presenter: QuotationDetailPresenter? = null
    private var priceTipDialog: PayTipsDialog? = null
    private var redPacketDialog: RedPacketDialog? = null
    /**
     * Read-only mode: hides the action areas, red packet and warning, and stops the price tip
     * dialog from opening.
     */
    private var onlyDisplay = false
    private val requestCode = 1000

    override fun getLayoutId(): Int {
        return R.layout.activity_quotation_liberty
    }

    override fun initView() {
        val actionBar = findViewById(R.id.common_action_bar) as CommonActionBar
        actionBar.setActionBarTitle("报价信息")
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "goBack") {
            override fun handleClick(v: View) {
                finish()
            }
        })
    }

    override fun initListener() {
        // Loading changes are ignored and hasData always returns true; the loading layout is
        // instead shown here and hidden or switched to an error by showQuotation and showError.
        val loadingController = object : LoadingController(findViewById(R.id.data_loading_layout) as DataLoadingLayout) {
            override fun onLoadingChanged(loading: Boolean) {

            }

            override fun hasData(): Boolean {
                return true
            }
        }
        (findViewById(R.id.data_loading_layout) as DataLoadingLayout?)?.showLoading()

        presenter = QuotationDetailPresenter(pageName, loadingController, this)
        // The first argument is always true, both here and in both retry buttons.
        presenter?.loadQuotationDetail(true, childOrderId)
    }

    override fun initData() {
        super.initData()
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null && intent.extras != null) {
            //母订单号
            orderId = intent.extras?.getString("order_id")
            //子订单号
            childOrderId = intent.extras?.getString("child_order_id")
            // getBoolean already defaults to false, so the elvis fallback only applies when extras
            // is null.
            onlyDisplay = intent.extras?.getBoolean("onlyDisplay", false) ?: onlyDisplay
            childOrderId = StringUtils3.firstNonEmpty(childOrderId, orderId)
        }
    }

    override fun initWidget() {
        findViewById<View>(R.id.btn_accept_quote).setOnClickListener(object : BaseClickListener(pageName, "AcceptQuotation") {
            override fun handleClick(v: View) {
                val bundle = Bundle()
                bundle.putSerializable("QUOTATION_INFO", quotationInfo)
                bundle.putString("order_id", orderId)
                bundle.putString("child_order_id", childOrderId)
                // Hands the whole quotation plus both ids to the confirmation page; quotationInfo
                // may still be null if the button is tapped before loading ends.
                PageNavigator.startActivity(this@QuotationLibertyActivity, QuotationConfirmationLibertyOrderActivity::class.java, bundle, false)
            }
        })
        findViewById<View>(R.id.iv_phone).setOnClickListener(object : BaseClickListener(pageName, "contactForeman") {
            override fun handleClick(v: View) {
                // Before any load both values are null, so the tap is ignored.
                if (foremanMobile != null && quotationInfo != null) {
                    PageNavigator.callForeman(this@QuotationLibertyActivity, foremanMobile, childOrderId, quotationInfo?.role)
                }
            }
        })
        findViewById<View>(R.id.tv_pay_warning).setOnClickListener(object : BaseClickListener(pageName, "quotationWarning") {
            override fun handleClick(v: View) {
                showPriceTipDialog()
            }
        })
        findView<View>(R.id.rl_red_package)?.setOnClickListener(object : BaseClickListener(pageName, "popRedPacket") {
            override fun handleClick(v: View) {
                // Returns when the coupon list is null or empty, so no empty dialog is shown.
                if (quotationInfo?.foreman_coupon_list == null || (if (quotationInfo != null && quotationInfo?.foreman_coupon_list != null) quotationInfo?.foreman_coupon_list?.size else 0) == 0) {
                    return
                }
                // The dialog is built once with the coupon list present at the first tap; later
                // taps reuse it and only dismiss and reshow it.
                if (redPacketDialog == null) {
                    redPacketDialog = RedPacketDialog(this@QuotationLibertyActivity)
                    redPacketDialog?.setTitle("工长红包")
                    redPacketDialog?.setCouponList(quotationInfo?.foreman_coupon_list?:null)
                } else {
                    if (redPacketDialog?.isShowing == true) {
                        redPacketDialog?.dismiss()
                    }
                }
                redPacketDialog?.show()
            }
        })
    }

    private fun showPriceTipDialog() {
        // Nothing is shown before data exists, while the activity is finishing, or in read-only
        // mode.
        if (quotationInfo == null || isFinishing || onlyDisplay) {
            return
        }
        // Any visible tip dialog is dismissed, and a fresh PayTipsDialog is always built, so
        // repeated calls never stack dialogs.
        if (priceTipDialog != null && priceTipDialog?.isShowing == true) {
            priceTipDialog?.dismiss()
        }

        priceTipDialog = PayTipsDialog(this)
        priceTipDialog?.show()
        // Loads a fixed price notice page whose scheme is chosen by AppConfig.useHttps.
        priceTipDialog?.setContent(if (AppConfig.useHttps) "https://img.homereno.example/market/H5-addsub/pricon.html" else "http://img.homereno.example/market/H5-addsub/pricon.html")
        priceTipDialog?.setTipText("佳居提醒您")
        priceTipDialog?.setTipColor(R.color.color_333333)
    }

    private fun setSpanText(bz_txt: String?, bz_btn: String?) {
        // Both the text and the button label must be present; otherwise the warning line is
        // hidden.
        if (StringUtils3.isEmpty(bz_txt) || StringUtils3.isEmpty(bz_btn)) {
            (findViewById(R.id.tv_pay_warning) as TextView).visibility = View.GONE
            return
        }
        (findViewById(R.id.tv_pay_warning) as TextView).visibility = View.VISIBLE
        val textWithGap = bz_txt + "    "
        val message = textWithGap + bz_btn
        val messageStyle = SpannableString(message)
        // The message starts with textWithGap, so the first span always begins at 0; with bz_txt
        // "abc" and bz_btn "xy" it covers 0..7 in dark grey and the red span covers 7..9, both at
        // 12dp.
        setSpanStyle(messageStyle, 12, R.color.color_333333, message.indexOf(textWithGap), message.indexOf(textWithGap) + textWithGap.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpanStyle(messageStyle, 12, R.color.color_ff4d4d, message.indexOf(bz_btn!!), message.indexOf(bz_btn) + bz_btn.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        (findViewById(R.id.tv_pay_warning) as TextView).text = messageStyle
        // Opens the price tip dialog automatically whenever a warning is shown; this works because
        // showQuotation stores quotationInfo before calling here.
        showPriceTipDialog()
    }

    override fun showQuotation(success: Boolean, quotation: QuotationInfo?) {
        if (quotation != null) {
            // Must be assigned before setSpanText, whose showPriceTipDialog call returns early
            // while quotationInfo is null.
            quotationInfo = quotation
            val bz_txt = quotationInfo?.bz_txt
            val bz_btn = quotationInfo?.bz_btn
            setSpanText(bz_txt, bz_btn)

            //设置工长头像
            loadForemanAvatar(findViewById(R.id.iv_quotation_foreman_head) as ImageView?,
                    quotationInfo?.avatar_img)
            //设置工长文本
            if (quotationInfo?.role == "0") {
                setTextIfNotEmpty(findViewById(R.id.tv_quotation_foreman_content) as TextView?, "工长" + quotationInfo?.foreman_name + "提供施工报价")
            } else {
                setTextIfNotEmpty(findViewById(R.id.tv_quotation_foreman_content) as TextView?, "工长" + quotationInfo?.foreman_name + "提供施工报价")
            }

            foremanMobile = quotationInfo?.foreman_mobile ?: ""
            (findViewById(R.id.tv_quotation_left_tips) as TextView).text = CommonUtils.firstNonEmpty(
                    quotationInfo?.quotationTipButton, "如无疑问，请尽快接受报价")
            (findViewById(R.id.tv_quotation_total_price) as TextView).text = "¥" + CommonUtils.formatYuanPrice(quotationInfo?.total_price, false)
            (findViewById(R.id.tv_quotation_area) as SpanTextView).setSpanText("实测面积：{" + CommonUtils.formatArea(quotationInfo?.houseArea, true) + "}")
            (findViewById(R.id.tv_quotation_date) as SpanTextView).setSpanText("报价日期：{" + DateUtil.formatTimestamp(quotationInfo!!.addTime, "yyyy-MM-dd") + "}")
            (findViewById(R.id.txt_reminder) as TextView).text = StringUtils3.firstNonEmpty(quotationInfo?.orientation_order, "")
            (findViewById(R.id.data_loading_layout) as DataLoadingLayout?)?.hide()

            // The red packet block is hidden when the coupon amount is "0" or empty, or in
            // read-only mode; otherwise its title and count are filled in.
            if (StringUtils3.firstNonEmpty(quotationInfo?.foreman_coupon_money, "0") == "0" || onlyDisplay) {
                (findViewById(R.id.red_package_layout) as RelativeLayout?)?.visibility = View.GONE
            } else {
                // Count of coupons: 0 for a null or empty list, otherwise its size, e.g. three
                // coupons give "共3个".
                val num = (if (quotationInfo?.foreman_coupon_list != null && quotationInfo?.foreman_coupon_list?.size == 0) 0 else if (quotationInfo?.foreman_coupon_list != null) quotationInfo?.foreman_coupon_list?.size else 0)
                (findViewById(R.id.red_package_title) as SpanTextView).setSpanText("工长" + StringUtils3.firstNonEmpty(quotationInfo?.foreman_name, "") + "送您{¥" + StringUtils3.firstNonEmpty(AppUtils.fenToTwoDecimalUp(quotationInfo?.foreman_coupon_money, "0"), "") + "}红包")
                (findViewById(R.id.red_package_money) as TextView?)?.text = "共" + num.toString() + "个"

            }

            ViewStyleUtils.bindText(findViewById(R.id.tv_red_tips) as TextView?, quotationInfo?.foreman_coupon_tips)
            showImages(quotationInfo?.imgList)
            // Runs last so its GONE settings override the visibility set above, such as the
            // warning line made visible in setSpanText.
            adjustLayoutForOnlyDisplay()
        } else {
            (findViewById(R.id.data_loading_layout) as DataLoadingLayout?)?.showErrorMessage("数据错误")
            (findViewById(R.id.data_loading_layout) as DataLoadingLayout?)?.setAppointmentButton(View.OnClickListener { presenter?.loadQuotationDetail(true, childOrderId) }, "重新加载")
        }
    }

    private fun adjustLayoutForOnlyDisplay() {
        if (onlyDisplay) {
            (findViewById(R.id.ll2) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.txt_reminder) as TextView).visibility = View.GONE
            (findViewById(R.id.red_package_layout) as RelativeLayout).visibility = View.GONE
            (findViewById(R.id.tv_pay_warning) as TextView).visibility = View.GONE

            // Only RelativeLayout params get the new margin; 8dp becomes 16px at density 2.0.
            val params = (findViewById(R.id.scrollview) as ScrollView).layoutParams as? RelativeLayout.LayoutParams
            if (params != null) {
                params.topMargin = (8 * getResources().displayMetrics.density).toInt()
            }
            (findViewById(R.id.scrollview) as ScrollView).layoutParams = params
        }
    }

    private fun showImages(imgList: List<String>?) {
        // A null or empty image list makes the grid and its parent gone through
        // visibilityWhenSizeAbove.
        val adapter = AcceptImageAdapter(this, ArrayList<QCInfo.ListImgBean>(), imgList?.size ?: 0)
        adapter.setColumnAndSize(4, (findViewById(R.id.gv_images) as MyGridView).numColumns)
        adapter.setImages(imgList)
        adapter.setClickable(true)
        (findViewById(R.id.gv_images) as MyGridView).adapter = adapter
        (findViewById(R.id.gv_images) as MyGridView).visibility = imgList.visibilityWhenSizeAbove()
        EmptyViewHelper.getParentView((findViewById(R.id.gv_images) as MyGridView)).visibility = (findViewById(R.id.gv_images) as MyGridView).visibility
    }

    /**
     * The error text from the presenter is not shown; a fixed network message and a retry that
     * reloads the same child order replace it.
     */
    override fun showError(success: Boolean, error: String) {
        (findViewById(R.id.data_loading_layout) as DataLoadingLayout?)?.showErrorMessage("网络错误")
        (findViewById(R.id.data_loading_layout) as DataLoadingLayout?)?.setAppointmentButton(View.OnClickListener { presenter?.loadQuotationDetail(true, childOrderId) }, "重新加载")
    }

    private fun setTextIfNotEmpty(textView: TextView?, content: String?) {
        // Empty content leaves whatever text the view already has.
        if (StringUtils3.isEmpty(content)) return
        textView?.text = content
    }

    private fun setSpanStyle(messageStyle: SpannableString, size: Int, colorId: Int, beginIndex: Int, endIndex: Int, spanFlag: Int) {
        // The true flag makes size a dp value, so 12 means 12dp.
        messageStyle.setSpan(AbsoluteSizeSpan(size, true), beginIndex, endIndex, spanFlag)
        messageStyle.setSpan(ForegroundColorSpan(resources.getColor(colorId)), beginIndex, endIndex, spanFlag)
    }

    private fun loadForemanAvatar(view: ImageView?, imageUrl: String?) {
        //不为空时才设置图片,否则显示默认
        if (StringUtils3.isEmpty(imageUrl)) {
            return
        }
        if (view == null) {
            throw NullPointerException()
        }
        loadImage(view, this, imageUrl)
    }


    override fun onDestroy() {
        // Only the price tip dialog reference is cleared here.
        AppUtils.fixInputMethodLeak(this)
        priceTipDialog = null
        super.onDestroy()
    }

    companion object Launcher {

        /**
         * Builds extras with the same three keys parseIntent reads, so parentOrderId becomes
         * order_id and childOrderId becomes child_order_id.
         */
        @JvmStatic fun start(activity: Activity, parentOrderId: String, childOrderId: String, onlyDisplay: Boolean) {
            PageNavigator.startActivity(activity,
                    QuotationLibertyActivity::class.java,
                    IntentBuilder.createIntent(activity, QuotationLibertyActivity::class.java,
                            arrayOf(Pair("order_id", parentOrderId),
                            Pair("child_order_id", childOrderId),
                            Pair("onlyDisplay", onlyDisplay))
                    ).extras,
                    -1)
        }
    }
}
