/*
 * Paging state as three strings (current page, page count, next page), each an empty string by
 * default. Parcelable is written by hand: writeToParcel writes the fields, the Parcel constructor
 * reads them back, and the CREATOR companion rebuilds pages from a parcel.
 */
package com.cylerio.api.bean.company

import android.os.Parcel
import android.os.Parcelable

/**
 * 分页
 */
data class Page(
        var currPage: String = "",
        var pageCount: String = "",
        var nextPage: String = ""
) : Parcelable {
    /**
     * Reads must follow the order writeToParcel writes (currPage, pageCount, nextPage); swapping
     * either side swaps the values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currPage)
        parcel.writeString(pageCount)
        parcel.writeString(nextPage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Page> {
        override fun createFromParcel(parcel: Parcel): Page {
            return Page(parcel)
        }

        override fun newArray(size: Int): Array<Page?> {
            return arrayOfNulls(size)
        }
    }
}
