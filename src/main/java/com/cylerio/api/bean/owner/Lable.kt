/*
 * Holds one label record as six string fields and lets Android pass it as a Parcel: writeToParcel
 * flattens the fields, and CREATOR rebuilds them through the Parcel constructor.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

data class Lable (var id: String = "",
                  var process_sort: String = "",
                  var introduce: String = "",
                  var name: String = "",
                  var is_read: String = "",
                  var process_label_num: String):Parcelable{
    /**
     * Reads the strings back in the order writeToParcel writes them; reordering either side would
     * shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(process_sort)
        parcel.writeString(introduce)
        parcel.writeString(name)
        parcel.writeString(is_read)
        parcel.writeString(process_label_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Lable> {
        override fun createFromParcel(parcel: Parcel): Lable {
            return Lable(parcel)
        }

        /**
         * Gives an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Lable?> {
            return arrayOfNulls(size)
        }
    }


}
