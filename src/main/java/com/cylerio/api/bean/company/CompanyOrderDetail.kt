/*
 * Holds one company order's detail as read from JSON, with each property bound to a snake_case key
 * through Gson's SerializedName. Scalar fields carry the order number, status, timestamps,
 * customer contact, site and contract data. Nested types carry the alert, recommendation, chat
 * group, invitation and tip-bar payloads, and the lists hold the progress entries and contract
 * image URLs.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName
import com.cylerio.api.bean.account.FeedbackType

/**
 * Only version_tag, the three contract strings, shopStartAlert and tipJumpData declare constructor
 * defaults: 1, empty strings, 0 and null. Every other property must be passed when the class is
 * built in Kotlin. tipJumpData is the only nullable property, so callers must check it before use.
 * Being a data class, equality and copy cover all the properties listed here.
 */
data class CompanyOrderDetail(
        @SerializedName("order_no") val orderNo: String,
        @SerializedName("version_tag") val version_tag: Int = 1,
        @SerializedName("status_name") val statusName: StatusName, //装修状态
        @SerializedName("first_into_order_alert") val first_into_order_alert: Int, //是否展示再更新一闪而过的特效
        @SerializedName("alert_num") val alertNum: String, //更新内容的文字长度
        @SerializedName("add_time") val addTime: String,
        @SerializedName("measuring_time") val measuringTime: String,
        @SerializedName("address") val address: String,
        @SerializedName("name") val name: String,
        @SerializedName("mobile") val mobile: String,
        @SerializedName("operation_status") val isCancel: String, //取消预约按钮是否显示
        @SerializedName("shop_txt") val shopTxt: String, //更新
        @SerializedName("trace") val trace: String,
        @SerializedName("add_time_trace") val addTimeTrace: String,
        @SerializedName("remind_txt") val remindTxt: String,
        @SerializedName("alert_info") val alertInfo: AlertInfo,
        @SerializedName("you_like") val youLike: List<FeedbackType>,
        @SerializedName("alert_txt") val alertTxt: String,
        @SerializedName("shop_list") val shopList: List<ShopList>, //更新进度列表详情
        @SerializedName("contract_imgs") val contractImgs: List<String>, //合同图片urls
        @SerializedName("contract_imgs_count") val contractImgsCount: Int,
        @SerializedName("site_name") val site_name: String, //小区名称
        @SerializedName("area_name") val area_name: String,
        @SerializedName("contract_amount") val contractAmount: String = "",//合同金额
        @SerializedName("contract_work_time") val contractWorkTime: String = "",//合同工期
        @SerializedName("contract_word_end_time") val contractWordEndTime: String = "",//合同终点
        @SerializedName("shop_start_alert") val shopStartAlert: Int = 0, // 是否展示再更新一闪而过的特效
        @SerializedName("you_like_v2") val YouLikeV2: YouLikeV2,
        @SerializedName("new_alert_txt") val newAlertTxt: NewAlertTxt,  // 提示更新
        @SerializedName("group_data") val group_data: GroupData, //群聊
        @SerializedName("invite_data") val invite_data: InviteData,
        @SerializedName("tip_jump_data") val tipJumpData: TipJumpData? = null //顶部刷新提示条对象
)
