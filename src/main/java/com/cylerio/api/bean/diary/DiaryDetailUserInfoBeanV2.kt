package com.cylerio.api.bean.diary

import com.google.gson.annotations.SerializedName

/**
 * 第2版 业主日记详情页头部bean
 */
data class DiaryDetailUserInfoBeanV2(

        @SerializedName("nick_name")
        var nickName: String = "",
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("background_img")
        var backgroundImg: String = "",
        @SerializedName("site_name")
        var siteName: String = "",
        @SerializedName("diary_count")
        var diaryCount: Int = 0,
        @SerializedName("date")
        var date: String = "",
        @SerializedName("decoration_amount")
        var decorationAmount: String = "",//装修费用

        @SerializedName("style_name")
        var styleName: String = "",//风格
        @SerializedName("shop_jump")
        var shopJump: String = "",//装修公司跳转连接
        @SerializedName("housing_name")
        var housingName: String = "",//小区名称
        @SerializedName("shop_name")
        var shopName: String = "",//装修公司名字
        @SerializedName("shop_id")
        var shopId: String = "",//装修公司id
        @SerializedName("is_collect")
        var isCollect: Int = 0,//是否收藏 0未收藏 1已收藏
        @SerializedName("is_praise")
        var isPraise: Int = 0,//是否赞 0未赞 1已赞
        @SerializedName("collect_count")
        var collectCount: Int = 0,
        @SerializedName("praise")
        var praise:MutableList<String> = mutableListOf(),//点赞用户头像
        @SerializedName("praise_count")
        var praiseCount:Int = 0//点赞数量
)
