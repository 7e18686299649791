package com.cylerio.api.bean.grouppurchase

/**
 * 量房免费已参与活动列表-data-order_list[0]-shop_list
 */
data class MeasureActiveShop(
        // 子订单id
        var child_order_id: String = "",
        // 分店id
        var shop_id: String = "",
        // 分店名
        var shop_name: String = "",
        // 分店评分
        var score: String = "",
        // 分店已参加量房活动
        var measure_active: String = "",
        // 分店已成交量房活动(已得量房券)
        var deal_active: String = "",
        // 装修公司图片
        var logo: String = "",
        /** 领取量房券所需变量 -> 后台是否可领量房券 **/
        var measure_status: String = "",
        /** 领取量房券所需变量 -> 后台是否可领量房券 提示文字 **/
        var measure_status_text: String = "") {
}
