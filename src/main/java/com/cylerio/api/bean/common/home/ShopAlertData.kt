/*
 * Holds alert data parsed by Gson, with SerializedName mapping the snake_case JSON keys onto
 * camelCase properties, and makes it Parcelable. The secondary constructor reads four strings and
 * then a typed list, in the same order that writeToParcel writes them.
 */
package com.cylerio.api.bean.common.home

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Function: 首页超级工长数据
 */
data class ShopAlertData(
        @SerializedName("is_alert") var isAlert: String = "",
        @SerializedName("alert_type") var alertType: String = "",
        @SerializedName("title") var title: String = "",
        @SerializedName("btn_txt") var btnTxt: String = "",
        @SerializedName("shop_list") var shopList: List<ShopAlertList> = emptyList()
) : Parcelable {
  /**
   * Passing ShopAlertList hands over that class's companion object as the Creator, so each list
   * element is rebuilt by ShopAlertList's own parcel code.
   */
  constructor(parcel: Parcel) : this(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.createTypedArrayList(ShopAlertList)) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(isAlert)
    parcel.writeString(alertType)
    parcel.writeString(title)
    parcel.writeString(btnTxt)
    // writeTypedList writes each element through its own writeToParcel, which matches
    // createTypedArrayList in the constructor.
    parcel.writeTypedList(shopList)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ShopAlertData> {
    override fun createFromParcel(parcel: Parcel): ShopAlertData {
      return ShopAlertData(parcel)
    }

    override fun newArray(size: Int): Array<ShopAlertData?> {
      return arrayOfNulls(size)
    }
  }
}
