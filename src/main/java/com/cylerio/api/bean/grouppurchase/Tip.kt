/*
 * Holds a tip entry with avatar, mobile number and description, all defaulting to empty strings.
 */
package com.cylerio.api.bean.grouppurchase

import com.google.gson.annotations.SerializedName

data class Tip(
        @SerializedName("avatar")
        val avatar: String = "",//### 头像
        @SerializedName("mobile")
        val mobile: String = "",//### 手机号
        @SerializedName("info")
        val info: String = ""//### 描述
)
