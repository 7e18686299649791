/*
 * Lists the external jump kinds as plain constants with no attached values.
 */
package com.cylerio.zxsq.utils

/**
 * 外部跳转类型
 */
enum class JumpType{
    ARTICTLE_DETAIL,
    ARTICTLE_LIST,
    OWNER_CIRCLE,
    USER_CENTER,
    MITO,
    AUTO_DIAOLG,
    MITO_DETAIL,
    MITO_DETAIL_BUTTON,
    CASE_DETAIL;
}
