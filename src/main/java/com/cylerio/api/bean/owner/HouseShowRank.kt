/*
 * Gson model of one ranking row.
 */
package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName

/**
 * Every field is text, and keys absent from the JSON keep their empty-string defaults.
 */
data class HouseShowRank(
    @SerializedName("rank")
    var rank: String = "",
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("nick_name")
    var nick_name: String = "",
    @SerializedName("score")
    var score: String = "",
    @SerializedName("is_myself")
    var is_myself: String = ""  //是否是我自己
)
