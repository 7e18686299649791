/*
 * Holds one design case's detail record as mutable string fields with empty-string defaults, plus
 * a list of recommended cases, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the parcel constructor must agree on field order, and the CREATOR companion
 * calls that constructor when the system rebuilds the object. Equality and hashing go by the case
 * id alone.
 */
package com.cylerio.api.bean.company

import android.os.Parcel
import android.os.Parcelable

/**
 * Because equals and hashCode are written out in the body, they replace the data-class versions,
 * while copy, toString and componentN still cover every constructor property.
 */
data class CompanyCaseDetail(
        /** 案例id */
        var id: String = "",

        var shop_id: String = "",

        /** 案例名称 */
        var title: String = "",

        /** 设计师名称 */
        var designer: String = "",

        /** 原文 */
        var content: String = "",

        /* 封面图 */
        var coverimg: String = "",

        /** 简介 */
        var intro: String = "",

        /** 发布时间 */
        var add_time: String = "",

        /** 房屋名称 */
        var house_name: String = "",

        /** 房屋类型  */
        var room_type: String = "",

        /** 房屋面积  */
        var house_area: String = "",

        /** 房屋风格  */
        var room_style: String = "",

        /** 造价  */
        var cost: String = "",

        /** 版本  */
        var version: String = "",

        /** 客户需求  */
        var customer_needs: String = "",

        /**设计理念  */
        var design_philosophy: String = "",

        /** 施工   */
        var desc_data: String = "",

        var view_num: String = "",

        var room_style_name: String = "",

        var room_type_name: String = "",

        var hall_type_name: String = "",

        //平台简称
        var short_name: String = "",

         //平台id
        var site_id: String = "",

        /**判断上一页下一页是否有的标志 */
        var next_id: String = "",

        /**用于排序需要 */
        var rownum: String = "",

        /** 案例id(判断是否是同一个案例) */
        var base_id: String = "",

        /** 是否收藏 */
        var is_sc: String = "",

        /** 案例编号 */
        var case_num: String = "",

        //设计师 设计品牌logo

        var logo: String = "",

        /** 设计费 */
        var order_full: String = "",

        //案例详情下更多推荐

        var list: List<CaseRecommend> = mutableListOf(),

        var dy: Int = 0,

        var button_name: String = "",

        var jump_type: String = "",
        var jump_target_url: String = "",
        var jump_type_id: String = ""


) : Parcelable {

    // The stored value is never read back; the getter always reports the case id.
    var flagID = ""
        get() = id


    /**
     * Reads values back in exactly the order writeToParcel writes them: 30 strings from id to
     * order_full, then the recommendation list, then dy, then the four button and jump strings.
     * Adding, removing or reordering a field in one place but not the other shifts every later
     * value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CaseRecommend),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun equals(other: Any?): Boolean {
        if (other is CompanyCaseDetail) {
            // flagID's getter returns id, so the second check repeats the first. Two details with
            // id "12" are equal even if their titles or lists differ.
            return id == other.id && this.flagID == other.flagID
        }
        // For anything that is not a CompanyCaseDetail, including null, this falls back to Any's
        // identity comparison, which yields false.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Hashes only id, which matches equals, so sets, distinct and map keys treat details
        // sharing an id as one entry.
        return id.hashCode()
    }


    /**
     * The parcel carries no field names, so this sequence is the whole contract with the parcel
     * constructor. flagID is not written because its getter derives it from id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(shop_id)
        parcel.writeString(title)
        parcel.writeString(designer)
        parcel.writeString(content)
        parcel.writeString(coverimg)
        parcel.writeString(intro)
        parcel.writeString(add_time)
        parcel.writeString(house_name)
        parcel.writeString(room_type)
        parcel.writeString(house_area)
        parcel.writeString(room_style)
        parcel.writeString(cost)
        parcel.writeString(version)
        parcel.writeString(customer_needs)
        parcel.writeString(design_philosophy)
        parcel.writeString(desc_data)
        parcel.writeString(view_num)
        parcel.writeString(room_style_name)
        parcel.writeString(room_type_name)
        parcel.writeString(hall_type_name)
        parcel.writeString(short_name)
        parcel.writeString(site_id)
        parcel.writeString(next_id)
        parcel.writeString(rownum)
        parcel.writeString(base_id)
        parcel.writeString(is_sc)
        parcel.writeString(case_num)
        parcel.writeString(logo)
        parcel.writeString(order_full)
        // Written as a typed list so the constructor can rebuild it through CaseRecommend's
        // creator.
        parcel.writeTypedList(list)
        // dy is the only Int in the sequence and must be read with readInt at this same position.
        parcel.writeInt(dy)
        parcel.writeString(button_name)
        parcel.writeString(jump_type)
        parcel.writeString(jump_target_url)
        parcel.writeString(jump_type_id)
    }

    override fun describeContents(): Int {
        // Zero declares that the parcel carries no file descriptors.
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it as this class's Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<CompanyCaseDetail> {
        override fun createFromParcel(parcel: Parcel): CompanyCaseDetail {
            return CompanyCaseDetail(parcel)
        }

        override fun newArray(size: Int): Array<CompanyCaseDetail?> {
            // Returns a null-filled array of the requested size for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
