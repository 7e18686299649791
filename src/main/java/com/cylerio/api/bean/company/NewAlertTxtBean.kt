/*
 * One alert entry of title and description; missing JSON keys stay empty.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class NewAlertTxtBean(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("desc")
        val desc: String = ""
)
