package com.cylerio.api.bean.owner

/**
 * 业主圈第一屏数据整合
 */
data class OwnerCircleFirstData (
        val nav_configure: MutableList<OwnerCircleNav> = ArrayList(),
        val coupon: OwnerCircleCoupon? = null,
        val alert_Advertisement: OwnerCirclePopupBean? = null,
        val edition_selection: MutableList<OwnerCircleRecommendBean> = ArrayList()
)
