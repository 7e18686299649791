package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * 签单信息
 */
data class SignInfo(
    @SerializedName("contract_amount") val contractAmount: String = "",//工程费用
    @SerializedName("contract_work_time") val contractWorkTime: String = "",//工期
    @SerializedName("contract_word_end_time") val contractWordEndTime: String = "",
    @SerializedName("add_time") val addTime: String = "",
    @SerializedName("contract_shop_id") val contractShopId: String = "",
    @SerializedName("contract_refuse") val contractRefuse: Int = 0,
    @SerializedName("shop_imgs") val shopImgs: String = "",
    @SerializedName("housing_name") val housingName: String = "",//小区名
    @SerializedName("coupon_list") val couponList: List<Coupon> = listOf(),
    @SerializedName("risk_amount") val riskAmount: String = "",
    @SerializedName("pay_txt") val payTxt: List<PayTxt> = listOf(),
    @SerializedName("title") val title: String = "",
    @SerializedName("alert_content") val alertContent: String = "",
    @SerializedName("area_name") val areaName: String = "",
    @SerializedName("contract_imgs") val contractImgs: List<String> = listOf(),
    @SerializedName("contract_imgs_count") val contractImgsCount: Int = 0,
    @SerializedName("short_name") val shortName: String = "",
    @SerializedName("order_finance_id") val financeId: String = "",
    @SerializedName("is_confirm") val isShow: Int = 0,
    @SerializedName("new_alert_txt") val newAlertTxt: NewAlertTxt,
    @SerializedName("version_tag") val version_tag: Int = 1,
    @SerializedName("alert_info") val alertInfo: String = ""//签单警告
)
