/*
 * Holds one article of the decoration strategy list and carries it through a Parcel or Java
 * serialization; the Parcel constructor reads id, title, r_num, img and recommend in the same
 * order writeToParcel writes them.
 */
package com.cylerio.api.bean.common.home

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 装修攻略文章
 */
class DecorateStrategyArticle : Parcelable, Serializable {
    /**
     * Not written to or read from the parcel, so an instance rebuilt through CREATOR keeps this at
     * null.
     */
    var search_content : String? = null
    var id: String? = ""
    var title: String? = ""

    var r_num : String= ""
    var img: String = ""
    var recommend : String= ""


    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        // readString can return null, so the elvis keeps these non-null fields at an empty string.
        r_num = parcel.readString() ?: ""
        img = parcel.readString() ?: ""
        recommend = parcel.readString() ?: ""

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(r_num)
        parcel.writeString(img)
        parcel.writeString(recommend)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DecorateStrategyArticle> {
        override fun createFromParcel(parcel: Parcel): DecorateStrategyArticle {
            return DecorateStrategyArticle(parcel)
        }

        override fun newArray(size: Int): Array<DecorateStrategyArticle?> {
            return arrayOfNulls(size)
        }
    }
}
