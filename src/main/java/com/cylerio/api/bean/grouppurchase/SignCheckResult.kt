/*
 * Holds a sign-check reply: a result code and the finance id to sign.
 */
package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

data class SignCheckResult(

    @SerializedName("result_code")
    val resultCode: String = "",
    @SerializedName("finance_id")
    val financeId: String = ""// 要签约的融资id
)
