package com.cylerio.api.bean.grouppurchase

/**
 * 量房免费已参与活动列表-data-order_list
 */
data class MeasureActiveOrder(var housing: String = "",
                              var order_id: String = "",
                              var add_time: String = "",
                              var measureTitle: String = "",
                              var measureInfo: String = "",
                              var signStatus: String = "",
                              var signData: List<OrderData> = emptyList(),
                              var signTips: List<Tip> = emptyList(),
                              var signTitle: String = "",
                              //分店列表
                              var shop_list: List<MeasureActiveShop>,
                              /** 领取量房券所需变量(local) -> 是否保存本地的选中 **/
                              var isLocalChecked: Boolean = false) {
}
