/*
 * Carries the win or sign-up amount as a Gson-mapped string.
 */
package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

/**
 * The amount stays text, so callers must parse it before doing arithmetic.
 */
data class LotteryResult(
        /**中奖或报名金额 */
        @SerializedName("win_amount")
        val winAmount : String = ""
)
