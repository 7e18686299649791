/*
 * Gson model of a publish reply, where the JSON key id lands in houseShowID.
 */
package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName

data class HouseShowPublishResult(
    @SerializedName("id")
    val houseShowID: String = ""
)
