/*
 * Gson fills each element of CompanyOrderSuccessBean.list from one JSON object, with every
 * property taking the key named in its SerializedName annotation.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * The JSON key title is read into name, and sort stays a String, so callers that order items by it
 * compare text, not numbers.
 */
data class CompanyOrderSuccessLikeBean(
        @SerializedName("url")
        val url:String,
        @SerializedName("html_url")
        val htmlUrl:String,
        @SerializedName("title")
        val name: String,
        @SerializedName("sort")
        val sort:String,
        @SerializedName("data_type")
        val dataType:String,
        @SerializedName("data_id")
        val dataId:String,
        @SerializedName("site_name")
        val siteName:String,
        @SerializedName("nick_name")
        val nickName:String,
        @SerializedName("avatar")
        val avatar:String,
        @SerializedName("site_role_name")
        val siteRoleName: String,
        @SerializedName("text")
        val text:String,
        @SerializedName("type_name")
        val typeName:String
)
