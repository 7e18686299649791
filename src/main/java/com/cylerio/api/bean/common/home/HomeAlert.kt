/*
 * Carries two nullable strings through a Parcel or Java serialization, reading them back in the
 * order writeToParcel writes them.
 */
package com.cylerio.api.bean.common.home

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class HomeAlert : Parcelable, Serializable{
    var group_buy_able: String? = ""
    var img_url: String? = ""
    constructor()
    /**
     * readString's result is assigned as is, so a null that was written stays null.
     */
    constructor(parcel: Parcel) : this() {
        group_buy_able = parcel.readString()
        img_url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(group_buy_able)
        parcel.writeString(img_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeAlert> {
        override fun createFromParcel(parcel: Parcel): HomeAlert {
            return HomeAlert(parcel)
        }

        override fun newArray(size: Int): Array<HomeAlert?> {
            return arrayOfNulls(size)
        }
    }

}
