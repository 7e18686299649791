/*
 * Parcelable with no properties: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip through a Parcel yields a blank AdInfo.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告信息
 */
class AdInfo() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdInfo> {
        override fun createFromParcel(parcel: Parcel): AdInfo {
            return AdInfo(parcel)
        }

        override fun newArray(size: Int): Array<AdInfo?> {
            return arrayOfNulls(size)
        }
    }
}
