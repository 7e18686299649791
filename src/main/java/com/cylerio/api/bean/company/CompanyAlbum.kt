/*
 * A Parcelable data holder for one category: filter options, optional paging, an item list, a type
 * code, a type name and an item count. Android rebuilds it through CREATOR.createFromParcel, which
 * calls the Parcel constructor. That constructor must read the fields in the same order
 * writeToParcel writes them.
 */
package com.cylerio.api.bean.company

import android.os.Parcel
import android.os.Parcelable

/**
 * 作品集实体类
 */
data class CompanyAlbum(
    val select: List<SelectItem> = ArrayList(), //筛选条件
    val page: Page? = null, //分页
    val list: List<ListItem> = ArrayList(), //列表
    val type: Int = 0, //类型
    val name: String = "", //类型名称
    val count: Int = 0 //分类下的作品数量
) : Parcelable {
    /**
     * Reads select, page, list, type, name and count in exactly the order writeToParcel writes
     * them. Reordering either side would shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(SelectItem),
        parcel.readParcelable(Page::class.java.classLoader),
        parcel.createTypedArrayList(ListItem),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(select)
        parcel.writeParcelable(page, flags)
        parcel.writeTypedList(list)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it as the Parcelable creator. newArray returns an array of
     * the requested size with every slot null.
     */
    companion object CREATOR : Parcelable.Creator<CompanyAlbum> {
        override fun createFromParcel(parcel: Parcel): CompanyAlbum {
            return CompanyAlbum(parcel)
        }

        override fun newArray(size: Int): Array<CompanyAlbum?> {
            return arrayOfNulls(size)
        }
    }

}
