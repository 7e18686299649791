package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName

/**
 * Gson model; defaults cover fields missing from JSON only when a no-arg constructor exists, which
 * all-default parameters provide.
 */
data class HouseShowActive(
    @SerializedName("img")
    var img: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("is_send")
    var is_send: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("rule_info")
    var rule_info: String = "",
    @SerializedName("reward")
    var reward: List<HouseShowPrize> = ArrayList()
)
