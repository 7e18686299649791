/*
 * Holds a recommendation response: an in_area code, a private is_matching code, a tip text, the
 * list of recommended shops, and the order's area id and name. Each BookingRecommendCompany
 * describes one shop, including service-area and structure lists and a list of ServiceFeatures
 * name/info pairs. Callers read and write is_matching only through is_matching() and
 * set_matching().
 */
package com.cylerio.api.bean.company

/**
 * 一键预约推荐结果
 */
class CompanyBookingRecommendResult {

    var in_area: Int = 0
    private var is_matching: Int = 0
    var shop_tips: String = ""
    var shop_list: MutableList<BookingRecommendCompany> = ArrayList()

    var order_area_id = ""
    var order_area_name = ""


    /**
     * A plain accessor pair for the private field. Neither checks the value, so any Int passes
     * through unchanged.
     */
    fun is_matching(): Int {
        return is_matching
    }

    fun set_matching(is_matching: Int) {
        this.is_matching = is_matching
    }


    class BookingRecommendCompany {

        var active_measureing = 0
        var service_area: MutableList<String> = ArrayList()
        var service_structure: MutableList<String> = ArrayList()
        var shop_id: String = ""
        var logo_img: String = ""
        var short_name: String = ""
        var shop_area: String = ""
        var address: String = ""
        var distance: String = ""
        var public_praise: String = ""
        var price: String = ""
        /**
         * The lists start empty rather than null, so callers can iterate them without a null
         * check.
         */
        var service_features: MutableList<ServiceFeatures> = ArrayList()

        //活动
        var active_measureing_title: String = ""
        var active_measureing_txt: String = ""
        var basic_price = ""
    }

    class ServiceFeatures {
        var name: String = ""
        var info: String = ""
    }
}
