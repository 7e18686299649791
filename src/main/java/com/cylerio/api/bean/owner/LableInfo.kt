/*
 * Carries a label's id, logo, name and introduction as a Parcelable, so Android can write it with
 * writeToParcel and rebuild it with CREATOR.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

data class LableInfo(var id: String = "",
                     var logo: String = "",
                     var name: String = "",
                     var introduce: String = ""):Parcelable{

    /**
     * Field order here must match writeToParcel: id, logo, name, introduce.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeString(introduce)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LableInfo> {
        override fun createFromParcel(parcel: Parcel): LableInfo {
            return LableInfo(parcel)
        }

        override fun newArray(size: Int): Array<LableInfo?> {
            return arrayOfNulls(size)
        }
    }

}
