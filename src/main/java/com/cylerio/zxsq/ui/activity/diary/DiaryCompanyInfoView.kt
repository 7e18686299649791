/*
 * A card in a diary page that shows either a decoration company or a foreman, using the same
 * inflated child views for both. Each setter makes the card visible and fills in the image, name,
 * score, counts and area. It shows the owner comment line and sets a click that opens the matching
 * detail page. That click reports productItemClick with isShop set to 1 for a company and 0 for a
 * foreman. Scores are rounded to one decimal and default to 5 when empty.
 */
package com.cylerio.zxsq.ui.activity.diary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.cylerio.api.bean.diary.DiaryDetailForemanBen
import com.cylerio.api.bean.diary.ShopInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.include_diary_company_info.view.*

import unnamed.PageNavigator
import unnamed.EventReporter
import unnamed.displayImage
import unnamed.visibilityExcluding

class DiaryCompanyInfoView :FrameLayout{

    /**
     * Both constructors inflate the layout with this view as parent, which the synthetic view
     * properties such as tv_name rely on; there is no constructor that takes only a context.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.include_diary_company_info, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.include_diary_company_info, this)
    }

    @SuppressLint("SetTextI18n")
    fun setCompanyInfo(shopInfo: ShopInfo) {
        visibility = View.VISIBLE
        iv_company_img.displayImage(context, shopInfo.logo_img)//公司logo
        tv_name.text = shopInfo.short_name
        tvPrice.text = shopInfo.price + shopInfo.unit

        // An empty rating falls back to 5, and a non-numeric one makes toFloat throw
        // NumberFormatException.
        var score = if (shopInfo.public_praise.isNotEmpty()) shopInfo.public_praise.toFloat() else 5f
        // Going through the float's string keeps its short decimal form, so "4.25" becomes 4.3
        // with HALF_UP, and the default 5f is shown as 5.0.
        val bigDecimal = BigDecimal(score.toString())
        score = bigDecimal.setScale(1, RoundingMode.HALF_UP).toDouble().toFloat()//评分
        rbScoreView.setRating(score)
        tvScore.text = "$score"//评分

        tvReserveCount.text = "${shopInfo.reservation_number}预约"//预约
        tvCommentCount.text = "${shopInfo.all_commcount}评论"//评论
        tvAreaName.text = "${shopInfo.register_area_name}(${shopInfo.site_name})"//位置
        tvTodayReserveCount.text = "今日${shopInfo.reservation_tody_number}人预约"//今日人数

        //业主评价信息
        tvOwnerComment.text = "【业主评价】${shopInfo.ownerComment}"
        tvOwnerComment.visibility = shopInfo.ownerComment.visibilityExcluding()

        //点击查看公司详情
        cl_content.setOnClickListener {
            // Casting context to Activity throws ClassCastException if the card was inflated with
            // a context that is not an Activity.
            CompanyDetailActivity.start(context as Activity,shopInfo.shop_id,"APP_diary_companyorders")
            EventReporter.instance.reportEventWithMap("DiaryDetailActivity", "productItemClick", mapOf("isShop" to "1"))
        }
    }

    @SuppressLint("SetTextI18n")
    fun setForemanInfo(foremanInfo: DiaryDetailForemanBen) {
        visibility = View.VISIBLE
        iv_company_img.displayImage(context, foremanInfo.avatar_img)//工长头像
        tv_name.text = foremanInfo.real_name

        tvPrice.visibility = View.GONE

        // public_praise can be null here, so the safe call treats null like empty and the rating
        // defaults to 5.
        var score = if (foremanInfo.public_praise?.isNotEmpty() == true) foremanInfo.public_praise.toFloat() else 5f
        val bigDecimal = BigDecimal(score.toString())
        score = bigDecimal.setScale(1, RoundingMode.HALF_UP).toDouble().toFloat()//评分
        rbScoreView.setRating(score)
        tvScore.text = "$score"//评分

        tvReserveCount.text = "${foremanInfo.appoint_num}预约"//预约
        tvCommentCount.text = "${foremanInfo.all_commcount}评论"//评论
        tvAreaName.text = "${foremanInfo.register_area_name}(${foremanInfo.site_name})"//位置
        tvTodayReserveCount.visibility = View.GONE

        //业主评价信息
        tvOwnerComment.text = "【业主评价】${foremanInfo.ownerComment}"
        tvOwnerComment.visibility = foremanInfo.ownerComment.visibilityExcluding()

        //点击查看工长详情
        cl_content.setOnClickListener {
            val bundle = Bundle()
            // The detail page receives the foreman's id and name as the foreman_id and
            // foreman_name extras.
            bundle.putString("foreman_id", foremanInfo.foreman_id)
            bundle.putString("foreman_name", foremanInfo.real_name)
            PageNavigator.startActivity(context as Activity, ForemanOnlineDetailActivity::class.java, bundle, -1)
            EventReporter.instance.reportEventWithMap("DiaryDetailActivity", "productItemClick", mapOf("isShop" to "0"))
        }
    }
}
