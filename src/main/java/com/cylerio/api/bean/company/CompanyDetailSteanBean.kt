/*
 * Gson-mapped item with a title, id, image and link fields.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * Most fields are var and can be changed after parsing, but shop_id and articleUrl are val. type
 * defaults to -1, not 0. img_id is a Long, and hasVideo is an Int, not a Boolean.
 */
data class CompanyDetailSteanBean(
        @SerializedName("title")
        var title: String = "",
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("img_id")
        var img_id: Long = 0,
        @SerializedName("type")
        var type: Int = -1,
        @SerializedName("shop_id")
        val shop_id:Int = 0,
        @SerializedName("url")
        var url: String = "",
        @SerializedName("jumpurl")
        var jumpUrl: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("has_video")
        var hasVideo: Int = 0,
        @SerializedName("img")
        var img: String = "",
        @SerializedName("article_url")
        val articleUrl: String = ""
)
