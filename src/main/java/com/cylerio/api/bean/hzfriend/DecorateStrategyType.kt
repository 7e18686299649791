/*
 * Bundles a list of strategy tabs and a list of carousel recommendations so they can be passed in
 * a Parcel or serialized. The write method stores the tab list first and then the carousel list,
 * and the Parcel constructor reads them back in that same order.
 */
package com.cylerio.api.bean.hzfriend

import android.os.Parcel
import android.os.Parcelable
import com.cylerio.api.bean.common.home.DecorateStrategyTabBean
import java.io.Serializable

class DecorateStrategyType() : Parcelable, Serializable {
    var type_list:MutableList<DecorateStrategyTabBean> = mutableListOf()
    var carousel_list:MutableList<DecorateStrategyTabBean.RecommendBean> = mutableListOf();


    /**
     * The lists must be read in the order writeToParcel wrote them, and each `!!` throws if the
     * Parcel returns a null list.
     */
    constructor(parcel: Parcel) : this() {
        type_list = parcel.createTypedArrayList(DecorateStrategyTabBean)!!
        carousel_list = parcel.createTypedArrayList(DecorateStrategyTabBean.RecommendBean.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(type_list)
        parcel.writeTypedList(carousel_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework uses this creator to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DecorateStrategyType> {
        override fun createFromParcel(parcel: Parcel): DecorateStrategyType {
            return DecorateStrategyType(parcel)
        }

        override fun newArray(size: Int): Array<DecorateStrategyType?> {
            return arrayOfNulls(size)
        }
    }
}
