package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

/**
 * Class: [GroupPurchaseInfo] 团购活动信息
 *
 */
data class GroupPurchaseInfo(
        /** 量房团购状态  */
        @SerializedName("measure_status")
        var measureStatus: String = "",
        /** 量房团购信息  */
        @SerializedName("measure_data")
        var measureData: List<OrderData> = listOf(),
        /** 量房团购标签  */
        @SerializedName("measure_tips")
        var measureTips: List<Tip> = listOf(),
        /** 量房团购标题  */
        @SerializedName("measure_title")
        var measureTitle: String = "",
        /** 量房团购说明  */
        @SerializedName("measure_info")
        var measureInfo: String = "",
        /** 免费签约团购状态  */
        @SerializedName("sign_status")
        var signStatus: String = "",
        /** 免费签约团购信息  */
        @SerializedName("sign_data")
        var signData: List<OrderData> = listOf(),
        /** 免费签约团购标签  */
        @SerializedName("sign_tips")
        var signTips: List<Tip> = listOf(),
        /** 免费签约团购标题  */
        @SerializedName("sign_title")
        var signTitle: String = "",
        /** 免费签约团购说明  */
        @SerializedName("sign_info")
        var signInfo: String = ""
)
