/*
 * Carries one recommended case, with its display, cost and room fields, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes the twelve properties in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.cylerio.api.bean.company

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class CaseRecommend(
        var id: String = "",
        var title: String = "",
        var coverimg: String = "",
        var add_time: String = "",
        var view_num: Int = 0,
        var intro: String = "",
        var cost: String = "",
        var room_style: String = "",
        var room_type: String = "",
        var room_type_name: String = "",
        var room_style_name: String = "",
        var target_url: String = ""
) : Parcelable {

    /**
     * Reads by position, so each read must match the type and place of its write in writeToParcel;
     * view_num is the only Int, fifth in both.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(coverimg)
        parcel.writeString(add_time)
        parcel.writeInt(view_num)
        parcel.writeString(intro)
        parcel.writeString(cost)
        parcel.writeString(room_style)
        parcel.writeString(room_type)
        parcel.writeString(room_type_name)
        parcel.writeString(room_style_name)
        parcel.writeString(target_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up, and the lint suppression above covers that check.
     */
    companion object CREATOR : Parcelable.Creator<CaseRecommend> {
        override fun createFromParcel(parcel: Parcel): CaseRecommend {
            return CaseRecommend(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, for the Parcel to fill.
         */
        override fun newArray(size: Int): Array<CaseRecommend?> {
            return arrayOfNulls(size)
        }
    }


}
