/*
 * Parcelable navigation entry whose twelve properties are written by writeToParcel and read back
 * by the Parcel constructor in one fixed order. type is an Int, select travels as a byte and the
 * rest are Strings, with only custom_title non-null.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

/**
 * 业主圈导航：type 为栏目类型，custom_title 为栏目名，custom_url 为不在本页展示的栏目的链接，三个 label 为文章筛选条件
 */
data class OwnerCircleNav(
        var type: Int = 0,
        var custom_title: String = "",
        var category_label: String? = null,
        var process_label: String? = null,
        var label: String? = null,
        var type_case: String? = null,
        var img: String? = null,
        var url: String? = null,
        var tag: String? = null,
        var select: Boolean = false,
        var custom_url: String? = null,
        var id: String? = null
) : Parcelable {
    /**
     * Each read must match the write at the same position; adding a property to one list but not
     * the other shifts every later value. A null custom_title comes back as "".
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(custom_title)
        parcel.writeString(category_label)
        parcel.writeString(process_label)
        parcel.writeString(label)
        parcel.writeString(type_case)
        parcel.writeString(img)
        parcel.writeString(url)
        parcel.writeString(tag)
        // true goes out as byte 1 and false as 0; the reader maps any nonzero byte back to true.
        parcel.writeByte(if (select) 1 else 0)
        parcel.writeString(custom_url)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OwnerCircleNav> {
        override fun createFromParcel(parcel: Parcel): OwnerCircleNav {
            return OwnerCircleNav(parcel)
        }

        override fun newArray(size: Int): Array<OwnerCircleNav?> {
            return arrayOfNulls(size)
        }
    }
}
