/*
 * Shows the withdrawal result: parseIntent reads the type, amount, share image URL and, for WeChat
 * only, the expected time from the intent, and initData renders them. The type selects both the
 * channel label and the arrival texts, and the share panel is shown only when an image URL was
 * supplied.
 */
package com.cylerio.zxsq.ui.activity.wallet.cash

import android.content.Intent
import android.view.View
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import kotlinx.android.synthetic.main.activity_withdrawals_success_v2.*
import unnamed.BaseClickListener
import unnamed.CommonUtils
import unnamed.DateUtil
import unnamed.ShareHelper
import unnamed.StringUtils3

class WithdrawalsSuccessActivityV2 : CopyOfBaseActivity() {
    companion object {
    }

    override fun getLayoutId(): Int = R.layout.activity_withdrawals_success_v2

    // 微信1, 银行卡2
    private var withdrawType = 1
    private var amount = ""
    private var shareImageUrl = ""
    private var expectTime: String = ""

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A missing type or a null intent both fall back to 1, the WeChat case.
        withdrawType = intent?.getIntExtra("type", 1) ?: 1
        amount = intent?.getStringExtra("amount") ?: "0"
        shareImageUrl = intent?.getStringExtra("shareImg") ?: ""
        // Bank card withdrawals show a fixed arrival text, so expectTime stays empty for them.
        if (withdrawType == 1) {
            expectTime = intent?.getStringExtra("expectTime") ?: "0"
        }
    }

    override fun initView() {
        super.initView()
        actionBarLayout.setActionBarTitle("我要提现")
        actionBarLayout.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(className, "back") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun initData() {
        super.initData()
        withdrawAmountTv.text = "${CommonUtils.formatYuanPrice(amount, false)}元"
        shareView.apply {
            // Without an image URL the share panel is hidden and left unconfigured; otherwise its
            // image, class name and click handler are set before it is shown.
            if (StringUtils3.isEmpty(shareImageUrl)) {
                visibility = View.GONE
            } else {
                setShareImg(shareImageUrl)
                setCvClassName(className)
                onShareClickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        ShareHelper.createShare(this@WithdrawalsSuccessActivityV2, listener = null).share(shareView.sharePlatform)
                    }
                }
                visibility = View.VISIBLE
            }
        }
        // Each branch sets the arrival texts as a side effect and yields the channel label; for an
        // unknown type only the label changes, to "--".
        withdrawTypeTv.text = when(withdrawType) {
            1 -> {
                tv_come_to.text = "您的提现金额将发放至您的微信钱包"
                expectDateTv.text = DateUtil.formatTimestamp(expectTime, "MM月dd日 HH:mm")
                "微信"
            }
            2 -> {
                tv_come_to.text = "您的提现金额将发放至您的银行卡"
                expectDateTv.text = "7个工作日内"
                "银行卡"
            }
            else -> "--"
        }
    }
}
