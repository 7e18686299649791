/*
 * Holds one house-show post decoded by Gson, with each field bound to its JSON key by
 * @SerializedName. The defaults leave empty strings, zero or empty lists where a key is absent.
 * The post's user and media entries decode into HouseShowUser and HouseShowImage.
 */
package com.cylerio.api.bean.owner

import com.google.gson.annotations.SerializedName

/**
 * The praise count and isPraise arrive as strings, not numbers. index has no annotation, so Gson
 * reads it from a key named "index" and otherwise leaves it 0.
 */
data class HouseShowDetail(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("praise")
        var praiseCount: String = "",
        @SerializedName("praise_str")
        var praiseStr: String = "",
        @SerializedName("is_praise")
        var isPraise: String = "",
        @SerializedName("share_img")
        var shareImg: String = "",
        @SerializedName("user_id")
        var userId: String = "",
        @SerializedName("user")
        var user: HouseShowUser = HouseShowUser(),
        @SerializedName("images")
        var images: MutableList<HouseShowImage> = ArrayList(),
        @SerializedName("video")
        var video: MutableList<HouseShowImage> = ArrayList(),
        @SerializedName("special_id")
        var specialId: Int = 0,
        @SerializedName("shop_id")
        var shopId: Int = 0,
        @SerializedName("pre_card_id")
        var preCardId: Int = 0,
        @SerializedName("next_card_id")
        var nextCardId: Int = 0,
        @SerializedName("msg_num")
        var msgNum: Int = 0,
        @SerializedName("share_num")
        var shareNum: Int = 0,
        @SerializedName("special_label")
        var specialLabel: String = "",
        @SerializedName("shop_name")
        var shopName: String = "",
        var index: Int = 0,
        @SerializedName("prise_user_list")
        var praiseUserList: MutableList<String> = ArrayList()
) {
    // 图片与视频合并list
    fun getImagesAndVideos(): List<HouseShowImage> {
        // Builds a new list on each call, so changes to it never reach images or video. Images
        // come first: with 3 images and 1 video, positions 0 to 2 are images and 3 is the video.
        val list = ArrayList<HouseShowImage>()
        list.addAll(images)
        list.addAll(video)
        return list
    }
}
