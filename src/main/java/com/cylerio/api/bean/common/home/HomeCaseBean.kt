/*
 * Holds one entry of a home-page list as mutable string fields, so that it can be passed between
 * Android components either as a Parcelable or through Java serialization. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and CREATOR uses that
 * constructor to rebuild instances. Any field that is added or moved must therefore change at the
 * same position in both methods.
 */
package com.cylerio.api.bean.common.home

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Function: 首页数据 -- 效果图列表
 */
class HomeCaseBean() : Parcelable, Serializable {
    var id: String? = ""

    var shop_id: String? = ""

    var cover_img: String? = ""

    var house_name: String = ""

    var cover_img_width: String = ""

    var cover_img_height: String = ""

    var title: String? = ""

    var add_time: String? = ""

    var short_name: String = ""

    var site_id: String = ""

    var distance: String = ""

    var collect_numb: String? = ""

    /**
     * Written with writeStringList and read back with createStringArrayList, so the rebuilt list
     * is an ArrayList holding the same strings in the same order.
     */
    var collect_user_list: MutableList<String> = mutableListOf()

    var logo_img: String = ""

    var intro: String? = ""

    /**
     * Instances made with the no-arg constructor start with "1" here, but a parceled copy takes
     * whatever value was written.
     */
    var item_type: String = "1"

    var url: String? = ""

    //案例条数
    var number: String = ""

    //特卖的type
    var type: String = ""

    //优惠的type
    var data_id: String = ""

    var scan: String? = ""

    //外链地址
    var target_url: String? = ""

    /**
     * Reads the 22 values in the same sequence that writeToParcel writes them. A Parcel carries no
     * field names, so reading one value out of order shifts every later value onto the wrong
     * property.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        shop_id = parcel.readString()
        cover_img = parcel.readString()
        house_name = parcel.readString()
        cover_img_width = parcel.readString()
        cover_img_height = parcel.readString()
        title = parcel.readString()
        add_time = parcel.readString()
        short_name = parcel.readString()
        site_id = parcel.readString()
        distance = parcel.readString()
        collect_numb = parcel.readString()
        collect_user_list = parcel.createStringArrayList()
        logo_img = parcel.readString()
        intro = parcel.readString()
        item_type = parcel.readString()
        url = parcel.readString()
        number = parcel.readString()
        type = parcel.readString()
        data_id = parcel.readString()
        scan = parcel.readString()
        target_url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(shop_id)
        parcel.writeString(cover_img)
        parcel.writeString(house_name)
        parcel.writeString(cover_img_width)
        parcel.writeString(cover_img_height)
        parcel.writeString(title)
        parcel.writeString(add_time)
        parcel.writeString(short_name)
        parcel.writeString(site_id)
        parcel.writeString(distance)
        parcel.writeString(collect_numb)
        // The list sits between collect_numb and logo_img in the stream, which matches the
        // createStringArrayList call in the constructor.
        parcel.writeStringList(collect_user_list)
        parcel.writeString(logo_img)
        parcel.writeString(intro)
        parcel.writeString(item_type)
        parcel.writeString(url)
        parcel.writeString(number)
        parcel.writeString(type)
        parcel.writeString(data_id)
        parcel.writeString(scan)
        parcel.writeString(target_url)
    }

    /**
     * Returns 0 because only strings and a string list are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up an object named CREATOR to unparcel this class. newArray returns an
     * array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<HomeCaseBean> {
        override fun createFromParcel(parcel: Parcel): HomeCaseBean {
            return HomeCaseBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeCaseBean?> {
            return arrayOfNulls(size)
        }
    }

}
