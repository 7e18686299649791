/*
 * Holds a company booking's outcome as mutable nullable strings plus a nested foreman and user;
 * every property starts null, so readers must null-check each one.
 */
package com.cylerio.api.bean.company

import com.cylerio.api.bean.foreman.ForemanBean
import com.cylerio.api.bean.user.User

import java.io.Serializable

class CompanyBookingResult : Serializable {
    var activity_9: String? = null
    var clue_id: String? = null
    var code: String? = null
    var codenum: String? = null
    var deposit: String? = null
    var guoducode: String? = null
    var housing_id: String? = null
    var order_finance_id: String? = null
    var order_id: String? = null
    var order_pay_stage: String? = null
    var token: String? = null
    var turntable: String? = null
    var type: String? = null
    var upsms_time: String? = null
    var user_id: String? = null
    /**
     * Java serialization of an instance succeeds only if a non-null foreman and user_info are
     * themselves Serializable.
     */
    var foreman: ForemanBean? = null
    var user_info: User? = null
}
