/*
 * Parcelable tag of three Strings, id, name and type_tag, written and read back in that same
 * order.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

/**
 * 文章标签
 */
data class ArticleTag(
        var id: String = "",
        var name: String = "",
        var type_tag: String = ""
) : Parcelable {
    /**
     * Reads must match the order in writeToParcel; a null read becomes "", so the non-null
     * properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type_tag)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArticleTag> {
        override fun createFromParcel(parcel: Parcel): ArticleTag {
            return ArticleTag(parcel)
        }

        override fun newArray(size: Int): Array<ArticleTag?> {
            return arrayOfNulls(size)
        }
    }
}
