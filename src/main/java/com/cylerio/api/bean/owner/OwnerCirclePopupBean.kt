/*
 * Parcelable popup data: a dialog_type string, one optional PopupItem in old_info and an optional
 * PopupItem list, where PopupItem is a nested Parcelable of four Strings. The outer writeToParcel
 * delegates to PopupItem for both the single item and the list, so the read and write orders of
 * both classes must stay matched.
 */
package com.cylerio.api.bean.owner

import android.os.Parcel
import android.os.Parcelable

/**
 * 业主圈弹窗：dialog_type "1" 为上次浏览弹窗，old_info 为上次浏览的内容
 */
data class OwnerCirclePopupBean(
        var dialog_type: String = "",
        var old_info: PopupItem? = null,
        var list: List<PopupItem>? = null
) : Parcelable {
    /**
     * old_info needs PopupItem's class loader because writeParcelable stores the class name before
     * the contents; the list is rebuilt through the PopupItem CREATOR, and a null list written by
     * writeTypedList reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(PopupItem::class.java.classLoader),
            parcel.createTypedArrayList(PopupItem))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialog_type)
        parcel.writeParcelable(old_info, flags)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OwnerCirclePopupBean> {
        override fun createFromParcel(parcel: Parcel): OwnerCirclePopupBean {
            return OwnerCirclePopupBean(parcel)
        }

        override fun newArray(size: Int): Array<OwnerCirclePopupBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * alert_type 为跳转类型："11" 文章，"2" 效果图，"13" 装修日记
     */
    data class PopupItem(
            var id: String = "",
            var alert_type: String = "",
            var content: String = "",
            var target_url: String = ""
    ) : Parcelable {
        /**
         * Reads id, alert_type, content and target_url in the order that writeToParcel writes
         * them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(alert_type)
            parcel.writeString(content)
            parcel.writeString(target_url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PopupItem> {
            override fun createFromParcel(parcel: Parcel): PopupItem {
                return PopupItem(parcel)
            }

            override fun newArray(size: Int): Array<PopupItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
