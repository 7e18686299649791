package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * 已邀请列表
 */
data class InviteData(
        @SerializedName("title") val title: String = "", //标题
        @SerializedName("info") val info: String = "", //简介
        @SerializedName("amount") val amount: String = "", //金额
        @SerializedName("btn_txt") val btn_txt: String = "", //按钮文字
        @SerializedName("type") val type: Int = 0,//0 开团列表 1 去领取 10 活动已结束 20 当日已领取 其他 已过期
        @SerializedName("is_active") val is_active: Int = 0 //0 人数没达到不可以领取 1 可以领取
)
