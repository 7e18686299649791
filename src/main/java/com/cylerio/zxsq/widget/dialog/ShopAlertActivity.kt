/*
 * Shows a shop promotion popup as a card centred at 78% of the screen width, filled from a
 * ShopAlertData passed in the launching intent. start packs the data as the "alertData" extra, and
 * initData reads it back. initData closes the screen at once when the data is missing or has
 * nothing to show; otherwise it sizes the card and hands off to bindAlert. bindAlert picks one of
 * five layouts by alertType, showing or hiding sections and filling either a single shop card or a
 * list of inflated rows. The detail button navigates by the same type, and the back key is
 * swallowed, so the popup closes only through the close icon, a shop row, or the button for types
 * 1 to 5.
 */
package com.cylerio.zxsq.widget.dialog

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.api.bean.common.home.ShopAlertData
import com.cylerio.api.bean.common.home.ShopAlertList
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity
import com.cylerio.zxsq.widget.RatingView

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_shop_alert.*

import unnamed.DisplayUtils
import unnamed.FloatParser
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.IntentBuilder
import unnamed.append

class ShopAlertActivity : CopyOfBaseActivity() {

    companion object {
        /**
         * The extra key "alertData" must match the key initData reads, or the popup finishes as
         * soon as it opens.
         */
        fun start(activity: Activity, alertData: ShopAlertData) {
            IntentBuilder.startActivityWithExtras(activity, ShopAlertActivity::class.java, arrayOf("alertData" to alertData))
        }
    }

    /**
     * Null until initData reads the extra; if the extra is absent it stays null and the activity
     * finishes.
     */
    private var alertData: ShopAlertData? = null

