/*
 * Mutable holder for one interview entry; every field is a nullable String that starts as null.
 */
package com.cylerio.api.bean.company

class CompanyOwnerInterview {
    var id:String? = null
    var img:String? = null
    var title:String? = null
    var `abstract`:String? = null
    var add_time:String? = null
    var l_num:String? = null
    var article_url:String? = null
}
