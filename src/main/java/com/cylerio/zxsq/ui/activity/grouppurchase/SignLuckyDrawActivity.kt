/*
 * Runs a lottery draw for an order when the user taps the red-package image. A tap shows a loading
 * dialog, reports a "postLottery" event and asks the presenter to draw for `orderId`. The
 * presenter answers through one of the two `LotteryCallback` methods, and both dismiss that
 * dialog. On a result, the activity opens the group-purchase success page and closes itself. On a
 * message, it stays open and shows the message. `orderId` arrives through the extra written by
 * `Launcher.start`.
 */
package com.cylerio.zxsq.ui.activity.grouppurchase

import android.app.Activity
import android.content.Intent
import android.view.View

import com.cylerio.api.bean.grouppurchase.LotteryResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity

import kotlinx.android.synthetic.main.activity_sign_lucky_draw.*

import unnamed.BaseClickListener
import unnamed.EventReporter
import unnamed.IntentBuilder
import unnamed.LotteryPresenter
import unnamed.LotteryView

class SignLuckyDrawActivity : CopyOfBaseActivity(), LotteryView.LotteryCallback {
    /**
     * Created lazily with this activity as its callback target, so nothing is built until first
     * use.
     */
    val mPresenter: LotteryPresenter by lazy { LotteryPresenter(this) }
    var orderId = ""
        private set

    override fun showLotteryResult(result: LotteryResult) {
        dismissLoadingDialog()
        // Passes the fixed value 2 together with the result's win amount, then finishes so back
        // does not return to the draw page.
        GroupPurchaseSuccessActivity.Launcher.launch(this, 2, result.winAmount)
        finish()
    }

    override fun setDialogMessageForPage(msg: String) {
        dismissLoadingDialog()
        // The user stays on this page and can tap again after the message.
        showToastIfNotEmpty(msg)
    }

    override fun initView() {
        super.initView()
        actionBarLayout.setActionBarTitle("签约打卡")
        actionBarLayout.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "back") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        orderId = intent?.getStringExtra("orderId") ?: ""
    }

    override fun initData() {
        super.initData()
        redPackageIv.setOnClickListener(object : BaseClickListener(pageName, "Lottery") {
            override fun handleClick(v: View) {
                showLoadingDialog("开奖中...")
                // The qualified `this@SignLuckyDrawActivity` picks the activity's `pageName` from
                // inside the anonymous listener.
                EventReporter.getInstance().reportEvent(this@SignLuckyDrawActivity.pageName, "postLottery")
                // If the extra was missing, an empty `orderId` is still sent.
                mPresenter.drawLottery(orderId)
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_sign_lucky_draw

    companion object Launcher {
        fun start(act: Activity, orderId: String) {
            IntentBuilder.startActivityWithExtras(act, SignLuckyDrawActivity::class.java, arrayOf<Pair<String, Any?>>("orderId" to orderId))
        }
    }
}