    override fun initData() {
        super.initData()
        setStatsSuspended(false)
        // This read must come before any binding, because every view filled below depends on it.
        alertData = intent.getParcelableExtra("alertData")
        alertData?.let {
            // The popup is kept only when isAlert is "1" or the shop list has entries; for
            // example, isAlert "0" with an empty list finishes here, and the return skips sizing
            // and binding.
            if (it.isAlert != "1" && it.shopList.isEmpty()) {
                finish()
                return
            }
            // The close icon records its click event first and then finishes.
            iv_finish.setOnClickListener { trackEvent("iv_finish");finish() }
            dogHeaderTitleIv.setImageResource(R.drawable.ic_shop_dialog_title_bg)

            // For example, a 1080 px wide screen gives 842.4, truncated to 842, which is already
            // even; 1081 px gives 843, which is bumped to 844.
            var parentWidth = (resources.displayMetrics.widthPixels * 0.78).toInt()
            //将宽度转为偶数
            if (parentWidth % 2 != 0) {
                parentWidth += 1
            }
            // The card is centred in its FrameLayout parent and its height wraps its content.
            val layoutParam = FrameLayout.LayoutParams(parentWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParam.gravity = Gravity.CENTER
            parentLayout.layoutParams = layoutParam

            bindAlert(it)
            // This return skips the finish below, which runs only when alertData is null.
            return
        }
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_alert
    }

    private fun bindAlert(alertData: ShopAlertData) {
        titleTv.text = alertData.title
        forDetailBtn.text = alertData.btnTxt
        // Types 1, 2, 4 and 5 open the first shop's detail page, with an empty id if the list is
        // empty, and then finish at the end of the listener. Type 3 opens the company list and
        // finishes inside its own branch. Any other type returns early and leaves the popup open.
        forDetailBtn.setOnClickListener {
            // The event is recorded with alertType before the branch, so it is logged even for
            // types that then do nothing.
            trackEventWithParams("forDetailBtn", mapOf("type" to alertData.alertType))
            when (alertData.alertType) {
                "1", "2", "4", "5" -> CompanyDetailActivity.start(this, alertData.shopList.firstOrNull()?.shopId ?: "", "shop_alert")
                "3" -> {
                    IntentBuilder.startActivityWithExtras(this, CompanyListActivity::class.java, arrayOf("sourceName" to "shop_alert"))
                    finish()
                    return@setOnClickListener
                }
                else -> return@setOnClickListener
            }
            finish()
        }
        // Adds the type only when intentParams is non-null.
        intentParams?.put("type", alertData.alertType)
        /*
        1=促销插件，单个店铺模块
        4=点赞插件，单个店铺模块
        2=优评插件，单个店铺模块
        3=多个店铺模块
        5=诚信插件，单个店铺模块及保障条款
         */
        when (alertData.alertType) {
            "3" -> {//店铺列表
                // Type 3 hides the single-shop card and its sub-sections and shows only the row
                // container.
                shopContentLayout.visibility = View.GONE
                shopListLayout.visibility = View.VISIBLE
                saleContentLayout.visibility = View.GONE
                praiseCompanyLayout.visibility = View.GONE
                highQualityCompanyTv.visibility = View.GONE
                // Existing rows are cleared first, so a second bind would not append duplicate
                // rows.
                shopListLayout.removeAllViews()
                alertData.shopList.forEach {
                    val itemView = View.inflate(this, R.layout.item_shop_alert_list, null)
                    // Each row's logo uses the same placeholder, radius and border options as the
                    // single-shop card.
                    GlideUtils.loadImage(itemView.findViewById<ImageView>(R.id.itemCompanyImgIv), this, it.logo, ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)//加载过程中展示的图片，
                            .setCornerRadius(DisplayUtils.dipToPx(this, 38f)) //圆角半径
                            .setBorderWidth(DisplayUtils.dipToPx(this, 38f))
                            .build()
                    )

                    itemView.findViewById<TextView>(R.id.itemCompanyNameTv).text = it.shopName
                    itemView.findViewById<RatingView>(R.id.itemStarView).setRating(FloatParser.parseAdjusted(it.shopScore, 0.3f, 0.9f, 0.5f))

                    itemView.findViewById<TextView>(R.id.itemCompanyTagTv).apply {
                        // The tag text is set only when it is non-blank; an empty or
                        // whitespace-only tag hides the view instead.
                        visibility = if (it.tag.isNotBlank()) {
                            itemView.findViewById<TextView>(R.id.itemCompanyTagTv).text = it.tag
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    // Each inflated row gets 20 dp of top and bottom padding in code.
                    itemView.setPadding(0, DisplayUtils.dipToPx(this, 20f), 0, DisplayUtils.dipToPx(this, 20f))
                    // Each row gets its own listener holding its own list entry, so tapping a row
                    // opens that shop rather than the first one.
                    itemView.setOnClickListener(ShopItemClickListener(it, this))
                    // Rows fill the container's width and wrap their height.
                    shopListLayout.addView(itemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                }

            }
            "1" -> {//促销
                // Type 1 shows the single-shop card together with the sale section.
                shopContentLayout.visibility = View.VISIBLE
                shopListLayout.visibility = View.GONE
                saleContentLayout.visibility = View.VISIBLE
                praiseCompanyLayout.visibility = View.GONE
                highQualityCompanyTv.visibility = View.GONE

                // With an empty shop list only the visibility changes above apply, and the card
                // keeps whatever the layout shows by default.
                alertData.shopList.firstOrNull()?.let { shop ->
                    GlideUtils.loadImage(companyImgIv, this, shop.logo, ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)//加载过程中展示的图片，
                            .setCornerRadius(DisplayUtils.dipToPx(this, 38f)) //圆角半径
                            .setBorderWidth(DisplayUtils.dipToPx(this, 38f))
                            .build()
                    )

                    companyNameTv.text = shop.shopName
                    starView.setRating(FloatParser.parseAdjusted(shop.shopScore, 0.3f, 0.9f, 0.5f))
                    singleCompanyTag.apply {
                        visibility = if (shop.tag.isNotBlank()) {
                            singleCompanyTag.text = shop.tag
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    // The raw score string is shown at 22 dp, followed by the "分" suffix at the
                    // view's own size.
                    companyScoreOrDistanceTv.text = SpannableStringBuilder().apply {
                        append(shop.shopScore, AbsoluteSizeSpan(22, true))
                        append("分")
                    }
                    saleTitleTv.text = shop.discountTitle
                    // The discount text is capped at two lines.
                    saleDescriptionTv.maxLines = 2
                    saleDescriptionTv.text = shop.discountTxt
                }
            }
            "5" -> {//高分
                // Type 5 shows the guarantee text and replaces the score with a distance.
                shopContentLayout.visibility = View.VISIBLE
                shopListLayout.visibility = View.GONE
                saleContentLayout.visibility = View.GONE
                praiseCompanyLayout.visibility = View.GONE
                highQualityCompanyTv.visibility = View.VISIBLE

                alertData.shopList.firstOrNull()?.let { shop ->
                    GlideUtils.loadImage(companyImgIv, this, shop.logo, ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)//加载过程中展示的图片，
                            .setCornerRadius(DisplayUtils.dipToPx(this, 38f)) //圆角半径
                            .setBorderWidth(DisplayUtils.dipToPx(this, 38f))
                            .build()
                    )

                    companyNameTv.text = shop.shopName
                    starView.setRating(FloatParser.parseAdjusted(shop.shopScore, 0.3f, 0.9f, 0.5f))
                    singleCompanyTag.apply {
                        visibility = if (shop.tag.isNotBlank()) {
                            singleCompanyTag.text = shop.tag
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    highQualityCompanyTv.maxLines = 4
                    // Every "{" or "}" in the guarantee text becomes "%" before it is handed to
                    // setSpanText; for example, "{A}" becomes "%A%".
                    highQualityCompanyTv.setSpanText(shop.serviceGuarantee.replace("[{}]".toRegex(), "%"))
                    companyScoreOrDistanceTv.text = SpannableStringBuilder().apply {
                        when {
                            // Distances under 1000 are shown in metres as they are, so 850 becomes
                            // "850m". From 1000 up, the value is divided by 1000 and rounded
                            // half-up to one decimal: 1250 gives 1.25, rounded to 1.3, shown as
                            // "1.3km", and 2000 is shown as "2.0km".
                            shop.distance < 1000 -> {
                                append(shop.distance.toString(), AbsoluteSizeSpan(22, true))
                                append("m")
                            }
                            shop.distance >= 1000 -> {
                                val d = BigDecimal(shop.distance).divide(BigDecimal(1000))
                                // Half-up rounding makes 0.05 of a kilometre round away from zero;
                                // for example, 1450 m is shown as "1.5km".
                                val setScale = d.setScale(1, BigDecimal.ROUND_HALF_UP)
                                append(setScale.toDouble().toString(), AbsoluteSizeSpan(22, true))
                                append("km")
                            }
                            else -> {
                                append("0", AbsoluteSizeSpan(22, true))
                                append("m")
                            }
                        }
                    }
                }
            }
            "2" -> {//评论
                // Type 2 shows the comment section with the score; its binding is identical to
                // type 4.
                shopContentLayout.visibility = View.VISIBLE
                shopListLayout.visibility = View.GONE
                saleContentLayout.visibility = View.GONE
                praiseCompanyLayout.visibility = View.VISIBLE
                highQualityCompanyTv.visibility = View.GONE

                alertData.shopList.firstOrNull()?.let { shop ->
                    GlideUtils.loadImage(companyImgIv, this, shop.logo, ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)//加载过程中展示的图片，
                            .setCornerRadius(DisplayUtils.dipToPx(this, 38f)) //圆角半径
                            .setBorderWidth(DisplayUtils.dipToPx(this, 38f))
                            .build()
                    )

                    companyNameTv.text = shop.shopName
                    starView.setRating(FloatParser.parseAdjusted(shop.shopScore, 0.3f, 0.9f, 0.5f))
                    singleCompanyTag.apply {
                        visibility = if (shop.tag.isNotBlank()) {
                            singleCompanyTag.text = shop.tag
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    companyScoreOrDistanceTv.text = SpannableStringBuilder().apply {
                        append(shop.shopScore, AbsoluteSizeSpan(22, true))
                        append("分")
                    }
                    userCommentTv.maxLines = 2
                    userCommentTv.text = shop.commentTxt
                    // The commenter's name is shown after the "业主：" prefix.
                    commentUserTv.text = "业主：" + shop.commentUser
                    commentDateTv.text = shop.commentTime
                }
            }
            "4" -> {//点赞
                // Type 4 uses the same sections and the same fields as type 2.
                shopContentLayout.visibility = View.VISIBLE
                shopListLayout.visibility = View.GONE
                saleContentLayout.visibility = View.GONE
                praiseCompanyLayout.visibility = View.VISIBLE
                highQualityCompanyTv.visibility = View.GONE

                alertData.shopList.firstOrNull()?.let { shop ->
                    GlideUtils.loadImage(companyImgIv, this, shop.logo, ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)//加载过程中展示的图片，
                            .setCornerRadius(DisplayUtils.dipToPx(this, 38f)) //圆角半径
                            .setBorderWidth(DisplayUtils.dipToPx(this, 38f))
                            .build()
                    )

                    companyNameTv.text = shop.shopName
                    starView.setRating(FloatParser.parseAdjusted(shop.shopScore, 0.3f, 0.9f, 0.5f))
                    singleCompanyTag.apply {
                        visibility = if (shop.tag.isNotBlank()) {
                            singleCompanyTag.text = shop.tag
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    companyScoreOrDistanceTv.text = SpannableStringBuilder().apply {
                        append(shop.shopScore, AbsoluteSizeSpan(22, true))
                        append("分")
                    }
                    userCommentTv.maxLines = 2
                    userCommentTv.text = shop.commentTxt
                    commentUserTv.text = "业主：" + shop.commentUser
                    commentDateTv.text = shop.commentTime
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so back never closes the popup; all other keys
        // keep their default handling.
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Holds one row's list entry and the activity it belongs to. A click opens that entry's shop
     * detail with the source "shop_alert" and then finishes the popup, the same way the detail
     * button behaves for single-shop types.
     */
    private class ShopItemClickListener(private val list: ShopAlertList, private val activity: ShopAlertActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            CompanyDetailActivity.start(activity, list.shopId, "shop_alert")
            activity.finish()
        }
    }
}
