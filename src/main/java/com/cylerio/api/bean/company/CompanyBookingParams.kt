/*
 * A Serializable set of parameters for a booking flow: display texts, a shop taken from a
 * recommendation result, and lists of selectable options for area, style, price and decoration
 * scope. The nested StructureType and DecorateType each pair an identifier and a label with an
 * isSelect flag, so option lists can record the user's choice in place. checkFull turns the
 * reservation_full code into a boolean.
 */
package com.cylerio.api.bean.company

import java.io.Serializable

/**
 * 一键预约参数封装
 */
class CompanyBookingParams : Serializable {

    var reservation_full: Int = 0

    var shop_info: CompanyBookingRecommendResult.BookingRecommendCompany? = null
    var txt_title = ""
    var txt_info = ""
    var small_info_one = ""
    var small_info_two = ""
    var button_txt = ""
    var button = ""
    var order_down_img_info = ""
    var order_down_img_title = ""

    var area: MutableList<AreaBean> = ArrayList() //服务面积
    var style: MutableList<AreaBean> = ArrayList() //装修风格
    var price: MutableList<AreaBean> = ArrayList() //价格区间
    var decorate_types: MutableList<DecorateType> = ArrayList() //装修范围
    var top_txt = ""
    var area_id = ""
    var area_name = ""
    var show_measuring_time = ""
    var allot_txt = ""
    var measure_txt = ""
    var deliver_txt = ""
    var show_deliver_time = ""
    var assist_measure_txt=""

    /**
     * True only when reservation_full is exactly 1. The default 0, or any other value, gives
     * false.
     */
    fun checkFull(): Boolean {
        return reservation_full == 1
    }


    class StructureType : Serializable {

        var isSelect = false
        var id: String = ""
        var name: String = ""


        /**
         * The no-arg constructor below leaves id and name empty and isSelect false.
         */
        constructor(id: String, name: String) {
            this.id = id
            this.name = name
        }

        constructor()

        companion object {
            const val ONE_FLOOR = "1"
        }
    }


    class DecorateType : Serializable {
        var isSelect = false
        var key: String = ""
        var value: String = ""

        /**
         * The second argument is stored in value; there is no name field.
         */
        constructor(key: String, name: String) {
            this.key = key
            this.value = name
        }

        constructor()

        companion object {
            const val DECORATE_ALL = "1"
        }
    }
}
