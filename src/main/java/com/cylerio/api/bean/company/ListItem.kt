/*
 * Holds a named entry with an image id, a type number, a url and a video url, and flattens it to
 * and from an Android Parcel so it can travel between components.
 */
package com.cylerio.api.bean.company

import android.os.Parcel
import android.os.Parcelable

data class ListItem(var name: String? = null,
                    var img_id: Long = 0,
                    var type: Int = 0,
                    var url: String? = null,
                    val video_url: String? = null) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes (string, long, int, string, string);
     * reordering either side shifts every later field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readLong(),
            source.readInt(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeLong(img_id)
        writeInt(type)
        writeString(url)
        writeString(video_url)
    }

    companion object CREATOR : Parcelable.Creator<ListItem> {
        override fun createFromParcel(source: Parcel): ListItem = ListItem(source)
        override fun newArray(size: Int): Array<ListItem?> = arrayOfNulls(size)
    }
}
