package com.cylerio.api.bean.common.home

/**
 * Function: 首页列表 分类
 */
class HomeTabBean {
    /**
     * Both fields default to empty strings, so a missing key leaves "" rather than null.
     */
    var id: String = ""
    var name: String = ""
}
