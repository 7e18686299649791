/*
 * Shows a bottom sheet that lists a company's shop coupons and claims them, either all at once
 * from the submit button or one at a time from a tap on a coupon. Each coupon cell's background
 * LevelListDrawable holds its state: level 1 means unclaimed and level 2 means claimed. The submit
 * button's label and enabled state come from those levels. claim checks mobile binding and login
 * first. When either sends the user away with request code 1004, ckey and couponDrawable record
 * which claim was pending, so onResult can repeat it.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.LevelListDrawable
import android.view.Gravity
import android.widget.LinearLayout
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyDetailResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.widget.textview.SpanTextView
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.company_coupon_item.view.*
import kotlinx.android.synthetic.main.dialog_tips_discounts.*
import org.greenrobot.eventbus.EventBus
import unnamed.CommonUtils.emptyIfNull

class CompanyCouponDialog(context: Activity, companyId: String, source: String) :
    Dialog(context, R.style.ActionSheetDialogStyle) {

    var companyId: String = ""
    /**
     * ckey of a single coupon whose claim is waiting on login or mobile binding; empty or blank
     * means the waiting claim is the claim-all one.
     */
    var ckey: String? = ""
    /**
     * Background of that single coupon, set to level 2 once a retried claim succeeds.
     */
    var couponDrawable: LevelListDrawable? = null
    /**
     * Backgrounds of coupons that were unclaimed when showCoupons built the cells. This same list
     * object is passed to claim, so a successful claim-all moves every entry to level 2. Entries
     * are null when a cell's background is not a LevelListDrawable.
     */
    val pendingDrawables: MutableList<LevelListDrawable?> = arrayListOf()

    init {
        setContentView(R.layout.dialog_tips_discounts)
        this.companyId = companyId
        window.attributes.width = context.resources.displayMetrics.widthPixels
        // Height is 17/15 of the screen width; for example, 1080 px wide gives 1224 px.
        window.attributes.height = window.attributes.width * 17 / 15
        window.attributes.gravity = Gravity.BOTTOM
        tv_submit.setOnClickListener {
            EventReporter.getInstance()
                .reportEvent(CompanyDetailActivity::class.java.simpleName, "dialogCouponClick")
            // Clearing the single-coupon fields marks any interrupted claim as claim-all, so
            // onResult repeats the right one.
            ckey = ""
            couponDrawable = null
            claim(companyId, null, null, pendingDrawables, this, ActivityStack.getInstance().topActivity)
        }
        iv_close.setOnClickListener {
            dismiss()
        }
    }

    fun showCoupons(title: String, list: List<CompanyDetailResult.ShopCouponBean>) {
        pendingDrawables.clear()
        ckey = ""
        ll_dialog.removeAllViews()
        tv_title.text = title
        ll_dialog.dividerDrawable = context.resources.getDrawable(R.drawable.alpha_imgage_height_8dp)
        ll_dialog.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END
        var hasPending = false
        var hasClaimed = false
        // status 0 counts as pending and status 1 as claimed. A list with neither disables the
        // button and shows the third label.
        for (i in 0 until list.size) {
            val item = layoutInflater.inflate(R.layout.company_coupon_item, ll_dialog, false)
            val bean = list.get(i)
            if (bean.status == 0) {
                hasPending = true
            } else if (bean.status == 1) {
                hasClaimed = true
            }
            item.tv_company_coupon_content.setSpanText(
                    "%¥% %${CommonUtils.formatYuanPrice(bean.amount)}%    ${if (bean.enough_use.isNullOrEmpty()) "无门槛" else "满${CommonUtils.formatWanYuanPrice(bean.enough_use, true)}万元使用"}")
            val background = item.tv_company_coupon_content.background
            val levelListDrawable = if (background is LevelListDrawable) background else null
            // The level is status + 1, so status 0 gives level 1 (unclaimed) and status 1 gives
            // level 2 (claimed), the values refreshSubmitButton and claim work with.
            levelListDrawable?.level = bean.status + 1
            if (bean.status == 0) {
                pendingDrawables.add(levelListDrawable)
            }
            item.tv_company_coupon_content.setOnTouchListener(CouponTouchListener(levelListDrawable, this, item, bean))
            ll_dialog.addView(item)
        }
        tv_submit.text = if (hasPending) "全部领取" else if (hasClaimed) "已领取" else "已抢光"
        tv_submit.isEnabled = hasPending
    }

    /**
     * Recomputes the button from the drawable levels on screen rather than from the beans, because
     * claim changes only the levels. With no cells, it leaves the button unchanged.
     */
    fun refreshSubmitButton() {
        if (ll_dialog.childCount == 0) {
            return
        }
        var hasPending = false
        var hasClaimed = false
        for (i in 0 until ll_dialog.childCount) {
            val cell = ll_dialog.getChildAt(i)
            val background = cell.findViewById<SpanTextView>(R.id.tv_company_coupon_content).background
            val e = if (background is LevelListDrawable) background else null
            if (e != null && e.level == 1) {
                hasPending = true
            } else if (e != null && e.level == 2) {
                hasClaimed = true
            }
        }
        tv_submit.text = if (hasPending) "全部领取" else if (hasClaimed) "已领取" else "已抢光"
        tv_submit.isEnabled = hasPending
    }

    /**
     * Expected to be called from the host activity's result callback; it repeats the claim that
     * the login or binding screen interrupted.
     */
    fun onResult(requestCode: Int, resultCode: Int, activity: Activity) {
        // 1004 is the request code passed to both the mobile-binding check and the login screen in
        // claim.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            // A blank ckey means the interrupted claim was claim-all.
            if (ckey.isNullOrBlank()) {
                claim(companyId, null, null, pendingDrawables, this, activity)
            } else {
                claim(companyId, ckey, couponDrawable, null, this, activity)
            }
            // Cleared after the retry, so a later result with the same code does not claim again.
            ckey = ""
            couponDrawable = null
        }
    }

    companion object {
        /**
         * s is a single coupon's ckey, with drawable as its background, or null with list holding
         * every pending background for a claim-all.
         */
        @JvmStatic
        fun claim(
                shopId: String, s: String?, drawable: LevelListDrawable?, list: List<LevelListDrawable?>?, dialog: Dialog?,
                activity: Activity) {
            // The binding check runs against ActivityStack's top activity, while login and the
            // loading dialog use the activity argument. A false return stops the claim here.
            if (!PageNavigator.checkBoundMobile(ActivityStack.getInstance().topActivity, 1004)) {
                return
            }
            if (ZxsqApplication.getInstance().isLogged) {
                val params = mutableMapOf("shop_id" to shopId)
                // Without a ckey, only shop_id is sent; the claim-all path relies on this.
                if (!s.isNullOrBlank()) {
                    params.put("ckey", emptyIfNull(s))
                }
                val miDialog = LoadingDialog(activity, "领取中...")
                miDialog.show()
                ApiManager.getInstance().walletApi.receiveShopCoupon(params)
                        .enqueue(object : ResponseCallback<BaseResponse<Any>>() {
                            override fun onError(e: Throwable?) {
                                ToastUtils.showCenterText(e?.message)
                                miDialog.dismiss()
                            }

                            override fun onSuccess(response: BaseResponse<Any>?) {
                                ToastUtils.showCenterText(response?.notice)
                                drawable?.setLevel(2)
                                list?.forEach { it?.level = 2 }
                                EventBus.getDefault().post(EventBusItems.RefreshCouponEvent(s))
                                // Only a claim-all with a non-empty list dismisses the dialog; a
                                // single claim keeps it open and the refreshed button shows what
                                // remains.
                                if (list != null && !list.isEmpty()) {
                                    dialog?.dismiss()
                                }
                                if (dialog is CompanyCouponDialog) {
                                    dialog.refreshSubmitButton()
                                }
                                miDialog.dismiss()
                            }

                            override fun onFailure(i: Int, response: BaseResponse<Any>?) {
                                ToastUtils.showCenterText(response?.notice)
                                miDialog.dismiss()
                            }
                        })
            } else {
                // Not logged in: the login screen opens with code 1004, and onResult repeats the
                // claim once it returns RESULT_OK.
                PageNavigator.startLoginForResult(activity, 1004)
            }
        }
    }
}
