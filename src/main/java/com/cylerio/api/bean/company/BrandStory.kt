/*
 * Holds a brand story record that Gson fills from JSON, binding each property to the snake_case
 * key in its annotation; every value is empty or zero by default.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class BrandStory(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("company_info")
        val companyInfo: String = "",
        @SerializedName("has_video")
        val hasVideo: Int = 0,       // 是否有视频
        @SerializedName("img_cover")
        val imgCover: String = "",
        @SerializedName("logo_img")
        val logoImg: String = ""
)
