/*
 * Holds one page of a company listing response, with JSON keys mapped through Gson annotations:
 * promotion banners, filter option groups, paging data and the company entries. The filter groups
 * are lists of small option objects that each carry an id, a name and a selection flag.
 * CompanyListBean and CompanyTag can also travel through an Android Parcel. Their Parcel
 * constructors must read values in exactly the order writeToParcel writes them, and
 * CompanyListBean hands its tag list off to CompanyTag's own parceling code.
 */
package com.cylerio.api.bean.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cylerio.api.bean.base.Page
import java.io.Serializable

/**
 * Top-level response object. It is only Serializable, so it can be passed in a Bundle through Java
 * serialization but not as a Parcelable; the nested list types must stay Serializable for that to
 * work.
 */
class CompanyListResult : Serializable {
    var button_name: String? = null
    var button_txt: String? = null
    var banner: List<CompanyListBanner>? = null
    var select: CompanyListFilter? = null
    var page: Page? = null
    var list: List<CompanyListBean>? = null
    /**
     * These two numeric values default to 0 when the response leaves them out.
     */
    var is_get_recommend = 0
    var is_pay_star_shop = 0

    class CompanyListBanner : Serializable {
        var id = 0
        var img_url: String = ""
        var url: String = ""
        var type: String = ""
    }

    /**
     * Groups the filter option lists. Each group is null when the response does not include it, so
     * callers must check for null before using it.
     */
    class CompanyListFilter : Serializable {
        var sort: List<CompanyListSort>? = null
        var price: List<CompanyListPrice>? = null
        var range: List<CompanyListRange>? = null
        var area: List<CompanyListArea>? = null
        var service_features: List<CompanyServiceFeature>? = null

    }

    class CompanyListArea : Serializable {
        var id = 0
        /**
         * This is a mutable var that starts as false. It has the same shape in all five option
         * classes.
         */
        var isSelect: Boolean = false
        var name: String = ""
    }

    class CompanyListRange : Serializable {
        var id = 0
        var isSelect: Boolean = false
        var name: String = ""
    }

    class CompanyListSort : Serializable {
        var id = 0
        var isSelect: Boolean = false
        var name: String = ""
    }

    class CompanyServiceFeature : Serializable {
        var id = 0
        var isSelect: Boolean = false
        var name: String = ""
    }

    class CompanyListPrice : Serializable {
        var id = 0
        var isSelect: Boolean = false
        var name: String = ""
    }

    class CompanyListBean : Parcelable,Serializable {

        var company_name: String = ""
        var background_img: String = ""
        var vip_text: String = ""
        var short_name: String = ""
        var average_decoration_cost: String = ""
        var min_undertake_price: String = ""
        var register_area_name: String = ""
        /**
         * Gson fills this field from either "public_praise" or "avg_comment_score". If a response
         * carries both keys, Gson keeps the value it reads last.
         */
        @SerializedName(value = "public_praise", alternate = ["avg_comment_score"])
        var public_praise: String = ""
        var cover_tag: String = ""
        /**
         * Defaults to 1, not 0, when the response leaves it out.
         */
        var cover_num = 1
        var price: String = ""
        var unit: String = ""
        @SerializedName("logo_img")
        var logoImg: String = ""
        /**
         * Starts as an empty list rather than null, so size checks in getService_features_ work on
         * a fresh instance.
         */
        var service_features: List<CompanyTag> = emptyList()
        var discount_txt: String = ""
        var reservation_txt: String = ""
        var style_txt: String = ""
        @SerializedName("img_url")
        var img_url: String = ""
        var bussiness_name: String = ""
        var shop_id = 0
        var distance: Double = 0.0
        var distance_v2: Double = 0.0
        var is_authentication = 0
        var reservation_number = 0
        var case_num = 0
        var common_num = 0
        var reservation_full = 0
        var is_active = 0
        var discount_type = 0
        var case_count = 0
        var is_video = 0
        var has_building_site = 0

        /**
         * The no-argument constructor leaves every field at its declared default. The Parcel
         * constructor delegates to it before overwriting the fields.
         */
        constructor() : super()

