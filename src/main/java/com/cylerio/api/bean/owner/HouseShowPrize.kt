/*
 * Holds one prize entry that Gson fills from the JSON keys pic, num and name.
 */
package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName

data class HouseShowPrize(
    @SerializedName("pic")
    var pic: String = "",
    @SerializedName("num")
    var num: String = "",
    @SerializedName("name")
    var name: String = ""
)
