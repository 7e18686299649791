/*
 * Holds one home page article, with its images, link target and label tags, and moves it between
 * components through a Parcel or Java serialization. writeToParcel and the Parcel constructor walk
 * the same sixteen fields in the same order. img travels as a string list, and show_lable_list as
 * a typed list rebuilt through ArticleTag.CREATOR.
 */
package com.cylerio.api.bean.common.home

import android.os.Parcel
import android.os.Parcelable

import com.cylerio.api.bean.owner.ArticleTag

import java.io.Serializable
import java.util.ArrayList

/**
 * 首页文章
 */
class HomeArticleBean : Parcelable, Serializable {
    var id: String? = ""
    var key: String? = ""
    var title: String? = ""
    var abstract: String? = ""

    var l_num: String = ""
    var lj_num: String = ""
    /**
     * Sent with writeStringList and rebuilt by createStringArrayList, so after a parcel round trip
     * this holds a new ArrayList.
     */
    var img: List<String> = ArrayList()
    var group: String = ""
    var z_num: String? = ""
    var share_ratio: String? = ""
    var add_time: String? = ""
    var type: String? = ""
    var model: String = ""
    var target_url: String = ""
    var type_tag: String = ""
    var show_lable_list: List<ArticleTag> = ArrayList()


    constructor()

    /**
     * Each read must sit at the same position as its write in writeToParcel; adding a field to
     * only one of them shifts every later value onto the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        key = parcel.readString()
        title = parcel.readString()
        abstract = parcel.readString()
        l_num = parcel.readString()
        lj_num = parcel.readString()
        img = parcel.createStringArrayList()
        group = parcel.readString()
        z_num = parcel.readString()
        share_ratio = parcel.readString()
        add_time = parcel.readString()
        type = parcel.readString()
        model = parcel.readString()
        target_url = parcel.readString()
        type_tag = parcel.readString()
        show_lable_list = parcel.createTypedArrayList(ArticleTag.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(abstract)
        parcel.writeString(l_num)
        parcel.writeString(lj_num)
        parcel.writeStringList(img)
        parcel.writeString(group)
        parcel.writeString(z_num)
        parcel.writeString(share_ratio)
        parcel.writeString(add_time)
        parcel.writeString(type)
        parcel.writeString(model)
        parcel.writeString(target_url)
        parcel.writeString(type_tag)
        parcel.writeTypedList(show_lable_list)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeArticleBean> {
        override fun createFromParcel(parcel: Parcel): HomeArticleBean {
            return HomeArticleBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeArticleBean?> {
            return arrayOfNulls(size)
        }
    }
}
