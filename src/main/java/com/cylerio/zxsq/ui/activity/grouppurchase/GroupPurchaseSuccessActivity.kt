/*
 * Shows a success screen after a check-in, driven by two intent extras: a type code and an amount
 * string. The type picks the action bar title and which of two messages is shown, and the amount
 * is formatted and highlighted in red inside that message. initView and initData read the fields
 * that parseIntent fills. initListener then asks the wallet API for data, and the result only
 * decides whether the share view is shown and which image it uses.
 */
package com.cylerio.zxsq.ui.activity.grouppurchase

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.user.mywallet.MyWalletBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import kotlinx.android.synthetic.main.activity_group_purchase_success.*
import unnamed.BaseClickListener
import unnamed.IntentBuilder
import unnamed.ResponseCallback
import unnamed.append
import unnamed.CommonUtils.formatYuanPrice
import unnamed.ApiManager

class GroupPurchaseSuccessActivity : CopyOfBaseActivity() {

    /**
     * Raw amount from the intent. It is formatted only when the message is built.
     */
    private var money = ""
    /**
     * Type 1 selects the measuring-style title and message. Type 2 selects the signing title. Any
     * other value gets an empty title.
     */
    private var type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_group_purchase_success
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // If the intent is null or a key is missing, money becomes "" and type becomes 1.
        money = intent?.getStringExtra("money") ?: ""
        type = intent?.getIntExtra("type", 1) ?: 1
    }

    override fun initView() {
        super.initView()
        actionBarLayout.setActionBarTitle(
            when (type) {
                1 -> "量房打卡"
                2 -> "签约打卡"
                else -> ""
            }
        )
        actionBarLayout.setLeftImgBtnWithListener(R.drawable.global_back_selector,
            object : BaseClickListener(className, "back") {
                override fun handleClick(v: View) {
                    onBackPressed()
                }
            })
    }

    override fun initData() {
        super.initData()
        // Only type 1 gets the first message. Type 2 and any unknown type all get the second one.
        tipsTv.text = if (type == 1) {
            SpannableStringBuilder().apply {
                append("量房打卡成功，获得")
                // The span colors only the formatted amount plus its unit, not the text around it.
                append(formatYuanPrice(money) + "元",
                    ForegroundColorSpan(Color.parseColor("#ff4646")))
                append("量房现金")
            }
        } else {
            SpannableStringBuilder().apply {
                append("中奖啦，恭喜您获得")
                append(formatYuanPrice(money) + "元",
                    ForegroundColorSpan(Color.parseColor("#ff4646")))
                append("现金")
            }
        }
    }

    override fun initListener() {
        super.initListener()
        ApiManager.getInstance().userApi.getMyWallet()
            .enqueue(object : ResponseCallback<BaseResponse<MyWalletBean>>() {

                override fun onSuccess(response: BaseResponse<MyWalletBean>?) {
                    // The share banner is shown only when the wallet carries a non-blank activity image
                    if (response?.data == null || response.data?.activeImg == null || response.data?.activeImg.isNullOrBlank()
                    ) {
                        shareView.visibility = View.GONE
                    } else {
                        shareView.setShareImg(response.data.activeImg)
                        shareView.setCvClassName(className)
                        shareView.visibility = View.VISIBLE
                    }
                }

                // Both failure overloads hide the share view, so any failed request leaves it
                // hidden.
                override fun onFailure(t: Throwable) {
                    shareView.visibility = View.GONE
                }

                override fun onFailure(
                    responseCode: Int,
                    response: BaseResponse<MyWalletBean>?
                ) {
                    shareView.visibility = View.GONE
                }
            })
    }

    companion object Launcher {
        /**
         * Pass the type and money values that parseIntent reads back under these same keys.
         */
        fun launch(act: android.app.Activity, type: Int, money: String) {
            IntentBuilder.startActivityWithExtras(act, GroupPurchaseSuccessActivity::class.java,
                arrayOf("type" to type,
                "money" to money))
        }
    }

}
