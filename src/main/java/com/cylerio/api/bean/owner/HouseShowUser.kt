/*
 * Gson model of a user's profile, site and housing, read from snake_case JSON keys.
 */
package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep their defaults: empty strings, and 0 for isSign, the only numeric field.
 */
data class HouseShowUser(
    @SerializedName("user_id")
    var userId: String = "",
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("nick_name")
    var nickName: String = "",
    @SerializedName("mobile")
    var mobile: String = "",
    @SerializedName("site_id")
    var siteId: String = "",
    @SerializedName("housing_name")
    var housingName: String = "",
    @SerializedName("is_sign")
    var isSign: Int = 0,
    @SerializedName("site_name")
    var siteName:String = ""
)
