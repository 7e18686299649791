/*
 * Holds one shop entry parsed from JSON by Gson and passes it between Android components as a
 * Parcelable. writeToParcel flattens the twelve fields in order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order to rebuild the object. Both sequences must
 * stay in step.
 */
package com.cylerio.api.bean.common.home

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class ShopAlertList(
    /**
     * 标签
     */
    @SerializedName("tag")
    var tag: String = "",
    /**
     * 店铺id
     */
    @SerializedName("shop_id")
    var shopId: String = "",
    /**
     * 店铺名字
     */
    @SerializedName("shop_name")
    var shopName: String = "",
    /**
     * 店铺评分
     */
    @SerializedName("shop_score")
    var shopScore: String = "",
    /**
     * 店铺logo
     */
    @SerializedName("logo")
    var logo: String = "",
    /**
     * 店铺评价
     */
    @SerializedName("comment_txt")
    var commentTxt: String = "",
    /**
     * 点评用户名字
     */
    @SerializedName("comment_user")
    var commentUser: String = "",
    /**
     * 评论时间
     */
    @SerializedName("comment_time")
    var commentTime: String = "",
    /**
     * 距离
     */
    @SerializedName("distance")
    var distance: Long = 0L,
    /**
     * 服务保障
     */
    @SerializedName("service_guarantee")
    var serviceGuarantee: String = "",
    /**
     * 店铺打折项目
     */
    @SerializedName("discount_content_txt")
    var discountTxt: String = "",
    /**
     * 店铺打折项目标题
     */
    @SerializedName("discount_txt")
    var discountTitle: String = "") :
        Parcelable {
    /**
     * Reads values by position: eight strings, then the Long distance as the ninth value, then
     * three strings. Swapping any two reads would shift every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * This write order sets the layout the Parcel constructor reads. A new field must go in at the
     * same position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeString(shopId)
        parcel.writeString(shopName)
        parcel.writeString(shopScore)
        parcel.writeString(logo)
        parcel.writeString(commentTxt)
        parcel.writeString(commentUser)
        parcel.writeString(commentTime)
        parcel.writeLong(distance)
        parcel.writeString(serviceGuarantee)
        parcel.writeString(discountTxt)
        parcel.writeString(discountTitle)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Parcelable unmarshalling finds it. createFromParcel hands the Parcel
     * to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<ShopAlertList> {
        override fun createFromParcel(parcel: Parcel): ShopAlertList {
            return ShopAlertList(parcel)
        }

        /**
         * Gives a null-filled array of the requested size for arrays of this type.
         */
        override fun newArray(size: Int): Array<ShopAlertList?> {
            return arrayOfNulls(size)
        }
    }

}
