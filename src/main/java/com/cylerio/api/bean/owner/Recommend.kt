/*
 * Parcelable recommendation with a title, a list of cover image strings and l_num, written and
 * read in that order.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

/**
 * 猜你喜欢
 */
data class Recommend(
        var title: String = "",
        var img_cover: List<String> = emptyList(),
        var l_num: String = ""
) : Parcelable {
    /**
     * The middle value is a whole string list: writeStringList stores its size and then each
     * entry, and createStringArrayList builds a new ArrayList from them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(img_cover)
        parcel.writeString(l_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Recommend> {
        override fun createFromParcel(parcel: Parcel): Recommend {
            return Recommend(parcel)
        }

        override fun newArray(size: Int): Array<Recommend?> {
            return arrayOfNulls(size)
        }
    }
}
