/*
 * Holds one shop entry in a company list, filled by Gson from the JSON keys named in each
 * SerializedName annotation. It carries display text, contact and location strings, discount,
 * schedule and alert texts, buttons and service features. getServiceList reads serviceFeatures and
 * caps what the UI gets. Gson builds this class without a no-argument constructor, so the Kotlin
 * default values here apply only when the class is built from Kotlin code.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * 装修公司

 */
data class ShopList(
        //公司名称
        @SerializedName("short_name") val shortName: String,
        @SerializedName("alert_allot_time")
        val alert_allot_time: String,
        @SerializedName("alert_title")
        val alert_title: String,
        @SerializedName("alert_txt")
        val alert_txt: String,
        //选择店铺描述文字
        @SerializedName("select_shop_txt")
        val selectShopTxt: String,
        //选择店铺 1：高评分 2：超会便宜 3：资深既专业 4：价格透明
        @SerializedName("select_shop_type")
        val selectShopType: Int = 0,
        //大众点评
        @SerializedName("public_praise")
        val publicPraise: String = "0.0",
        //公司logo
        @SerializedName("logo_img")
        val imgUrl: String,
        //营销文案
        @SerializedName("design_img")
        val designImg: String,
        //保价，
        @SerializedName("cost_type")
        val costType: Int = 0,
        //地址
        @SerializedName("address") val address: String,
        //店长联系电话
        @SerializedName("mobile") val mobile: String,
        //装修公司id
        @SerializedName("shop_id") val shopId: String,
        @SerializedName("discount_txt")
        val discount_txt: String,
        @SerializedName("discount_title")
        val discount_title: String,
        //是否有优惠
        @SerializedName("discount_type")
        val discount_type: Int = 0,
        @SerializedName("order_id") val orderId: String,
        //用于展示的评论
        @SerializedName("comment_txt")
        val commentTxt: String,
        @SerializedName("lat")
        val lat: String,
        @SerializedName("lng")
        val lng: String,
        //用于展示的评论
        @SerializedName("comment_node")
        val commentNode: String,

        @SerializedName("schedule_status")
        val schedule_status: String,
        @SerializedName("schedule_title")
        val schedule_title: String,
        @SerializedName("schedule_info")
        val schedule_info: String,
        @SerializedName("discount_alert")
        val discount_alert: String,
        @SerializedName("new_discount_alert")
        val new_discount_alert: String,
        //是否显示标签
        @SerializedName("check_sign_info")
        val checkSignInfo: Int = 0,

        //推荐服务商标志
        @SerializedName("is_recommend_shop")
        val isRecommendShop: String = "",
        //首付抵用金额
        @SerializedName("first_pay_discount")
        val firstPayDiscount: String = "",
        //星级(1/2/3/4/5)
        @SerializedName("level_name")
        val levelName: String = "",

        @SerializedName("shop_buttons")
        val shopButtons:List<ShopButtons> = ArrayList(),
        @SerializedName("service_features")
        val serviceFeatures: List<ServiceFeature>,
        @SerializedName("guarantee_url")
        val guarantee_url: String,
        /** 是否是线上公司，1：是，0：不是*/
        @SerializedName("online")
        val online: Int = 0,
        @SerializedName("measure_active")
        val measure_active: String,
        @SerializedName("deal_active")
        val deal_active: String
) {
        // Returns at most four service features, so callers get a list of size zero to four. For
        // example, six features give the first four, and three features give the same list back.
        fun getServiceList(): List<ServiceFeature> {
                return when {
                        // An empty list gives a new empty ArrayList instead of the stored list.
                        // The inner return leaves the function with that value at once.
                        serviceFeatures.size == 0 -> return ArrayList()
                        // subList end index is exclusive, so indices 0 to 3 are kept. The result
                        // is a view backed by serviceFeatures, not a copy.
                        serviceFeatures.size > 4 -> serviceFeatures.subList(0, 4)
                        else -> serviceFeatures
                }
        }
}
