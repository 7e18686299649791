/*
 * Describes one image or video entry with its URLs and float width and height, and is Serializable
 * so Java serialization can write it.
 */
package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HouseShowImage(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("img_url")
        var imgUrl: String = "",
        @SerializedName("video_url")
        var videoUrl: String = "",
        @SerializedName("width")
        var width: Float = 0f,
        @SerializedName("height")
        var height: Float = 0f
) : Serializable