        /**
         * The values come off the Parcel in the fixed order writeToParcel uses. Adding, removing
         * or reordering a field in only one of the two methods shifts every later read and
         * corrupts the object.
         */
        constructor(parcel: Parcel) : this() {
            shop_id = parcel.readInt()
            company_name = parcel.readString()
            background_img = parcel.readString()
            vip_text = parcel.readString()
            short_name = parcel.readString()
            distance = parcel.readDouble()
            distance_v2 = parcel.readDouble()
            average_decoration_cost = parcel.readString()
            min_undertake_price = parcel.readString()
            register_area_name = parcel.readString()
            is_authentication = parcel.readInt()
            public_praise = parcel.readString()
            cover_tag = parcel.readString()
            cover_num = parcel.readInt()
            reservation_number = parcel.readInt()
            case_num = parcel.readInt()
            common_num = parcel.readInt()
            price = parcel.readString()
            unit = parcel.readString()
            logoImg = parcel.readString()
            // Rebuilds the tag list with CompanyTag's CREATOR. This mirrors writeTypedList in
            // writeToParcel, which writes the count followed by each tag's own fields.
            service_features = parcel.createTypedArrayList(CompanyTag)
            discount_txt = parcel.readString()
            reservation_txt = parcel.readString()
            style_txt = parcel.readString()
            reservation_full = parcel.readInt()
            img_url = parcel.readString()
            bussiness_name = parcel.readString()
            is_active = parcel.readInt()
            discount_type = parcel.readInt()
            case_count = parcel.readInt()
            is_video = parcel.readInt()
            has_building_site = parcel.readInt()
        }

        //最多返回四个标签
        fun getService_features_(): List<CompanyTag> {
            // With 3 tags the full list comes back, and with 4 all 4 come back. With 6 tags,
            // subList(0, 4) returns the first four as a view backed by the original list.
            return if (service_features.size < 5)
                service_features
            else
                service_features.subList(0, 4)
        }

        /**
         * The write order here is the contract the Parcel constructor reads against. Shop_id goes
         * first, has_building_site goes last, and the tag list sits between logoImg and
         * discount_txt.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(shop_id)
            parcel.writeString(company_name)
            parcel.writeString(background_img)
            parcel.writeString(vip_text)
            parcel.writeString(short_name)
            parcel.writeDouble(distance)
            parcel.writeDouble(distance_v2)
            parcel.writeString(average_decoration_cost)
            parcel.writeString(min_undertake_price)
            parcel.writeString(register_area_name)
            parcel.writeInt(is_authentication)
            parcel.writeString(public_praise)
            parcel.writeString(cover_tag)
            parcel.writeInt(cover_num)
            parcel.writeInt(reservation_number)
            parcel.writeInt(case_num)
            parcel.writeInt(common_num)
            parcel.writeString(price)
            parcel.writeString(unit)
            parcel.writeString(logoImg)
            parcel.writeTypedList(service_features)
            parcel.writeString(discount_txt)
            parcel.writeString(reservation_txt)
            parcel.writeString(style_txt)
            parcel.writeInt(reservation_full)
            parcel.writeString(img_url)
            parcel.writeString(bussiness_name)
            parcel.writeInt(is_active)
            parcel.writeInt(discount_type)
            parcel.writeInt(case_count)
            parcel.writeInt(is_video)
            parcel.writeInt(has_building_site)
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents() = 0

        /**
         * The companion is named CREATOR so Android finds it as the static creator field that
         * Parcelable needs. Other classes can also pass it directly, as createTypedArrayList does
         * for CompanyTag.
         */
        companion object CREATOR : Parcelable.Creator<CompanyListBean> {
            override fun createFromParcel(parcel: Parcel): CompanyListBean = CompanyListBean(parcel)

            /**
             * Returns an array of the requested size with every slot null. Android fills the slots
             * in afterwards.
             */
            override fun newArray(size: Int): Array<CompanyListBean?> = arrayOfNulls(size)
        }

    }

    /**
     * A single service feature tag. Style_type defaults to 3 and is_emphasize defaults to 0 when
     * the response leaves them out.
     */
    class CompanyTag : Parcelable, Serializable {
        var name: String = ""
        var info: String = ""
        var is_emphasize = 0
        var style_type = 3

        constructor() : super()

        /**
         * Reads name, info, is_emphasize and style_type in the same order writeToParcel below
         * writes them.
         */
        constructor(parcel: Parcel) : this() {
            name = parcel.readString()
            info = parcel.readString()
            is_emphasize = parcel.readInt()
            style_type = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(info)
            parcel.writeInt(is_emphasize)
            parcel.writeInt(style_type)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<CompanyTag> {
            override fun createFromParcel(parcel: Parcel): CompanyTag = CompanyTag(parcel)

            override fun newArray(size: Int): Array<CompanyTag?> = arrayOfNulls(size)
        }
    }


}
