package com.cylerio.api.bean.owner

/**
 * 优惠券
 */
data class OwnerCircleCoupon(
        val type :Int = 0, //是否显示 带券包 0不显示，1显示
        val packet_pic:String = "", //优惠券图片
        val advert_url:String = ""
)
