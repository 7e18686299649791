/*
 * Shows a full-window image ad whose picture and target URL come from the launching intent's
 * "imgUrl" and "jumpUrl" extras. parseIntent stores the two extras and initData binds the two
 * image views. onCreate then sizes and loads the ad image and wires its click, relying on both of
 * those having already run. initWidget wires the close button. With no image URL the activity
 * finishes at once; otherwise touches outside do not end it.
 */
package com.cylerio.zxsq.ui.activity.advertise

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.RoundCornerImageView
import unnamed.BaseClickListener
import unnamed.DisplayUtils
import unnamed.GlideUtils
import unnamed.Logger
import unnamed.PageNavigator2
import unnamed.EventReporter
import unnamed.StringUtils3

class H5MarketActivity : CopyOfBaseActivity() {

    private var jumpUrl: String = ""
    private var imgUrl: String = ""

    private var closeImage: ImageView? = null
    private var guaranteeImage: RoundCornerImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setAutoInit(false)
        super.onCreate(savedInstanceState)
        // Tapping outside the window does not finish the ad; the close button or a successful ad
        // click does.
        setFinishOnTouchOutside(false)
        initGuaranteeImage()
        setStatsSuspended(false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun parseIntent(intent: Intent?) {
        if (intent != null) {
            // A missing extra becomes an empty string: an empty imgUrl closes the ad at once, and
            // an empty jumpUrl makes the ad click do nothing.
            jumpUrl = intent.getStringExtra("jumpUrl") ?: ""
            imgUrl = intent.getStringExtra("imgUrl") ?: ""
        }
    }

    override fun initData() {
        guaranteeImage = findViewById<View>(R.id.iv_guarantee_show) as RoundCornerImageView
        guaranteeImage!!.scaleType = ImageView.ScaleType.CENTER_CROP
        closeImage = findViewById<View>(R.id.iv_close_guarantee) as ImageView
    }

    /**
     * Needs guaranteeImage set by initData and imgUrl set by parseIntent beforehand, since both
     * are read here without further checks.
     */
    private fun initGuaranteeImage() {
        val width = DisplayUtils.getScreenWidth(this)
        Logger.logError("屏幕的宽：" + width + ",屏幕的高：" + DisplayUtils.getScreenHeight(this))
        //设置宽高
        val layoutParams = guaranteeImage!!.layoutParams
        // For a 1080-pixel-wide screen this gives 773.91, so the width becomes 773.
        val scaledWidth = width * 0.7165862f
        layoutParams.width = scaledWidth.toInt()
        // Height uses the unrounded width: 773.91 × 1.3348315 ≈ 1033.04, so the height is 1033.
        layoutParams.height = (scaledWidth * 1.3348315f).toInt()
        guaranteeImage!!.layoutParams = layoutParams
        if (!StringUtils3.isEmpty(imgUrl)) {
            GlideUtils.loadImage(guaranteeImage!!, this, imgUrl)
            Logger.logError("浮层广告：------->" + imgUrl)
        } else {
            Logger.logError("异常关闭")
            // Without an image there is nothing to show, so the activity ends right away.
            finish()
        }


        //监听
        guaranteeImage!!.setOnClickListener(object : BaseClickListener(pageName, "alertClick") {
            override fun handleClick(v: View) {
                // With no target URL the tap is ignored and the overlay stays open.
                if (!StringUtils3.isEmpty(jumpUrl)) {
                    PageNavigator2.openWebUrl(jumpUrl, this@H5MarketActivity)
                    finish()
                    overridePendingTransition(0, R.anim.actionsheet_dialog_out)
                }
            }
        })
    }

    override fun initWidget() {
        //关闭浮层
        closeImage!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A dismissal event is reported under this page's name before closing, with the
                // same exit animation as the ad click.
                EventReporter.getInstance().reportEvent(pageName, "alertDismiss")
                finish()
                overridePendingTransition(0, R.anim.actionsheet_dialog_out)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_market

    }

    companion object
}
