/*
 * Holds one effect-image record as a JSON reply delivers it, with Gson matching each snake_case
 * key to a property through SerializedName. Next to the image URL and digest it carries room
 * style, type, space and part codes, each paired with a name field, plus album details, a share
 * image, a shop and a list of strings.
 */
package com.cylerio.api.bean.friend.hzone.effect

import com.google.gson.annotations.SerializedName
import com.cylerio.api.bean.diary.ShopInfo
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson builds through
 * it, and keys absent from the JSON keep "", 0, a fresh ShopInfo or a new empty list for each
 * instance. Java serialization also writes shopInfo, so ShopInfo must be Serializable for that to
 * succeed. The generated copy() is shallow: copies share the same list and ShopInfo.
 */
data class EffectImg(@SerializedName("id")
                     var id: String = "",
                     @SerializedName("img_url")
                     var imgUrl: String = "",
                     @SerializedName("digest")
                     var digest: String = "",
                     @SerializedName("room_style")
                     var roomStyle: String = "",
                     @SerializedName("album_id")
                     var albumId: String = "",
                     @SerializedName("room_type")
                     var roomType: String = "",
                     @SerializedName("room_space")
                     var roomSpace: String = "",
                     @SerializedName("sketch_id")
                     var sketchId: String = "",
                     /**
                      * 效果图的分享图标
                      */
                     @SerializedName("share_img")
                     var shareImg: String = "",
                     @SerializedName("room_part")
                     var roomPart: String = "",
                     /**
                      * 专辑信息
                      */
                     @SerializedName("album_name")
                     var albumName: String = "",
                     @SerializedName("album_digest")
                     var albumDigest: String = "",
                     @SerializedName("is_prase")
                     var isPrase: String = "",
                     @SerializedName("is_sc")
                     var isSc: Int = 0,
                     @SerializedName("shop_info")
                     var shopInfo: ShopInfo = ShopInfo(),
                     @SerializedName("room_type_name")
                     var roomTypeName: String = "",
                     @SerializedName("room_space_name")
                     var roomSpaceName: String = "",
                     @SerializedName("room_style_name")
                     var roomStyleName: String = "",
                     @SerializedName("room_part_name")
                     var roomPartName: String = "",
                     @SerializedName("information_aggregation")
                     var information_aggregation: MutableList<String> = arrayListOf<String>(),
                     @SerializedName("button_official")
                     var buttonOfficial: String = "") : Serializable
