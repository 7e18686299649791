/*
 * Titled alert text whose title-and-description entries Gson fills from the JSON list.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class NewAlertTxt(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("list")
        val list: MutableList<NewAlertTxtBean> = arrayListOf()
)
