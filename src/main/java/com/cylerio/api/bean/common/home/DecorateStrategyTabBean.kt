/*
 * Models a decoration strategy tab with its child tags, plus a separate recommendation item, all
 * as Parcelable and Serializable beans. Each class writes its fields in a fixed order in
 * writeToParcel and reads them back in that same order in its Parcel constructor. Its CREATOR
 * companion is what Parcel calls, for example through createTypedArrayList, to rebuild it. The
 * tab's TagBean list goes through writeTypedList and createTypedArrayList(TagBean.CREATOR), so
 * TagBean's own field order decides that part of the stream.
 */
package com.cylerio.api.bean.common.home

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.util.ArrayList

/**
 * 装修攻略Tab标签
 */
class DecorateStrategyTabBean : Parcelable, Serializable {

    var id : String = ""
    var name : String = ""
    /**
     * Written as a typed list; on read this default is replaced by a new ArrayList built through
     * TagBean.CREATOR.
     */
    var list: List<TagBean> = ArrayList()

    constructor()

    /**
     * Read order must match writeToParcel: id, name, then the typed tag list.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        list = parcel.createTypedArrayList(TagBean.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<DecorateStrategyTabBean> {
        override fun createFromParcel(parcel: Parcel): DecorateStrategyTabBean {
            return DecorateStrategyTabBean(parcel)
        }

        override fun newArray(size: Int): Array<DecorateStrategyTabBean?> {
            return arrayOfNulls(size)
        }
    }


    class TagBean: Parcelable, Serializable{
        var id: String = ""
        var name: String = ""
        var parent: String = ""// 父标签的id
        var img : String = ""
        /**
         * Carried as one byte, 1 for true and 0 for false; on read any non-zero byte counts as
         * true.
         */
        var select = false

        constructor()

        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            name = parcel.readString()
            parent = parcel.readString()
            img = parcel.readString()
            select = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(parent)
            parcel.writeString(img)
            parcel.writeByte(if (select) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TagBean> {
            override fun createFromParcel(parcel: Parcel): TagBean {
                return TagBean(parcel)
            }

            override fun newArray(size: Int): Array<TagBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    // 推荐
    class RecommendBean() : Parcelable, Serializable {
        var id: String = ""
        var type: String = ""
        var url: String = ""
        var img_url: String = ""
        var title: String = ""

        /**
         * Fields are read in the order writeToParcel writes them: id, type, url, img_url, title;
         * changing one side alone shifts every later field.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            type = parcel.readString()
            url = parcel.readString()
            img_url = parcel.readString()
            title = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(type)
            parcel.writeString(url)
            parcel.writeString(img_url)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RecommendBean> {
            override fun createFromParcel(parcel: Parcel): RecommendBean {
                return RecommendBean(parcel)
            }

            override fun newArray(size: Int): Array<RecommendBean?> {
                return arrayOfNulls(size)
            }
        }

    }

}
