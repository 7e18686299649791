/*
 * Shows the confirmation page after a room-measure check-in. It builds a tip line with the
 * cashback amount in red, and has a button that opens the evaluation page for the order. `start`
 * writes the "orderId" and "money" extras that `parseIntent` reads back. `initData` then uses both
 * values, one for the tip text and one for the button. Any change to an extra key has to be made
 * in both places.
 */
package com.cylerio.zxsq.ui.activity.grouppurchase

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity

import kotlinx.android.synthetic.main.activity_measure_active_success.*

import unnamed.BaseClickListener
import unnamed.CommonUtils
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.append
class MeasureActiveSuccessActivity : CopyOfBaseActivity() {

    /**
     * Readable from outside but set only from the launching intent; it stays "" when the extra is
     * absent.
     */
    var orderId = ""
        private set
    private var money = ""

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A null intent or a missing extra gives "" rather than null, so later string use never
        // sees null.
        orderId = intent?.getStringExtra("orderId") ?: ""
        money = intent?.getStringExtra("money") ?: ""
    }

    override fun initView() {
        super.initView()
        actionBarLayout.setActionBarTitle("量房打卡")
        actionBarLayout.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "back") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun initData() {
        super.initData()
        val sb = SpannableStringBuilder()
        sb.append("打卡成功，请评价该公司的量房服务\n5星好评即")
        // Only this segment carries the red foreground span, so only the cashback amount is
        // coloured. The raw money string goes through `CommonUtils.formatYuanPrice` first.
        sb.append("返现${CommonUtils.formatYuanPrice(money)}元", ForegroundColorSpan(Color.parseColor("#ff4646")))
        sb.append("，微信提现")
        tipsTv.text = sb

        // Opens the evaluation page for this order and closes this one
        tv_measure_evaluate.setOnClickListener {
            // An intent is built only to take its extras bundle, which carries "order_id" and
            // "node_id" ("0") for the evaluation page.
            val extras = IntentBuilder.createIntent(this, NewEvaluationActivity::class.java,
                    arrayOf<Pair<String, Any?>>("order_id" to orderId, "node_id" to "0")).extras
            PageNavigator.startActivity(this, NewEvaluationActivity::class.java, extras, -1)
            // Finishing removes this page from the back stack, so pressing back on the evaluation
            // page does not return here.
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_measure_active_success
    }

    companion object {

        /**
         * The keys here must match those read in `parseIntent`.
         */
        fun start(act: Activity, orderId: String, money: String) {
            IntentBuilder.startActivityWithExtras(act, MeasureActiveSuccessActivity::class.java,
                    arrayOf<Pair<String, Any?>>("orderId" to orderId, "money" to money))
        }
    }
}
