package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

/**
 * Class: [MeasureActiveCheckResult]  简单抽奖查询
 *
 */
data class MeasureActiveCheckResult(
        /** 抽奖金额  */
        @SerializedName("amount")
        val amount: String = ""
)
