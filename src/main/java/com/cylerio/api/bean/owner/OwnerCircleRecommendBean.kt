/*
 * Carries one recommended circle item, filled from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable. The secondary constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR hands that constructor to the
 * framework.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OwnerCircleRecommendBean(
        @SerializedName("view_num")
        var viewNum: Int = 0,
        @SerializedName("jump_url")
        val jumpUrl: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("jump_type")
        val jumpType: Int = 0,
        @SerializedName("show_house")
        val showHouse: String = "0",
        @SerializedName("column_name")
        val column_name: String = "",
        @SerializedName("add_time")
        val addTime: String = "",
        @SerializedName("img")
        val img: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("head_portrait")
        val headPortrait: List<String> = listOf()
) : Parcelable {
    /**
     * Reads the ten constructor values first, then participants_num, so any change to the order in
     * writeToParcel must be mirrored here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()) {
        participants_num = parcel.readInt()
    }

    /**
     * Declared in the class body, so copy, equals, hashCode and toString ignore it, but it is
     * still parceled, last.
     */
    @SerializedName("participants_num")
    var participants_num: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(viewNum)
        parcel.writeString(jumpUrl)
        parcel.writeString(id)
        parcel.writeInt(jumpType)
        parcel.writeString(showHouse)
        parcel.writeString(column_name)
        parcel.writeString(addTime)
        parcel.writeString(img)
        parcel.writeString(title)
        // The list goes before participants_num, matching createStringArrayList followed by
        // readInt on the read side.
        parcel.writeStringList(headPortrait)
        parcel.writeInt(participants_num)
    }

    /**
     * Zero, because no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<OwnerCircleRecommendBean> {
        override fun createFromParcel(parcel: Parcel): OwnerCircleRecommendBean {
            return OwnerCircleRecommendBean(parcel)
        }

        override fun newArray(size: Int): Array<OwnerCircleRecommendBean?> {
            return arrayOfNulls(size)
        }
    }
}
