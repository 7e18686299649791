package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * 当前分组成员列表
 */
data class GroupData(
        @SerializedName("group_tatus_name") val groupTatusName: String = "", //分组状态描述
        @SerializedName("total_member") val totalMember: Int = 0, //当前人数
        @SerializedName("group_status") val groupStatus: Int = 0, //0未成团 1已成团
        @SerializedName("total_amount") val totalAmount: String = "", //已拼单总价格
        @SerializedName("members") val members: MutableList<Member> = ArrayList() //成员列表
)
