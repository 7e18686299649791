/*
 * Result page shown after an order joins an activity. It loads that order's lottery group through
 * LotteryGroupLoader, which reports back through one of two callbacks: showLotteryGroup fills the
 * text and image, and setDialogMessageForPage shows an error with a reload button. Loading runs
 * once from initListener with the loading view and again on each onRestart without it. Both
 * callbacks do nothing once the activity is finishing. The button opens the order detail page for
 * the same order.
 */
package com.cylerio.zxsq.ui.activity.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cylerio.api.bean.order.LotteryGroup
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity
import kotlinx.android.synthetic.main.activity_order_lottery_group.*
import unnamed.BaseClickListener
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.LotteryGroupContract
import unnamed.LotteryGroupLoader
import unnamed.PageNavigator
import unnamed.StringUtils3
import unnamed.ToastUtils

/**
 * 订单参加活动成功页
 */
class OrderLotteryGroupActivity : CopyOfBaseActivity(), LotteryGroupContract.LotteryGroupView {

    /**
     * Read from the intent's order_id extra and passed unchanged to every presenter load and to
     * the order detail page.
     */
    private var orderId: String? = null

    private val presenter = LotteryGroupLoader(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_order_lottery_group
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        orderId = intent.getStringExtra("order_id")
        // A missing or empty order id shows a toast and closes the page.
        if (StringUtils3.isEmpty(orderId)) {
            ToastUtils.showCenterText("订单信息不存在")
            finish()
        }
    }

    override fun initView() {
        super.initView()

        action_bar.setActionBarTitle(resources.getString(R.string.order_success))
        action_bar.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "back") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })

        tv_invite_group_buy.setOnClickListener {
            trackEvent("goOrderDetail")
            val bundle = Bundle()
            // The order detail page gets the current user's site id along with this order id.
            val user = ZxsqApplication.getInstance().user
            bundle.putString("site_id", user.site_id)
            bundle.putString("order_id", orderId);
            bundle.putInt("order_type", 2);
            PageNavigator.startActivity(this, NewOrderDetailActivity::class.java, bundle, true)
        }
    }

    override fun initListener() {
        super.initListener()

        data_loading_layout.showLoading()
        presenter.loadLotteryGroup(orderId)
    }

    public override fun onRestart() {
        super.onRestart()
        // Reloads when the user comes back to this page, keeping the current content visible
        // instead of showing the loading view.
        presenter.loadLotteryGroup(orderId)
    }

    override fun showLotteryGroup(lottery: LotteryGroup) {
        // Ignores results that arrive after the page has started closing.
        if (isFinishing) {
            return
        }
        data_loading_layout.hide()
        order_desc.setSpanText(lottery.txt)
        // The placeholder drawable shows until lottery.img has loaded.
        GlideUtils.loadImage(im_order_success, this, lottery.img,
                ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.ic_order_group_buy_success1)
                        .build()
        )
    }


    override fun setDialogMessageForPage(msg: String) {
        if (isFinishing) {
            return
        }
        data_loading_layout.showErrorText(msg)
        // Reload shows the loading view again and repeats the same request.
        data_loading_layout.setOnReloadClickListener {
            data_loading_layout.showLoading()
            presenter.loadLotteryGroup(orderId)
        }
    }

}
