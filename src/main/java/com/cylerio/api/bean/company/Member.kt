/*
 * Describes one group member parsed from JSON: identity, contact, avatar, group and order status,
 * invitation and award figures. Sort keys and amounts arrive as strings.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build the object and a missing key leaves an empty
 * string or a zero groupStatus.
 */
data class Member(
        @SerializedName("user_id")
        var userId: String = "",
        @SerializedName("self")
        val self: String = "",
        @SerializedName("mobile")
        val mobile: String = "",
        @SerializedName("avatar")
        val avatar: String = "",
        @SerializedName("group_status")
        val groupStatus: Int = 0,
        @SerializedName("order_status_name")
        val orderStatusName: String = "",
        @SerializedName("order_status_sort")
        val orderStatusSort: String = "",
        @SerializedName("invite_by_me")
        val inviteByMe: String = "",
        @SerializedName("measure_tips")
        val measureTips: String = "",
        @SerializedName("award_amount")
        val awardAmount: String = "",
        @SerializedName("inviter_amount")
        val inviterAmount: String = ""
)
